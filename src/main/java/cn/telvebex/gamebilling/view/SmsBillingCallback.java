/*
 * Receives the outcome of the SMS send started by sendSmsBilling, stops the handling animation and
 * reports through the dialog's billingCallback, or moves on to another billing path when the send
 * failed.
 */
package cn.telvebex.gamebilling.view;

import android.content.Context;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.sdk.sms.SmsSendCallback;
import cn.telvebex.sdk.util.NetworkUtil$NetworkType;

class SmsBillingCallback extends SmsSendCallback {

    final BillingDialog dialog;
    private final String smsAddress;
    private final String chargeParams;

    SmsBillingCallback(BillingDialog dialog, Context context, String smsAddress, String chargeParams) {
        super(context);
        this.dialog = dialog;
        this.smsAddress = smsAddress;
        this.chargeParams = chargeParams;
    }

    @Override
    public void onTimeout() {
        dialog.cancelCountdown(false);
        // A timeout removes the key by the params passed at construction, while success and
        // failure use the content handed to them.
        GameInterface.removeBillingKey(chargeParams);
        dialog.billingCallback.onBillingFail(dialog.billingIndex);
    }

    @Override
    public void onSendSuccess(String smsConfig, String content) {
        dialog.cancelCountdown(false);
        GameInterface.removeBillingKey(content);
        dialog.billingCallback.onBillingSuccess(dialog.billingIndex);
    }

    @Override
    public void onSendFail(String smsConfig, String content) {
        dialog.cancelCountdown(false);
        GameInterface.removeBillingKey(content);
        NetworkUtil$NetworkType currentNetwork = GameInterface.getCurrentNetwork();
        // No network ends in failure; a CMWAP connection tries gateway billing without changing
        // billingMode; any other network switches to mode 2 and shows the phone view.
        if (NetworkUtil$NetworkType.NONE == currentNetwork) {
            dialog.billingCallback.onBillingFail(dialog.billingIndex);
        } else if (NetworkUtil$NetworkType.CMWAP == currentNetwork) {
            dialog.startWapBilling();
        } else {
            // If SMS send fails, switch to phone-number billing
            dialog.billingMode = 2;
            dialog.setContentView(dialog.isLandscape ? dialog.buildContactLandscape() : dialog.buildContactView());
        }
    }
}
