/*
 * Reports the result of the verify-code submit: it stops the handling animation, removes the
 * billing key and passes success or failure on to billingCallback.
 */
package cn.telvebex.gamebilling.view;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.billing.BillingRequest$Callback;

class VerifySubmitCallback extends BillingRequest$Callback {

    private final BillingDialog dialog;
    private final String billingKey;

    VerifySubmitCallback(BillingDialog dialog, String billingKey) {
        this.dialog = dialog;
        this.billingKey = billingKey;
    }

    @Override
    public void onSuccess() {
        dialog.cancelCountdown(false);
        GameInterface.removeBillingKey(billingKey);
        dialog.billingCallback.onBillingSuccess(dialog.billingIndex);
        // Clearing the number means a later verify submit needs a fresh phone step.
        dialog.phoneNumber = null;
    }

    @Override
    public void onFail(String s) {
        dialog.cancelCountdown(false);
        GameInterface.removeBillingKey(billingKey);
        dialog.billingCallback.onBillingFail(dialog.billingIndex);
    }
}
