/*
 * Keeps the creating activity in a package-visible final field.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * The reward wall's listener, tied to the activity that made it.
 */
public class RewardWallListener {
	final Activity activity;

	public RewardWallListener(Activity activity) {
		this.activity = activity;
	}
}
