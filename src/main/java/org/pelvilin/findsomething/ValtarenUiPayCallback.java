/*
 * Base of the SMS and Alipay callbacks: the result code goes straight to
 * PlatformSDK.runOnMainThread, and only PAID also adds the pack's coins for the stored index.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

import com.valtaren.paysdk.pay.PayCallback;

/**
 * Reports a pay SDK result for purchase index; a paid one adds its coins. The pay SDK's
 * result codes are those of PayResultRunnable.
 */
public class ValtarenUiPayCallback implements PayCallback {
	private final Activity activity;
	private final int index;

	public ValtarenUiPayCallback(Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onPayResult(int result) {
		// The SDK's code is passed on unchanged, so the dialog shown depends on it matching
		// PayResultRunnable's codes.
		PlatformSDK.runOnMainThread(activity, result);
		if (result == PayResultRunnable.PAID)
			PlatformSDK.addCoinsOnMainThread(activity, index);
	}
}
