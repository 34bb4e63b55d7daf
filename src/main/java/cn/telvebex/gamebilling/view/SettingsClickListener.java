/*
 * Opens the system settings from the no-network view so the user can turn on a network; the dialog
 * stays open.
 */
package cn.telvebex.gamebilling.view;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * Click listener for the button in the no-network view that opens the system settings.
 */
class SettingsClickListener implements View.OnClickListener {

    private final BillingDialog dialog;

    SettingsClickListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // API level 11 and later open the general settings screen, older versions the wireless
        // settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            dialog.mContext.startActivity(new Intent(
                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
