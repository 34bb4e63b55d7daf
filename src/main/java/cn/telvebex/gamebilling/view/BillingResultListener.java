/*
 * Turns each billing outcome into a result code stored by GameInterface, a Unity message and,
 * except for a cancel, a toast, after first dismissing the dialog. It then forwards the outcome to
 * the game's own callback when one is registered. Status "1" means success, "2" failure and "3"
 * user cancel.
 */
package cn.telvebex.gamebilling.view;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.api.GameInterface$BillingCallback;
import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.ResourceUtil;

/**
 * Handles billing callback results: success, fail, or user cancel.
 */
class BillingResultListener implements GameInterface$BillingCallback {

    private final BillingDialog dialog;

    BillingResultListener(BillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBillingSuccess(String billingIndex) {
        dialog.dismiss();
        // The result and the message use the dialog's billingIndex, while the game callback gets
        // the argument; for index "001" Unity receives "001|1".
        GameInterface.setBillingResult(dialog.billingIndex, "1");
        GameInterface.updateCountFlag(dialog.billingIndex);
        GameInterface.unitySendMessage(dialog.buildCallbackKey(dialog.billingIndex, "1"));
        int tip = ResourceUtil.getStringId("gc_billing_ok");
        CommonUtil.showToast(GameInterface.getContext(), tip);
        // The activation flag is set only for a first-time billing; startBilling then refuses a
        // later non-repeat billing for the same index.
        if (!dialog.isRepeatBilling) {
            GameInterface.setActivateFlag(dialog.billingIndex, true);
        }
        if (GameInterface.getBillingCallback() != null) {
            GameInterface.getBillingCallback().onBillingSuccess(billingIndex);
        }
    }

    @Override
    public void onBillingFail(String billingIndex) {
        dialog.dismiss();
        GameInterface.setBillingResult(dialog.billingIndex, "2");
        GameInterface.unitySendMessage(dialog.buildCallbackKey(dialog.billingIndex, "2"));
        int tip = ResourceUtil.getStringId("gc_billing_fail");
        CommonUtil.showToast(GameInterface.getContext(), tip);
        if (GameInterface.getBillingCallback() != null) {
            GameInterface.getBillingCallback().onBillingFail(billingIndex);
        }
    }

    @Override
    public void onUserOperCancel(String billingIndex) {
        dialog.dismiss();
        // A cancel shows no toast.
        GameInterface.setBillingResult(dialog.billingIndex, "3");
        GameInterface.unitySendMessage(dialog.buildCallbackKey(dialog.billingIndex, "3"));
        if (GameInterface.getBillingCallback() != null) {
            GameInterface.getBillingCallback().onUserOperCancel(billingIndex);
        }
    }
}
