/*
 * Decides what the header close button does from the dialog's viewState. From an order, phone or
 * verify view it moves to the matching confirm-cancel view; from a confirm-cancel view it
 * dismisses and reports a user cancel; an exit view is simply dismissed; the no-network view
 * either dismisses or ends the app.
 */
package cn.telvebex.gamebilling.view;

import android.text.TextUtils;
import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

class CloseClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    CloseClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (dialog.viewState) {
            case ViewState.ORDER_PORTRAIT:
            case ViewState.PHONE_PORTRAIT:
            case ViewState.VERIFY_PORTRAIT:
                dialog.setContentView(dialog.buildSpecialRequireView());
                break;
            case ViewState.ORDER_LANDSCAPE:
            case ViewState.PHONE_LANDSCAPE:
            case ViewState.VERIFY_LANDSCAPE:
                dialog.setContentView(dialog.buildRequireView());
                break;
            case ViewState.CONFIRM_CANCEL_PORTRAIT:
            case ViewState.CONFIRM_CANCEL_LANDSCAPE:
                dialog.dismiss();
                dialog.billingCallback.onUserOperCancel(dialog.billingIndex);
                break;
            case ViewState.EXIT_PORTRAIT:
            case ViewState.EXIT_LANDSCAPE:
                dialog.dismiss();
                break;
            case ViewState.NO_NETWORK:
                // The dialog is only dismissed when GameInterface has no package id; otherwise
                // killApp(true) is called.
                if (TextUtils.isEmpty(GameInterface.getPackageId())) {
                    dialog.dismiss();
                } else {
                    GameInterface.killApp(true);
                }
                break;
            // State 0, before any view is built, does nothing.
            default:
                break;
        }
    }
}
