// Stand-in for the WeChat sharing helper (SharedToWX): keeps what wxInit is given.
package com.valtaren.wx;

import android.content.Context;

public class SharedToWX {
	public static Context context;
	public static String appKey;

	public static void wxInit(Context ctx, String key) {
		context = ctx;
		appKey = key;
	}
}
