/*
 * Callback for the 91 pause page that pauses the engine whatever the code is; neither constructor
 * argument is kept.
 */
package org.pelvilin.findsomething;

import android.app.Activity;

import com.nd.commplatform.NdCallback;

/**
 * 91 pause page closed: the engine is paused, so the player comes back to the game's pause state.
 */
public class PauseListener implements NdCallback<Void> {
	public PauseListener(Activity activity, FindSomething game) {
	}

	@Override
	public void callback(int code, Void data) {
		NativeInfo.pauseGame();
	}
}
