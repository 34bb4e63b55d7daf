/*
 * Alipay pay result callback that inherits all its behaviour from ValtarenUiPayCallback, reporting
 * for the activity and purchase index it is given.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Reports an Alipay pay result for purchase index, as ValtarenUiPayCallback does.
 */
public class AlipayPayCallback extends ValtarenUiPayCallback {
	public AlipayPayCallback(Activity activity, int index) {
		super(activity, index);
	}
}
