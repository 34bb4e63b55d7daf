package org.pelvilin.findsomething;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The dialog of handleGameResume without a billing exit: continue the game or leave it.
 */
public class StartupDialogRunnable implements Runnable {
	@Override
	public void run() {
		new AlertDialog.Builder(Cocos2dxActivity.instance)
				.setMessage("是否退出游戏？")
				.setNegativeButton("继续游戏", null)
				.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxActivity.instance.finish();
					}
				})
				.show();
	}
}
