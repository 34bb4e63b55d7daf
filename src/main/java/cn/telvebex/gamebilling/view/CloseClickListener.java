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
        // Billing screens go to a confirm-cancel view first. Only from there does close cancel the
        // billing.
        switch (dialog.viewState) {
            case 1: // Portrait order view
            case 3: // Portrait phone-number view
            case 9: // Portrait verify view
                dialog.setContentView(dialog.buildSpecialRequireView());
                break;
            case 2: // Landscape order view
            case 4: // Landscape phone-number view
            case 10: // Landscape verify view
                dialog.setContentView(dialog.buildRequireView());
                break;
            case 5: // Portrait confirm-cancel view
            case 6: // Landscape confirm-cancel view
                dialog.dismiss();
                dialog.billingCallback.onUserOperCancel(dialog.billingIndex);
                break;
            case 7: // Exit view (portrait)
            case 8: // Exit view (landscape)
                // Exit views just close, without calling the exit callback.
                dialog.dismiss();
                break;
            case 11: // No network view
                // With no package id the dialog only closes; otherwise the whole app is ended.
                if (TextUtils.isEmpty(GameInterface.getPackageId())) {
                    dialog.dismiss();
                } else {
                    GameInterface.killApp(true);
                }
                break;
            default:
                break;
        }
    }
}
