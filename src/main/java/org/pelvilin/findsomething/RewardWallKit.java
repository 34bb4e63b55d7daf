/*
 * All state is static, so every caller shares one listener, one context and one resumed flag.
 */
package org.pelvilin.findsomething;

import android.content.Context;

/**
 * Bookkeeping for the reward wall: no wall SDK is called, so it keeps the listener from init and
 * whether the wall is resumed (onResume) or paused (onPause), until release drops the listener.
 */
public class RewardWallKit {
	static RewardWallListener listener;
	static Context context;
	static boolean resumed;

	public static void init(Context ctx, RewardWallListener wallListener) {
		context = ctx;
		listener = wallListener;
	}

	/**
	 * Each resume replaces the stored context with the newest one.
	 */
	public static void onResume(Context ctx) {
		context = ctx;
		resumed = true;
	}

	public static void onPause(Context ctx) {
		// Pausing keeps the context and the listener; only release clears them.
		resumed = false;
	}

	public static void release() {
		listener = null;
		context = null;
		resumed = false;
	}
}
