/*
 * Confirms an exit: it dismisses the dialog, calls GameInterface.exitApp, then tells the exit
 * callback when showExit gave one; createButton attaches it whenever no listener is passed.
 */
package cn.telvebex.gamebilling.view;

import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

class ExitClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    ExitClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GameInterface.exitApp();
        if (dialog.exitCallback != null) {
            dialog.exitCallback.onConfirmExit();
        }
    }
}
