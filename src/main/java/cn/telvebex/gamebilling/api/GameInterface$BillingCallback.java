package cn.telvebex.gamebilling.api;

/**
 * The game's billing callback. Each method gets the billing index or the payment provider.
 */
public interface GameInterface$BillingCallback {

    void onBillingSuccess(String paymentProvider);

    void onBillingFail(String billingIndex);

    void onUserOperCancel(String billingIndex);
}
