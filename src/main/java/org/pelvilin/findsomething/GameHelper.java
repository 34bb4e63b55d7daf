/*
 * Static helpers shared by the shop and game code: screen scaling, the asset manager, crediting
 * coins with a shop refresh, and the entry to the 91 login. getPx returns its input unchanged
 * until computeScale has set a scale, because the scale starts at 1.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import com.nd.commplatform.NdCommplatform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHelper {
	/** The assets that the startup screen and the shop images are read from. */
	public static AssetManager assertManager;
	private static float scale = 1.0f;

	/**
	 * Fits the design size into the screen: the smaller of the two ratios.
	 */
	public static void computeScale(float designWidth, float designHeight, DisplayMetrics dm) {
		// Example: a 480x800 design on a 720x1280 screen gives min(1.5, 1.6) = 1.5, so the whole
		// design fits without cropping.
		scale = Math.min(dm.widthPixels / designWidth, dm.heightPixels / designHeight);
	}

	/** Design pixels to screen pixels. */
	public static int getPx(int px) {
		// The cast truncates: at scale 1.5, getPx(61) gives 91, not 92.
		return (int)(px * scale);
	}

	/** The texts are written in English and shown as they are. */
	public static String getLocaleString(String key) {
		return key;
	}

	/** Adds coins in the engine and refreshes an open shop's coin counter. */
	public static void addCoins(int coins) {
		GameLogicJNI.addCoin(coins);
		// The shop refresh happens only while a HelperViewActivity instance is set; without one,
		// the engine is still credited.
		if (HelperViewActivity.instance != null)
			HelperViewActivity.instance.refreshItemText(1);
	}

	public static Cocos2dxGLSurfaceView getSurfaceView(Activity activity) {
		return activity.findViewById(R.id.game_gl_surfaceview);
	}

	public static void login91() {
		// Index -1 makes LoginCallback buy nothing after the login and only start polling the
		// orders.
		NdCommplatform.a().a(Cocos2dxActivity.instance, new LoginCallback(Cocos2dxActivity.instance, -1));
	}
}
