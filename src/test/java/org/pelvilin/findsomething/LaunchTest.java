/*
 * Checks that LauchActivity shows a single content view, then, once its work is done, finishes and
 * starts FindSomething.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchShowsViewThenStartsGameAfterTask() throws Exception {
		LauchActivity launch = Robolectric.buildActivity(LauchActivity.class).setup().get();
		assertEquals(1, ((ViewGroup)launch.findViewById(android.R.id.content)).getChildCount());
		// The work finishes off the main thread, so the loop sleeps 10 ms and idles the main
		// looper up to 500 times, about five seconds, stopping as soon as the activity is
		// finishing.
		for (int n = 0; n < 500 && !launch.isFinishing(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(launch.isFinishing());
		assertEquals(FindSomething.class.getName(),
				shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}
}
