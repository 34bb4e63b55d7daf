/*
 * MM SMS pay result callback with all its behaviour inherited from ValtarenUiPayCallback.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

/**
 * Reports an MM SMS pay result for purchase index, as ValtarenUiPayCallback does.
 */
public class CustomPayCallback extends ValtarenUiPayCallback {
	public CustomPayCallback(Activity activity, int index) {
		super(activity, index);
	}
}
