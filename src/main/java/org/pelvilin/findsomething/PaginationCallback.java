/*
 * Handles a list of 91 orders: for each paid order whose product id appears in
 * GameLogic.productIds, it credits that pack's coins through BuyInfoManager.creditOrder, keyed by
 * the order serial.
 */
package org.pelvilin.findsomething;

import android.content.Context;

import com.nd.commplatform.NdCallback;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdOrder;

import java.util.Arrays;
import java.util.List;

/**
 * 91 order list. Each paid order not yet in the buyInfo prefs credits coins[i] x 1000, i being
 * its product's place in GameLogic.productIds, and is kept there.
 */
public class PaginationCallback implements NdCallback<List<NdOrder>> {
	private final int[] coins;

	public PaginationCallback(Context context, int[] coins) {
		this.coins = coins;
	}

	@Override
	public void callback(int code, List<NdOrder> orders) {
		// After a failed query nothing is credited.
		if (code != NdCommplatform.OK)
			return;
		for (NdOrder order : orders) {
			// Example: an order for the third product id gives i = 2 and credits coins[2] x 1000,
			// while an unknown id gives -1 and is skipped; indexOf compares with equals, and
			// initGameData must have filled productIds first.
			int i = Arrays.asList(GameLogic.productIds).indexOf(order.productId);
			if (order.paid && i >= 0)
				BuyInfoManager.creditOrder(order.serial, coins[i] * 1000);
		}
	}
}
