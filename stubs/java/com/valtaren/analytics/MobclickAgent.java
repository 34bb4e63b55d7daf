// Stand-in for the valtaren analytics SDK: keeps resumes, pauses and events (of the Umeng
// stand-in's Event form) in static lists.
package com.valtaren.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.umeng.analytics.MobclickAgent.Event;

public class MobclickAgent {
	/** Contexts given to onResume and onPause, in call order. */
	public static final List<Context> resumes = new ArrayList<Context>(), pauses = new ArrayList<Context>();
	/** Events in the order sent. */
	public static final List<Event> events = new ArrayList<Event>();

	public static void onResume(Context context) {
		resumes.add(context);
	}

	public static void onPause(Context context) {
		pauses.add(context);
	}

	public static void onEvent(Context context, String event, Map<String, String> attribs) {
		events.add(new Event(event, attribs, null, 1));
	}

	public static void onEvent(Context context, String event, String label, int count) {
		events.add(new Event(event, null, label, count));
	}
}
