/*
 * Runnable whose only work is telling the engine the match has started; the activity argument is
 * not kept.
 */
package org.pelvilin.findsomething;

/**
 * Starts the match in the engine once the battle room is ready. Posted to the main looper.
 */
public class InitCompletedRunnable implements Runnable {

	public InitCompletedRunnable(final FindSomething activity) {
	}

	@Override
	public void run() {
		NativeInfo.onStartMatch();
	}
}
