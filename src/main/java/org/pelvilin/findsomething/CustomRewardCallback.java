/*
 * Reward listener that moves to the UI thread before crediting, because GameHelper.addCoins also
 * redraws the open shop's views.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

import com.valtaren.paysdk.pay.RewardCallback;

/**
 * Credits the coins of a granted reward on the UI thread and refreshes an open shop's counter.
 */
public class CustomRewardCallback implements RewardCallback {
	private final Activity activity;

	public CustomRewardCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReward(final int coins) {
		// Zero and negative rewards return early, before anything is posted.
		if (coins <= 0)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameHelper.addCoins(coins);
			}
		});
	}
}
