/*
 * Callback for the 91 platform's init: only an OK code goes on to AnalyticKit.checkUpdate with the
 * stored activity, and any other code ends the chain without a message.
 */
package org.pelvilin.findsomething;

import com.nd.commplatform.NdCallback;
import com.nd.commplatform.NdCommplatform;

/**
 * 91 init result: once it succeeds, checkUpdate goes on to the 91 login.
 */
public class InitListener implements NdCallback<Void> {
	private final FindSomething activity;

	public InitListener(FindSomething activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int code, Void data) {
		if (code == NdCommplatform.OK)
			AnalyticKit.checkUpdate(activity);
	}
}
