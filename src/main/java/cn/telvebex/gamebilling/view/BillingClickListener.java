package cn.telvebex.gamebilling.view;

import android.view.View;

/**
 * Handles the main action button click for all billing modes.
 * Delegates to the dialog's performAction() method.
 */
class BillingClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    BillingClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All modes share this listener. The action is chosen from billingMode at click time.
        dialog.performAction();
    }
}
