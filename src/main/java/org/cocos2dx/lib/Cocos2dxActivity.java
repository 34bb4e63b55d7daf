/*
 * Puts the activity in a static field as soon as it is created, so other code can reach the
 * running one; the package name is likewise static and shared by all instances.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's activity. The running one is kept in instance for code outside it.
 */
public class Cocos2dxActivity extends Activity {
	public static Cocos2dxActivity instance;
	/** The package whose resources the game reads. */
	protected static String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate; each newer activity replaces the older one, and nothing here
		// clears the field.
		instance = this;
	}

	public void setPackageName(String packageName) {
		Cocos2dxActivity.packageName = packageName;
	}
}
