/*
 * Click handler for unlock rows: it buys with coins, then redraws the counters and the row, or
 * offers more coins when too few are left.
 */
package org.pelvilin.findsomething;

import android.view.View;

/**
 * Buys the unlock item of the clicked view (ids 10 to 30 = engine items 0 to 20).
 */
public class UnlockItemClickListener implements View.OnClickListener {
	private final HelperViewActivity activity;

	public UnlockItemClickListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Example: view id 15 buys engine item 5; result 2 (already done) does nothing.
		switch (GameLogicJNI.buyUnlockItem(v.getId() - 10)) {
		case 0:
			// coins, then the item counters (types 3 to 7), since the item may give any of them
			activity.refreshItemText(1);
			for (int type = 3; type <= 7; ++type)
				activity.refreshItemText(type);
			((ShopItemButton)v).refresh();
			break;
		case 1:
			activity.showNoCoinDialog();
			break;
		}
	}
}
