/*
 * Callback for the 91 login, where idx is a purchase index or a negative value meaning login only;
 * GameHelper.login91 passes -1.
 */
package org.pelvilin.findsomething;

import android.content.Context;

import com.nd.commplatform.NdCallback;
import com.nd.commplatform.NdCommplatform;

/**
 * 91 login result. On success it buys idx (when idx >= 0) and starts polling the orders; a failed
 * login buys nothing.
 */
public class LoginCallback implements NdCallback<Void> {
	private final Context context;
	private final int idx;

	public LoginCallback(Context context, int idx) {
		this.context = context;
		this.idx = idx;
	}

	@Override
	public void callback(int code, Void data) {
		if (code != NdCommplatform.OK)
			return;
		if (idx >= 0)
			BuyInfoManager.buyCoins(context, idx);
		// Order polling starts after every successful login, whether or not a purchase was
		// started.
		BuyInfoManager.startPollTimer();
	}
}
