/*
 * China Unicom SMS result callback with all its behaviour inherited from ValtarenUiPayCallback.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Reports a China Unicom SMS pay result for purchase index, as ValtarenUiPayCallback does.
 */
public class UnicomSmsPayCallback extends ValtarenUiPayCallback {
	public UnicomSmsPayCallback(Activity activity, int index) {
		super(activity, index);
	}
}
