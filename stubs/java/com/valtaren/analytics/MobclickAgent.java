// Stand-in for the valtaren analytics SDK: keeps resumes, pauses and events in static lists.
package com.valtaren.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	/** One sent event: its name, a copy of its attributes (or null), its label (or null) and count. */
	public static class Event {
		public final String name, label;
		public final Map<String, String> attribs;
		public final int count;

		Event(String name, Map<String, String> attribs, String label, int count) {
			this.name = name;
			this.attribs = attribs == null ? null : new HashMap<String, String>(attribs);
			this.label = label;
			this.count = count;
		}
	}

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
