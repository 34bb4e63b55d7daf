/*
 * Same dialog as ExitDialogRunnable with its own texts; confirming still finishes the activity.
 */
package org.pelvilin.findsomething;

/**
 * The dialog of handleGameResume without a billing exit: continue the game or leave it.
 */
public class StartupDialogRunnable extends ExitDialogRunnable {
	public StartupDialogRunnable() {
		super("是否退出游戏？", "继续游戏", "退出游戏");
	}
}
