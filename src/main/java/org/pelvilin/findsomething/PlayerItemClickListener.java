/*
 * Click handler for player rows, whose view id is the player index (0 to 9 in ShopItemButton).
 */
package org.pelvilin.findsomething;

import android.view.View;

/**
 * An unlocked player is put in use; a locked one is unlocked with coins, then the unlock dialog
 * offers to use it.
 */
public class PlayerItemClickListener implements View.OnClickListener {
	private final HelperViewActivity activity;

	public PlayerItemClickListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int player = v.getId();
		if (NativeInfo.isItemUnlockPlayer(player)) {
			GameLogicJNI.usePlayer(player);
			activity.refreshPlayerButtons();
			return;
		}
		// Result 2 (already unlocked) matches no case and does nothing.
		switch (GameLogicJNI.unlockPlayer(player)) {
		case 0:
			activity.refreshItemText(1);
			((ShopItemButton)v).refresh();
			// selectedIndex is set before the dialog shows so that UnlockConfirmListener can read
			// it on confirm.
			activity.selectedIndex = player;
			activity.showUnlockDialog();
			break;
		case 1:
			activity.showNoCoinDialog();
			break;
		}
	}
}
