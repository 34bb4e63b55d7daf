/*
 * Counts down the 60 seconds after a code request, showing the seconds left on the action button,
 * and re-enables it with the request-again label at the end.
 */
package cn.telvebex.gamebilling.view;

import android.os.CountDownTimer;

import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.ResourceUtil;

/**
 * Countdown timer for the verify-code button state.
 */
class VerifyCodeTimer extends CountDownTimer {

    private final BillingDialog dialog;

    VerifyCodeTimer(BillingDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        String text = ResourceUtil.getString("gc_billing_dialog_getverifycode_again");
        dialog.actionButton.setText(text);
        dialog.actionButton.setEnabled(true);
        dialog.actionButton.setBackgroundResource(ResourceUtil.getDrawableId("gc_billing_green_selector"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = ResourceUtil.getString("gc_billing_dialog_getting_verifycode");
        // Integer division shows whole seconds, so 59400 ms left shows 59.
        text = CommonUtil.format(text, String.valueOf(millisUntilFinished / 1000));
        dialog.actionButton.setText(text);
        // Each tick sets the disabled state and the grey background again.
        dialog.actionButton.setEnabled(false);
        dialog.actionButton.setBackgroundResource(ResourceUtil.getDrawableId("gc_billing_unenabled"));
    }
}
