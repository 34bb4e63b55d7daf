/*
 * Buys coins through the 91 platform SDK and records credited order serials in a private "buyInfo"
 * SharedPreferences file. initBuyPrefs must run before creditOrder, which stores a new serial and
 * then adds coins, and ignores serials it has already stored. loginAndBuy goes through a
 * LoginCallback when NdCommplatform.a().i() is false; otherwise it calls buyCoins, which looks up
 * the product id and price by index and passes a BuyCallback. queryBuyItems requests page 1 with a
 * size argument of 10 and passes the same five coin tiers.
 */
package org.pelvilin.findsomething;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdPagination;

import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BuyInfoManager {
	static Timer pollTimer = null;
	static SharedPreferences buyInfoPrefs = null;
	static SharedPreferences.Editor buyInfoEditor = null;

	static void initBuyPrefs() {
		buyInfoPrefs = Cocos2dxActivity.instance.getSharedPreferences(
				"buyInfo", Context.MODE_PRIVATE);
		buyInfoEditor = buyInfoPrefs.edit();
	}

	/** Credits coins for the 91 order serial once: a serial kept in the prefs adds nothing. */
	static void creditOrder(String serial, int coins) {
		if (buyInfoPrefs.contains(serial))
			return;
		// The serial is committed before the coins are added, so a second creditOrder call with
		// the same serial adds nothing.
		buyInfoEditor.putBoolean(serial, true).commit();
		GameHelper.addCoins(coins);
	}

	public static void queryBuyItems(Context context) {
		NdPagination pagination = new NdPagination();
		pagination.a(1);
		pagination.b(10);
		NdCommplatform.a().a(pagination, context, new PaginationCallback(context, new int[] {5, 11, 24, 65, 140}));
	}

	public static void buyCoins(Context context, int idx) {
		final int []ndProductCoins = { 5, 11, 24, 65, 140 };
		String ndPurchaseCode;
		if (GameLogic.useTestProduct) {
			ndPurchaseCode = "YOUR_TEST_PRODUCT_ID";
		} else {
			// idx indexes productIds, productPrices and ndProductCoins in parallel; it must be 0
			// to 4 or an array access throws.
			ndPurchaseCode = GameLogic.productIds[idx];
		}
		// Coins per purchase: index 2 gives 24 × 1000 = 24000, and the label becomes "24000个金币".
		int cost = ndProductCoins[idx] * 1000;
		int price = GameLogic.productPrices[idx];
		final String reason = String.format("%d个金币", cost);
		AnalyticKit.logEventWithLabelAndAcc("Start_Coin_Buy", reason, 1);
		int result = NdCommplatform.a().a(ndPurchaseCode, "Buy",
				1, context, new BuyCallback(ndPurchaseCode, context, cost, price, reason));
		// A nonzero return from the purchase call only produces a toast; no callback is involved.
		if (result != 0) {
			Toast.makeText(context, "Bad parameter", Toast.LENGTH_SHORT).show();
		}
	}

	static void startPollTimer() {
		if (pollTimer == null) {
			pollTimer = new Timer();
			// First run after 2 s, then every 5 s at a fixed rate. The null check keeps it to one
			// timer per process while pollTimer stays set.
			pollTimer.scheduleAtFixedRate(new PollTask(), 2000, 5000);
		}
	}

	public static void loginAndBuy(Context context, int idx) {
		if (!NdCommplatform.a().i()) {
			NdCommplatform.a().a(context, new LoginCallback(context, idx));
		} else {
			buyCoins(context, idx);
		}
	}

}
