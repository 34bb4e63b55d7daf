/*
 * Click handler for skill rows, which either claim the reward or try a coin upgrade and redraw the
 * coins and the row.
 */
package org.pelvilin.findsomething;

import android.view.View;

/**
 * The view id is the skill index. Skill 0 (only shown when a reward is available) claims the
 * reward; the others are upgraded with coins.
 */
public class SkillItemClickListener implements View.OnClickListener {
	private final HelperViewActivity activity;

	public SkillItemClickListener(HelperViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int skill = v.getId();
		// Skill 0 never reaches upgradeSkill, and nothing is refreshed here for it.
		if (skill == 0) {
			PlatformSDK.getReward2();
			return;
		}
		// Result 2 (top level reached) matches no case and does nothing.
		switch (GameLogicJNI.upgradeSkill(skill)) {
		case 0:
			activity.refreshItemText(1);
			((ShopItemButton)v).refresh();
			break;
		case 1:
			activity.showNoCoinDialog();
			break;
		}
	}
}
