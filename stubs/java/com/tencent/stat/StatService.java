// Stand-in for the Tencent stats SDK: keeps the contexts of resumes (d) and pauses (e).
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	/** Contexts given to d (resume) and e (pause), in call order. */
	public static final List<Context> resumes = new ArrayList<Context>(), pauses = new ArrayList<Context>();

	public static void d(Context context) {
		resumes.add(context);
	}

	public static void e(Context context) {
		pauses.add(context);
	}
}
