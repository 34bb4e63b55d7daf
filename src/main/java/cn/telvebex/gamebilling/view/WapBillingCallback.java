package cn.telvebex.gamebilling.view;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.billing.BillingRequest$Callback;
import cn.telvebex.sdk.util.CommonUtil;

/**
 * payCode holds the charge URL and payPoint the pay code, in requestWapBilling's argument order,
 * so a retry sends the same request.
 */
class WapBillingCallback extends BillingRequest$Callback {

    final BillingDialog dialog;
    private final String billingKey;
    private final String payCode;
    private final String payPoint;

    WapBillingCallback(BillingDialog dialog, String billingKey, String payCode, String payPoint) {
        this.dialog = dialog;
        this.billingKey = billingKey;
        this.payCode = payCode;
        this.payPoint = payPoint;
    }

    @Override
    public void onSuccess() {
        dialog.cancelCountdown(false);
        // Reset so a later attempt starts a new count of three.
        dialog.retryCount = 0;
        GameInterface.removeBillingKey(billingKey);
        dialog.billingCallback.onBillingSuccess(dialog.billingIndex);
    }

    @Override
    public void onFail(String reason) {
        dialog.cancelCountdown(false);
        CommonUtil.log("BillingDialog", "CMWAP billing fail and reason:" + reason);
        GameInterface.removeBillingKey(billingKey);

        if (dialog.retryCount >= 3) {
            dialog.billingCallback.onBillingFail(dialog.billingIndex);
            dialog.retryCount = 0;
        } else {
            // Retry until three attempts have been made
            dialog.requestWapBilling(payCode, payPoint, billingKey);
        }
    }
}
