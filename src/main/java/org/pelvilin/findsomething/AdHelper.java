/*
 * Static ad entry points. showAdSlot and hideAdSlot have empty bodies. showPlaqueAdWithSlot
 * ignores its slot and delegates to showPlaqueAd. initAdSdk and closeAd both read
 * Cocos2dxActivity.instance, so the activity must exist when they are called.
 */
package org.pelvilin.findsomething;

import android.content.Context;

import com.qiang.escore.plaque.PlaqueSDK;
import com.qiang.escore.sdk.a_2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdHelper {
	public static void showAdSlot(final Context pActivity,final int adSlotNum) {
	}
	
	public static void hideAdSlot(final Context pActivity,final int adSlotNum) {
	}

	public static void showPlaqueAdWithSlot(final Context pActivity,final int slot) {
		showPlaqueAd(pActivity);
	}

	public static void showPlaqueAd(final Context pActivity) {
		PlaqueSDK.a(pActivity, null).a(2);
	}
	
	public static void initAdSdk(){
		a_2.a(Cocos2dxActivity.instance, null).a("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_CHANNEL_ID", "sdk 3.1.3");
	}
	
	public static void closeAd(){
		a_2.a(Cocos2dxActivity.instance, null).a();
	}
}
