/*
 * Runs the real start-up path without a device. It builds the launcher activity and prints its
 * view tree, then drives the main looper until the launcher finishes. Finally it builds whatever
 * activity the launcher started, using the launcher's intent, and prints that tree too. Each
 * printed line is indented two spaces per level and shows the view's class, its resource id name
 * (or the number when there is none) and any TextView text.
 */
package org.pelvilin.findsomething;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as host: the launcher screen, its task, then the screen it
 * asks for; prints each screen's views. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity launch = Robolectric.buildActivity(LauchActivity.class).setup().get();
		print(launch);
		// Waits at most 500 passes of 10 ms, about five seconds of wall time. Each pass sleeps so
		// background threads can make progress, then runs whatever they posted to the main looper;
		// the loop ends early once the launcher finishes.
		for (int n = 0; n < 500 && !launch.isFinishing(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the launcher started no activity this is null, and the next line throws
		// NullPointerException.
		Intent next = shadowOf(launch).getNextStartedActivity();
		// asSubclass throws ClassCastException if the started component is not an Activity.
		print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), "");
	}

	static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				// Ids that belong to no resource, such as ones set in code, make this throw; the
				// catch then prints the number instead.
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				line += " #" + view.getId();
			}
		}
		if (view instanceof TextView)
			line += " \"" + ((TextView)view).getText() + "\"";
		System.out.println(line);
		// Children are printed depth-first in child order, each level two spaces deeper than its
		// parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
