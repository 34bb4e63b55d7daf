/*
 * Dialog button handler that moves the shop activity to its coin-pack page so a player short of
 * coins can buy more; the button pressed is not checked.
 */
package org.pelvilin.findsomething;

import android.content.DialogInterface;

/**
 * Confirm of the no-coin dialog: shows the bonus (coin pack) page.
 */
public class BuyCoinConfirmListener implements DialogInterface.OnClickListener {
	private final HelperViewActivity activity;

	public BuyCoinConfirmListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showPage(3);
	}
}
