// Stand-in for the Valtaren pay SDK (ValtarenPay): tells the network from the SIM operator, keeps
// each pay request and answers it with the test's result (FAILED unless a test sets PAID); grants
// no reward unless a test sets one.
package com.valtaren.paysdk.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ValtarenPay {
	public static final int PAID = 0, FAILED = 1, CANCELLED = 2;
	private static final ValtarenPay instance = new ValtarenPay();
	private static int testResult = FAILED;
	private static int testReward = 0;
	/** The last pay request: its method name and its arguments, space separated. */
	public static String lastRequest;

	public static ValtarenPay getInstance() {
		return instance;
	}

	/** Result of the next pay requests (PAID, FAILED or CANCELLED). */
	public static void setTestResult(int result) {
		testResult = result;
	}

	/** Coins that getReward grants (0: no reward). */
	public static void setTestReward(int coins) {
		testReward = coins;
	}

	/** 0 China Mobile, 1 China Unicom, 3 China Telecom, 2 no SIM or another operator. */
	public int checkNetType(Context context) {
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if ("46001".equals(op) || "46006".equals(op))
			return 1;
		if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op))
			return 3;
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op))
			return 0;
		return 2;
	}

	/** No channel server here: nothing to upload. */
	public void upLoadChannelInfo(Context context) {
	}

	/** The stand-in binds no receiver, so there is nothing to unbind. */
	public void unbinderReceiver() {
	}

	private void answer(PayCallback callback, String request) {
		lastRequest = request;
		callback.onPayResult(testResult);
	}

	public void uiPay(Activity activity, PayBundle bundle, PayCallback callback) {
		answer(callback, "uiPay " + bundle.consume + " " + bundle.num + " " + bundle.goodsName);
	}

	public void payByAlipay(Activity activity, String goodsId, String goodsBody, String consume, PayCallback callback) {
		answer(callback, "payByAlipay " + goodsId + " " + consume);
	}

	public void payByCtSms(String title, Activity activity, PayCallback callback, String payCode, String body,
			String successText, boolean showDialog) {
		answer(callback, "payByCtSms " + payCode + " " + title);
	}

	public void payByCuSms(Activity activity, String priceName, String price, String serviceNum, PayCallback callback) {
		answer(callback, "payByCuSms " + serviceNum + " " + price + " " + priceName);
	}

	public void payByMmSms(Activity activity, String payCode, PayCallback callback) {
		answer(callback, "payByMmSms " + payCode);
	}

	public void getReward(Activity activity, RewardCallback callback) {
		callback.onReward(testReward);
	}
}
