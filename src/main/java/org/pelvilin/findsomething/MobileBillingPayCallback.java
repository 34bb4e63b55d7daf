/*
 * Mobile billing result callback whose three outcomes behave exactly as in GameBillingPayCallback.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Reports a mobile billing result for purchase index, as GameBillingPayCallback does.
 */
public class MobileBillingPayCallback extends GameBillingPayCallback {
	public MobileBillingPayCallback(Activity activity, int index) {
		super(activity, index);
	}
}
