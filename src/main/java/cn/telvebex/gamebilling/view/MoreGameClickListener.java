/*
 * Opens the more-games page through GameInterface.startG10086Cn with the dialog's current context;
 * the dialog itself stays open.
 */
package cn.telvebex.gamebilling.view;

import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

/**
 * Click listener for the "more games" icon.
 */
class MoreGameClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    MoreGameClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GameInterface.startG10086Cn(dialog.mContext);
    }
}
