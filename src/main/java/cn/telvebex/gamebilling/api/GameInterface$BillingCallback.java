/*
 * The game receives the outcome of a billing through these methods, each naming the billing index
 * it concerns.
 */
package cn.telvebex.gamebilling.api;

/**
 * The game's billing callback. Each method gets the billing index.
 */
public interface GameInterface$BillingCallback {

    void onBillingSuccess(String billingIndex);

    void onBillingFail(String billingIndex);

    void onUserOperCancel(String billingIndex);
}
