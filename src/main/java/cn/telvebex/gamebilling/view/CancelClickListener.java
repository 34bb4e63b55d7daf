package cn.telvebex.gamebilling.view;

import android.view.View;

/**
 * Click listener for the reject button in the confirm-cancel views.
 * Closes the dialog and notifies the billing callback that the user cancelled.
 */
class CancelClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    CancelClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With BillingResultListener installed this reports status 3; its second dismiss does
        // nothing.
        if (dialog.billingCallback != null) {
            dialog.billingCallback.onUserOperCancel(dialog.billingIndex);
        }
    }
}
