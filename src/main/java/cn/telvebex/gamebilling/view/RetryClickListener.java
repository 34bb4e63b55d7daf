package cn.telvebex.gamebilling.view;

import android.view.View;

/**
 * Click listener for the continue button in the confirm-cancel views.
 * Re-renders the billing view to resume the purchase flow.
 */
class RetryClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    RetryClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Rebuilds from billingMode, so a user in the verify step returns to the verify view.
        dialog.refreshView();
    }
}
