/*
 * Forwards lifecycle, event and config calls to com.umeng's MobclickAgent. Behind GameLogic flags,
 * it also forwards to the valtaren MobclickAgent and, on resume and pause, to Tencent's
 * StatService. Event methods return before any SDK call when the event name is empty. The class
 * also owns isUpdateShow, which the renderer reads to keep showing its startup screen until
 * checkUpdate clears the flag.
 */
package org.pelvilin.findsomething;

import android.content.Context;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AnalyticKit {

	public static void onResume(Context context) {
		MobclickAgent.b(context);
		if (GameLogic.useValtarenAnalytics)
			com.valtaren.analytics.MobclickAgent.onResume(context);
		if (GameLogic.useTencent)
			StatService.d(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.a(context);
		if (GameLogic.useValtarenAnalytics)
			com.valtaren.analytics.MobclickAgent.onPause(context);
		if (GameLogic.useTencent)
			StatService.e(context);
	}

	/**
	 * A single static map: addParam fills it and logParam sends and empties it, so every parameter
	 * added since the last logParam goes to the next event. A repeated key keeps its latest value.
	 */
	static Map<String, String> attriMap = new HashMap<String, String>();

	public static void addParam(String key, String value) {
		attriMap.put(key, value);
	}

	public static void logParam(String event) {
		logEventWithAttribs(event, attriMap);
		// The map is cleared even when the event name is empty and nothing was sent, so those
		// parameters are discarded.
		attriMap.clear();
	}

	public static void logEventWithAttribs(String event,
			Map<String, String> attribs) {
		if (event.length() == 0) {
			return;
		}
		MobclickAgent.a(Cocos2dxActivity.instance,
				event, attribs);
		if (GameLogic.useValtarenAnalytics)
			com.valtaren.analytics.MobclickAgent.onEvent(Cocos2dxActivity.instance,
					event, attribs);
	}

	public static void logEvent(String event) {
		if (event.length() == 0) {
			return;
		}
		MobclickAgent.a(Cocos2dxActivity.instance, event);
		if (GameLogic.useValtarenAnalytics)
			com.valtaren.analytics.MobclickAgent.onEvent(Cocos2dxActivity.instance, event, null);
	}

	public static void logEventWithLabelAndAcc(String event, String label,
			int accu) {
		if (event.length() == 0) {
			return;
		}
		MobclickAgent
				.a(Cocos2dxActivity.instance, event, label, accu);
		if (GameLogic.useValtarenAnalytics)
			com.valtaren.analytics.MobclickAgent.onEvent(Cocos2dxActivity.instance,
					event, label, accu);
	}

	public static String getConfigString(String key) {
		return MobclickAgent.b(Cocos2dxActivity.instance, key);
	}

	public static int getConfigInt(String key, int defaultValue) {
		int ret = defaultValue;
		String value = MobclickAgent.b(Cocos2dxActivity.instance, key);
		// The length test comes after the lookup; an empty key returns defaultValue whatever the
		// lookup gave.
		if (key.length() == 0)
			return ret;
		try {
			// A value of "12" gives 12. A value of "abc", or a null value, throws and leaves
			// defaultValue.
			ret = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return ret;
	}

	public static boolean isUpdateShow = true;

	/**
	 * Both branches clear isUpdateShow, which lets the renderer leave its startup screen; with the
	 * 91 platform the method also starts a 91 login.
	 */
	public static void checkUpdate(Context context) {
		if (GameLogic.use91Platform) {
			isUpdateShow = false;
			GameHelper.login91();
			return;
		}
		isUpdateShow = false;
	}
}
