/*
 * Static build configuration: init copies the manifest's application meta-data into a Bundle and
 * reads every flag and number from it, keeping the earlier Bundle if the package lookup fails or
 * no meta-data exists. After init, a flag whose key is absent is false, so the true defaults of
 * the page flags only last until init runs. initGameData fills the 91 product ids and prices as
 * parallel arrays, and PaginationCallback looks products up by their position there.
 */
package org.pelvilin.findsomething;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Build settings, read by init() from the manifest's meta-data, and the shop's start page and
 * rows to scroll.
 */
public class GameLogic {
	public static boolean use91Platform, useTencent, useValtarenAnalytics, useTestProduct;
	public static boolean useBillingChannel, useMobileBilling;
	/** As in the manifest until init() reads it. */
	public static boolean showSkillPage = true, showSkill1 = true, showBonusPage = true;
	public static int shopStartPage, shopScrollRows, payChannel, extraSkillRow, frontPageIndex;
	public static String gameKey;
	/** 91 products, parallel to the coin packs. */
	public static String[] productIds;
	public static int[] productPrices;

	/**
	 * Starts empty so that flag and intSetting already give false and 0 if init never runs.
	 */
	private static Bundle settings = new Bundle();

	/** Needs Cocos2dxActivity.instance. */
	public static void init() {
		// A failed lookup is swallowed and the earlier settings stay in place.
		try {
			Bundle data = Cocos2dxActivity.instance.getPackageManager().getApplicationInfo(
					Cocos2dxActivity.instance.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares no meta-data.
			if (data != null)
				settings = data;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		use91Platform = flag("USE_91_PLATFORM");
		useTencent = flag("USE_TENCENT");
		useValtarenAnalytics = flag("USE_VALTAREN_ANALYTICS");
		useTestProduct = flag("USE_TEST_PRODUCT");
		useBillingChannel = flag("PAY_BY_BILLING_CHANNEL");
		payChannel = intSetting("PAY_CHANNEL");
		useMobileBilling = flag("MOBILE_BILLING");
		showSkillPage = flag("SHOW_SKILL_PAGE");
		showBonusPage = flag("SHOW_BONUS_PAGE");
		showSkill1 = flag("SHOW_SKILL_1");
		extraSkillRow = intSetting("EXTRA_SKILL_ROW");
		frontPageIndex = intSetting("FRONT_PAGE");
		// An absent key gives the text "null" here rather than a null reference, because
		// String.valueOf turns a null object into that text.
		gameKey = String.valueOf(settings.get("GAME_KEY"));
	}

	private static boolean flag(String key) {
		// Only the exact text true passes; a Boolean true meta-data value also passes because
		// String.valueOf gives true, while TRUE, yes or 1 do not.
		return "true".equals(String.valueOf(settings.get(key)));
	}

	/** A numeric setting, 0 when unset. */
	public static int intSetting(String key) {
		try {
			// Integer meta-data goes through its text form; a missing key or a value such as 2.5
			// throws NumberFormatException here and gives 0.
			return Integer.parseInt(String.valueOf(settings.get(key)));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public static void initGameData() {
		productIds = new String[] {"YOUR_PRODUCT_ID_1", "YOUR_PRODUCT_ID_2", "YOUR_PRODUCT_ID_3",
				"YOUR_PRODUCT_ID_4", "YOUR_PRODUCT_ID_5"};
		// Parallel to productIds by position, so the fourth product id has price 60.
		productPrices = new int[] {6, 12, 24, 60, 120};
	}

	/** Nothing of the game logic needs to resume on the Java side. */
	public static void onResume(Context context) {
	}

	/** Resumes the reward wall; RewardWallKit.onPause pauses it. */
	public static void resumeRewardWall(Context context) {
		// Unlike onResume, this marks the reward wall resumed and replaces its stored context.
		RewardWallKit.onResume(context);
	}
}
