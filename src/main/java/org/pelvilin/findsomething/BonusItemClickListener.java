/*
 * Click handler for coin-pack rows: the view id itself is passed to PlatformSDK.pay as the
 * purchase index, so rows must be given those ids.
 */
package org.pelvilin.findsomething;

import android.view.View;

/**
 * Buys the coin pack whose purchase index is the view id.
 */
public class BonusItemClickListener implements View.OnClickListener {
	private final HelperViewActivity activity;

	public BonusItemClickListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlatformSDK.pay(activity, v.getId());
	}
}
