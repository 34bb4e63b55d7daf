/*
 * Stateless runnable that calls FindSomething.showToolBarOnUi each time it runs.
 */
package org.pelvilin.findsomething;

/**
 * Posted by FindSomething.postToMainLooper: shows the 91 toolbar on the UI thread.
 */
public class MainThreadRunnable implements Runnable {
	@Override
	public void run() {
		FindSomething.showToolBarOnUi();
	}
}
