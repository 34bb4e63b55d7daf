/*
 * China Telecom SMS result callback with all its behaviour inherited from ValtarenUiPayCallback.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Reports a China Telecom SMS pay result for purchase index, as ValtarenUiPayCallback does.
 */
public class TelecomSmsPayCallback extends ValtarenUiPayCallback {
	public TelecomSmsPayCallback(Activity activity, int index) {
		super(activity, index);
	}
}
