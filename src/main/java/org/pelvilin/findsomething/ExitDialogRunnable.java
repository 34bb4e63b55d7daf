package org.pelvilin.findsomething;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Asks whether to exit; confirming finishes the game activity.
 */
public class ExitDialogRunnable implements Runnable {
	@Override
	public void run() {
		new AlertDialog.Builder(Cocos2dxActivity.instance)
				.setMessage("确定要退出游戏吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxActivity.instance.finish();
					}
				})
				.show();
	}
}
