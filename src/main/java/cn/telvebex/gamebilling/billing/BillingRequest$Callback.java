/*
 * BillingRequest.send makes exactly one of these calls per request, through the main looper.
 */
package cn.telvebex.gamebilling.billing;

/**
 * Result of a BillingRequest, delivered on the UI thread.
 */
public abstract class BillingRequest$Callback {

    public abstract void onSuccess();

    public abstract void onFail(String reason);
}
