package org.pelvilin.findsomething;

import android.content.Context;

/**
 * Bookkeeping for the reward wall: no wall SDK is called, so it keeps the listener from init and
 * whether the wall is resumed (onResume) or paused (b), until release drops the listener.
 */
public class RewardWallKit {
	static RewardWallListener listener;
	static Context context;
	static boolean resumed;

	public static void init(Context ctx, RewardWallListener l) {
		context = ctx;
		listener = l;
	}

	public static void onResume(Context ctx) {
		context = ctx;
		resumed = true;
	}

	/** Called on pause. */
	public static void b(Context ctx) {
		resumed = false;
	}

	public static void release() {
		listener = null;
		context = null;
		resumed = false;
	}
}
