/*
 * Timer task in which the timer thread only posts work; BuyInfoManager.queryBuyItems then runs on
 * the UI thread with Cocos2dxActivity.instance.
 */
package org.pelvilin.findsomething;

import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Timer task that asks the 91 platform for the orders, on the UI thread.
 */
public class PollTask extends TimerTask {
	@Override
	public void run() {
		// The instance is read on the timer thread, so if it is null at that moment, run throws
		// there.
		final Cocos2dxActivity activity = Cocos2dxActivity.instance;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BuyInfoManager.queryBuyItems(activity);
			}
		});
	}
}
