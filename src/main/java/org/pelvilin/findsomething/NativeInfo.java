/*
 * Declares static native methods that the Java side uses to read game state and send commands or
 * raw data to native code. The state read includes coins, item counts, level, missions, and
 * per-item, per-skill and per-player texts and flags. The class has no Java logic. Each method
 * needs its native implementation to be loaded before the first call, or Java throws
 * UnsatisfiedLinkError.
 */
package org.pelvilin.findsomething;

public class NativeInfo {

	public native static void onStartMatch();
	public native static void pauseGame();
	/**
	 * Returns an int result for the given code string.
	 */
	public native static int  testSpecialCode(String code);

	public native static String getName();
	public native static int getLanguage();
	public native static String getSpecialCode();
	public native static String getMissions();
	public native static String getLevel();
	public native static int getMyID(int adirection);
	/**
	 * HelperViewActivity shows this and the five item counts below as decimal text.
	 */
	public native static int getCoin();
	public native static int getExp();
	public native static int getEyeItem();
	public native static int getTimeItem();
	public native static int getCleanItem();
	public native static int getBombItem();
	public native static int getRestartItem();
	public native static int getUnlockSize();
	public native static int getIconId();
	public native static int getMyIconIdByItemIndex(int itemIndex);
	public native static int getUnlockId(int index);
	public native static int getEndlessNum();
	public native static String getItemAlreadyDoneFileName(int index);
	public native static String getItemFileName(int index);
	public native static boolean getItemIsAlreadyDone(int index);
	public native static String getItemCoinString(int index);
	public native static String getItemDescription(int index);
	public native static String isMissionFinish(int index);
	public native static String getSkillCostCoin(int index);
	public native static String getSkillDescription(int index);
	public native static String getSkillName(int index);
	public native static String getItemBgFileName(int index);
	public native static String getItemNumString(int index);


	public native static String getItemOperString(int index);
	public native static String getSkillDescriptionByItem(int index);
	public native static String getSkillDescriptionByPlayer(int index);
	public native static String getPlayerDescription(int index);
	public native static int getSkillLevel(int skillIndex);
	public native static boolean isItemNeedCoin(int itemIndex);
	public native static boolean isItemUnlockPlayer(int playerIndex);
	
	/**
	 * useCoin is passed as an int rather than a boolean.
	 */
	public native static void getWX(int itemIndex, int useCoin);
	
	/**
	 * offset and length pick the slice of data that is handed to native code.
	 */
	public native static void receiveData(byte[] data, int offset, int length);
}
