package cn.telvebex.gamebilling.view;

import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

/**
 * Click listener for the logo view; opens the game hall.
 */
class LogoClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    LogoClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same target as the game hall icon, using the dialog's current context.
        GameInterface.startGameHall(dialog.mContext);
    }
}
