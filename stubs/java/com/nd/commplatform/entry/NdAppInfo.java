// Stand-in for the 91 platform SDK's app info: context, app id, app key and a mode setting.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	public Context context;
	public int appId, mode;
	public String appKey;

	public void a(Context context) {
		this.context = context;
	}

	public void a(int appId) {
		this.appId = appId;
	}

	public void a(String appKey) {
		this.appKey = appKey;
	}

	public void b(int mode) {
		this.mode = mode;
	}
}
