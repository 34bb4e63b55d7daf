/*
 * Opens the game hall through GameInterface with the dialog's current context, which each show
 * method replaces; the dialog itself stays open.
 */
package cn.telvebex.gamebilling.view;

import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

/**
 * Click listener for the game hall icon.
 */
class GameHallClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    GameHallClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GameInterface.startGameHall(dialog.mContext);
    }
}
