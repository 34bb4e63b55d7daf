// Stand-in for the Umeng analytics SDK: keeps every call in static lists and answers online
// config look-ups from a local map.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	/** One sent event: its name, a copy of its attributes (or null), its label and count. */
	public static class Event {
		public final String name, label;
		public final Map<String, String> attribs;
		public final int count;

		public Event(String name, Map<String, String> attribs, String label, int count) {
			this.name = name;
			this.attribs = attribs == null ? null : new HashMap<String, String>(attribs);
			this.label = label;
			this.count = count;
		}
	}

	/** Contexts given to b (resume), a (pause), c and d, in call order. */
	public static final List<Context> resumes = new ArrayList<Context>(), pauses = new ArrayList<Context>(),
			cCalls = new ArrayList<Context>(), dCalls = new ArrayList<Context>();
	/** Events in the order sent. */
	public static final List<Event> events = new ArrayList<Event>();
	/** Online config values that b(Context, String) answers; a test may put values in. */
	public static final Map<String, String> config = new HashMap<String, String>();

	public static void b(Context context) {
		resumes.add(context);
	}

	public static void a(Context context) {
		pauses.add(context);
	}

	public static void c(Context context) {
		cCalls.add(context);
	}

	public static void d(Context context) {
		dCalls.add(context);
	}

	public static void a(Context context, String event) {
		events.add(new Event(event, null, null, 1));
	}

	public static void a(Context context, String event, Map<String, String> attribs) {
		events.add(new Event(event, attribs, null, 1));
	}

	public static void a(Context context, String event, String label, int count) {
		events.add(new Event(event, null, label, count));
	}

	/** The online config value of key, "" when unset. */
	public static String b(Context context, String key) {
		String value = config.get(key);
		return value == null ? "" : value;
	}
}
