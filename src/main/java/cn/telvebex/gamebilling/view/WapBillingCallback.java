/*
 * Receives the gateway answer for a request sent by requestWapBilling, stopping the handling
 * animation and removing the billing key on either outcome.
 */
package cn.telvebex.gamebilling.view;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.billing.BillingRequest$Callback;
import cn.telvebex.sdk.util.CommonUtil;

/**
 * Keeps the charge URL and the pay code of a network billing, so a retry sends the same request.
 */
class WapBillingCallback extends BillingRequest$Callback {

    final BillingDialog dialog;
    private final String billingKey;
    private final String chargeUrl;
    private final String payCode;

    WapBillingCallback(BillingDialog dialog, String billingKey, String chargeUrl, String payCode) {
        this.dialog = dialog;
        this.billingKey = billingKey;
        this.chargeUrl = chargeUrl;
        this.payCode = payCode;
    }

    @Override
    public void onSuccess() {
        dialog.cancelCountdown(false);
        // The counter is reset so a later billing starts again from the first of three attempts.
        dialog.retryCount = 0;
        GameInterface.removeBillingKey(billingKey);
        dialog.billingCallback.onBillingSuccess(dialog.billingIndex);
    }

    @Override
    public void onFail(String reason) {
        dialog.cancelCountdown(false);
        CommonUtil.log("BillingDialog", "CMWAP billing fail and reason:" + reason);
        GameInterface.removeBillingKey(billingKey);

        // retryCount was raised before each send, so the third failed attempt sees 3 and reports
        // the failure, while the first and second retry with the same URL, pay code and key.
        if (dialog.retryCount >= 3) {
            dialog.billingCallback.onBillingFail(dialog.billingIndex);
            dialog.retryCount = 0;
        } else {
            // Retry until three attempts have been made
            dialog.requestWapBilling(chargeUrl, payCode, billingKey);
        }
    }
}
