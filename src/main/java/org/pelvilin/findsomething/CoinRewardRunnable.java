/*
 * Runnable that turns a purchase index into a coin amount when it is built and credits that amount
 * through GameHelper.addCoins when it runs.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Adds the coins of purchase index to the engine and refreshes an open shop's coin counter. The
 * table starts with two entries before the purchases, so index i reads coins[i + 2]
 * (priceAmounts[i] x 1000).
 */
public class CoinRewardRunnable implements Runnable {
	private final int coin;

	public CoinRewardRunnable(int[] coins, int index, Activity activity) {
		// Example: index 0 reads coins[2]; the array needs at least index + 3 entries, or the
		// constructor throws.
		this.coin = coins[index + 2];
	}

	@Override
	public void run() {
		GameHelper.addCoins(coin);
	}
}
