package org.pelvilin.findsomething;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Build settings, read by init() from the manifest's meta-data, and the shop's start page (b) and
 * rows to scroll (c).
 */
public class GameLogic {
	public static boolean use91Platform, useTencent, useValtarenAnalytics, useTestProduct;
	public static boolean e, f, q;
	/** Shop: skill page, skill 1, bonus page; as in the manifest until init() reads it. */
	public static boolean h = true, i = true, l = true;
	public static int b, c, o, x, frontPageIndex;
	/** The game key. */
	public static String y;
	/** 91 products, parallel to the coin packs. */
	public static String[] productIds;
	public static int[] productPrices;

	private static Bundle settings = new Bundle();

	/**
	 * Needs Cocos2dxActivity.instance. QQ sign-in (useTencent) and the Tencent build (f) share
	 * the USE_TENCENT setting.
	 */
	public static void init() {
		try {
			Bundle data = Cocos2dxActivity.instance.getPackageManager().getApplicationInfo(
					Cocos2dxActivity.instance.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data != null)
				settings = data;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		use91Platform = flag("USE_91_PLATFORM");
		useTencent = f = flag("USE_TENCENT");
		useValtarenAnalytics = flag("USE_VALTAREN_ANALYTICS");
		useTestProduct = flag("USE_TEST_PRODUCT");
		e = flag("PAY_BY_BILLING_CHANNEL");
		o = a("PAY_CHANNEL");
		q = flag("MOBILE_BILLING");
		h = flag("SHOW_SKILL_PAGE");
		l = flag("SHOW_BONUS_PAGE");
		i = flag("SHOW_SKILL_1");
		x = a("EXTRA_SKILL_ROW");
		frontPageIndex = a("FRONT_PAGE");
		y = String.valueOf(settings.get("GAME_KEY"));
	}

	private static boolean flag(String key) {
		return "true".equals(String.valueOf(settings.get(key)));
	}

	/** A numeric setting, 0 when unset. */
	public static int a(String key) {
		try {
			return Integer.parseInt(String.valueOf(settings.get(key)));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public static void initGameData() {
		productIds = new String[] {"YOUR_PRODUCT_ID_1", "YOUR_PRODUCT_ID_2", "YOUR_PRODUCT_ID_3",
				"YOUR_PRODUCT_ID_4", "YOUR_PRODUCT_ID_5"};
		productPrices = new int[] {6, 12, 24, 60, 120};
	}

	/** Nothing of the game logic needs to resume on the Java side. */
	public static void onResume(Context context) {
	}

	/** Resumes the reward wall; RewardWallKit.b pauses it. */
	public static void a(Context context) {
		RewardWallKit.onResume(context);
	}
}
