/*
 * Dialog confirm handler that puts activity.selectedIndex in use and redraws the player buttons;
 * it depends on PlayerItemClickListener having set that index before the dialog showed.
 */
package org.pelvilin.findsomething;

import android.content.DialogInterface;

/**
 * Confirm of the unlock dialog: the player just unlocked (activity.selectedIndex) is put in use.
 */
public class UnlockConfirmListener implements DialogInterface.OnClickListener {
	private final HelperViewActivity activity;

	public UnlockConfirmListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameLogicJNI.usePlayer(activity.selectedIndex);
		activity.refreshPlayerButtons();
	}
}
