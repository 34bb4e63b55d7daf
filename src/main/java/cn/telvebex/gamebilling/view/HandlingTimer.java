/*
 * Animates the action button label while a request runs, cycling one, two and three points after
 * the handling text every second.
 */
package cn.telvebex.gamebilling.view;

import android.os.CountDownTimer;

import cn.telvebex.sdk.util.ResourceUtil;

/**
 * Countdown timer for the "handling" progress animation on the action button.
 * Restarts itself until it is cancelled.
 */
class HandlingTimer extends CountDownTimer {

    private final BillingDialog dialog;

    HandlingTimer(BillingDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Restarting makes the animation loop; only cancelCountdown(false) stops it.
        start(); // Restart to keep the animation going
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = ResourceUtil.getString("gc_billing_dialog_handling");
        // With the 4000 ms cycle from setBusy, more than 3000 ms left shows one point, more than
        // 2000 ms two points, and 2000 ms or less three points.
        if (millisUntilFinished > 3000 && millisUntilFinished <= 4000) {
            text += ResourceUtil.getString("gc_billing_dialog_point") + "  ";
        } else if (millisUntilFinished > 2000 && millisUntilFinished <= 3000) {
            text += ResourceUtil.getString("gc_billing_dialog_point");
            text += ResourceUtil.getString("gc_billing_dialog_point") + " ";
        } else {
            text += ResourceUtil.getString("gc_billing_dialog_point");
            text += ResourceUtil.getString("gc_billing_dialog_point") + ResourceUtil.getString("gc_billing_dialog_point");
        }
        dialog.actionButton.setText(text);
    }
}
