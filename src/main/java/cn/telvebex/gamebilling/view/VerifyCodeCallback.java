/*
 * Handles the answer to the phone-number request from submitPhoneNumber: on success it moves to
 * verify-code entry, and on failure it lets the user ask again.
 */
package cn.telvebex.gamebilling.view;

import cn.telvebex.gamebilling.billing.BillingRequest$Callback;
import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.ResourceUtil;

class VerifyCodeCallback extends BillingRequest$Callback {

    private final BillingDialog dialog;

    VerifyCodeCallback(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // The code was sent. This stops the countdown, switches to MODE_VERIFY_CODE and shows the
        // verify view with a new, enabled button.
        dialog.cancelCountdown(true);
        dialog.billingMode = BillingDialog.MODE_VERIFY_CODE;
        dialog.setContentView(dialog.isLandscape ? dialog.buildLandscapeVerifyView() : dialog.buildVerifyView());
    }

    @Override
    public void onFail(String s) {
        // The mode stays 2, so the next press calls submitPhoneNumber again; the re-enabled button
        // gets the request-again label.
        dialog.cancelCountdown(true);
        int tip = ResourceUtil.getStringId("gc_billing_fail_vericode");
        CommonUtil.showToast(dialog.mContext, tip);
        CommonUtil.log("BillingDialog", "Fetch verifycode fail and reason:" + s);
        String again = ResourceUtil.getString("gc_billing_dialog_getverifycode_again");
        dialog.actionButton.setText(again);
        dialog.actionButton.setEnabled(true);
        dialog.actionButton.setBackgroundResource(ResourceUtil.getDrawableId("gc_billing_green_selector"));
    }
}
