/*
 * Adapts GameInterface billing events for the game: each outcome hands the matching
 * PayResultRunnable code to PlatformSDK.runOnMainThread, and only success also adds the coins of
 * the purchase index kept from construction.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

import cn.telvebex.gamebilling.api.GameInterface$BillingCallback;

/**
 * Reports a GameInterface billing result for purchase index; a success adds its coins.
 */
public class GameBillingPayCallback implements GameInterface$BillingCallback {
	private final Activity activity;
	private final int index;

	public GameBillingPayCallback(Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onBillingSuccess(String billingIndex) {
		// The billingIndex passed by the SDK is not read; the constructor's index decides which
		// pack is credited.
		PlatformSDK.runOnMainThread(activity, PayResultRunnable.PAID);
		PlatformSDK.addCoinsOnMainThread(activity, index);
	}

	@Override
	public void onBillingFail(String billingIndex) {
		PlatformSDK.runOnMainThread(activity, PayResultRunnable.FAILED);
	}

	@Override
	public void onUserOperCancel(String billingIndex) {
		PlatformSDK.runOnMainThread(activity, PayResultRunnable.CANCELLED);
	}
}
