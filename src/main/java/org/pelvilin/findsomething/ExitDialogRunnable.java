/*
 * Runnable that builds and shows a two-button confirm dialog on Cocos2dxActivity.instance, so it
 * must run on the UI thread with that instance set.
 */
package org.pelvilin.findsomething;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Asks whether to exit; confirming finishes the game activity.
 */
public class ExitDialogRunnable implements Runnable {
	private final String message, stay, leave;

	/**
	 * The default texts are the exit prompt; StartupDialogRunnable passes its own texts through
	 * the package-private constructor.
	 */
	public ExitDialogRunnable() {
		this("确定要退出游戏吗？", "取消", "退出");
	}

	ExitDialogRunnable(String message, String stay, String leave) {
		this.message = message;
		this.stay = stay;
		this.leave = leave;
	}

	@Override
	public void run() {
		// A null listener on the negative button means that button only closes the dialog.
		new AlertDialog.Builder(Cocos2dxActivity.instance)
				.setMessage(message)
				.setNegativeButton(stay, null)
				.setPositiveButton(leave, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The instance is read at click time, so the game activity that is current
						// then is the one finished.
						Cocos2dxActivity.instance.finish();
					}
				})
				.show();
	}
}
