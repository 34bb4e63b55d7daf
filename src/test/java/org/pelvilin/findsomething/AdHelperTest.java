/*
 * Checks that starting FindSomething initialises the a_2 SDK class with the activity and four
 * fixed start arguments, that both of AdHelper's plaque calls reach PlaqueSDK, and that destroying
 * the activity closes a_2 again. a_2 and PlaqueSDK hold static state, so the test resets it before
 * building the activity.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.*;

import com.qiang.escore.plaque.PlaqueSDK;
import com.qiang.escore.sdk.a_2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
	/** The game starts the ad SDK, plaque ads reach their SDK, and closing the game closes it. */
	@Test
	public void adCallsReachTheAdSdks() {
		a_2.started = null;
		PlaqueSDK.shown.clear();
		ActivityController<FindSomething> game = Robolectric.buildActivity(FindSomething.class).setup();
		FindSomething a = game.get();
		assertSame(a, a_2.context);
		assertArrayEquals(new String[] {"YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_CHANNEL_ID", "sdk 3.1.3"}, a_2.started);
		assertTrue(a_2.open);

		AdHelper.showPlaqueAd(a);
		AdHelper.showPlaqueAdWithSlot(a, 4);
		assertSame(a, PlaqueSDK.context);
		// Both calls record the value 2, including the one given slot 4.
		assertEquals(Arrays.asList(2, 2), PlaqueSDK.shown);

		game.pause().stop().destroy();
		assertFalse(a_2.open);
	}
}
