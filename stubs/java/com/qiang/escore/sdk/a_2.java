// Stand-in for the escore ad SDK's entry class: keeps its start arguments and whether it is open.
package com.qiang.escore.sdk;

import android.content.Context;

public class a_2 {
	/** The context given to the last a(Context, Object). */
	public static Context context;
	/** The app id, app key, channel id and version given to the last start call. */
	public static String[] started;
	/** True after a start call, false again after a(). */
	public static boolean open;

	public static a_2 a(Context context, Object listener) {
		a_2.context = context;
		return new a_2();
	}

	public void a(String appId, String appKey, String channelId, String version) {
		started = new String[] {appId, appKey, channelId, version};
		open = true;
	}

	public void a() {
		open = false;
	}
}
