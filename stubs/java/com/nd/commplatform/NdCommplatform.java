// Stand-in for the 91 platform SDK (NdCommplatform): init, login, buy, the order list and the
// pause page. Not logged in until a test lets a login succeed; a buy is recorded as an order and
// answers unpaid unless a test sets paid; the order list answers the recorded orders, newest first.
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdOrder;
import com.nd.commplatform.entry.NdPagination;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NdCommplatform {
	public static final int OK = 0, FAILED = -1, CANCELLED = -2, UNPAID = -3;
	private static final NdCommplatform instance = new NdCommplatform();
	private static boolean testLogin = false, testPaid = false;
	/** Recorded orders, newest first. */
	public final List<NdOrder> orders = new ArrayList<NdOrder>();
	/** The int given to a(int), kept as given. */
	public int setting;
	private boolean loggedIn = false;

	public static NdCommplatform a() {
		return instance;
	}

	/** Whether the next logins succeed. */
	public static void setTestLogin(boolean ok) {
		testLogin = ok;
	}

	/** Whether the next buys are paid. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public void a(int setting) {
		this.setting = setting;
	}

	/** Init succeeds when the app info holds an app id and a key. */
	public void a(Context context, NdAppInfo info, NdCallback<Void> callback) {
		boolean ok = info.appId > 0 && info.appKey != null && info.appKey.length() > 0;
		callback.callback(ok ? OK : FAILED, null);
	}

	/** No pause page here: answers at once. */
	public void a(NdCallback<Void> callback) {
		callback.callback(OK, null);
	}

	public boolean i() {
		return loggedIn;
	}

	public void a(Context context, NdCallback<Void> callback) {
		loggedIn = testLogin;
		callback.callback(loggedIn ? OK : CANCELLED, null);
	}

	/** Logs out. */
	public void b() {
		loggedIn = false;
	}

	/** Returns 0 when the request is taken; answers the order's serial. */
	public int a(String productId, String desc, int count, Context context, NdCallback<String> callback) {
		if (productId == null || productId.length() == 0 || count < 1)
			return FAILED;
		if (!loggedIn) {
			callback.callback(FAILED, null);
			return 0;
		}
		NdOrder order = new NdOrder(UUID.randomUUID().toString(), productId, testPaid);
		orders.add(0, order);
		callback.callback(order.paid ? OK : UNPAID, order.serial);
		return 0;
	}

	public void a(NdPagination page, Context context, NdCallback<List<NdOrder>> callback) {
		if (!loggedIn) {
			callback.callback(FAILED, null);
			return;
		}
		int from = Math.min((page.page - 1) * page.size, orders.size());
		callback.callback(OK, new ArrayList<NdOrder>(orders.subList(from, Math.min(from + page.size, orders.size()))));
	}
}
