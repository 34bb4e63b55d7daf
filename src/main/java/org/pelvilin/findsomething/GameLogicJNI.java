/*
 * Static native entry points into the engine; the native library has to be loaded before any call,
 * or Java throws UnsatisfiedLinkError.
 */
package org.pelvilin.findsomething;

/**
 * Game state calls into the native library. Results of buy/unlock/upgrade: 0 done, 1 too few
 * coins, 2 already done (or at the top level).
 */
public class GameLogicJNI {
	public native static boolean isRewardAvaliable();
	public native static boolean shouldHaveWeibo();
	public native static void addCoin(int coin);
	/** itemIndex 0 to 20 (the shop view id minus 10). */
	public native static int buyUnlockItem(int itemIndex);
	/**
	 * Gives the same 0, 1 and 2 results as buyUnlockItem; PlayerItemClickListener acts only on 0
	 * and 1.
	 */
	public native static int unlockPlayer(int playerIndex);
	public native static void usePlayer(int playerIndex);
	public native static int upgradeSkill(int skillIndex);
}
