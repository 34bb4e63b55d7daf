/*
 * Result callback for a 91 coin purchase: a non-OK code shows a failure toast with the reason, and
 * an OK code credits the cost through BuyInfoManager.creditOrder under the order serial before
 * showing the success toast.
 */
package org.pelvilin.findsomething;

import android.content.Context;
import android.widget.Toast;

import com.nd.commplatform.NdCallback;
import com.nd.commplatform.NdCommplatform;

/**
 * 91 buy result (data: the order serial). A paid order credits cost coins once, through
 * BuyInfoManager.creditOrder as the order list does.
 */
public class BuyCallback implements NdCallback<String> {
	private final Context context;
	private final int cost;
	private final String reason;

	public BuyCallback(String code, Context context, int cost, int price, String reason) {
		this.context = context;
		this.cost = cost;
		this.reason = reason;
	}

	@Override
	public void callback(int code, String serial) {
		// Any code other than OK, a cancel included, credits nothing.
		if (code != NdCommplatform.OK) {
			Toast.makeText(context, "购买失败：" + reason, Toast.LENGTH_SHORT).show();
			return;
		}
		BuyInfoManager.creditOrder(serial, cost);
		Toast.makeText(context, "购买成功：" + reason, Toast.LENGTH_SHORT).show();
	}
}
