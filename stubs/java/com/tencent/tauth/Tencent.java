// Stand-in for the Tencent QQ sign-in SDK (Tencent): no session until a test lets a login succeed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	private static boolean testLogin = false;
	public final String appId;
	public final Context context;
	/** Each activity result handed on, as {requestCode, resultCode, data}. */
	public final List<Object[]> results = new ArrayList<Object[]>();
	private boolean sessionValid = false;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	/** Whether the next logins succeed. */
	public static void setTestLogin(boolean ok) {
		testLogin = ok;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void login(Activity activity, String scope, LoginListener listener) {
		sessionValid = testLogin;
		if (sessionValid)
			listener.onComplete();
		else
			listener.onError(-1);
	}

	/** login opens no screen here: the result is only kept. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		results.add(new Object[] {requestCode, resultCode, data});
	}
}
