/*
 * Checks that AnalyticKit fans activity pause/resume and event logging out to the com.umeng
 * MobclickAgent, the com.valtaren.analytics MobclickAgent and StatService as the GameLogic flags
 * allow, and that it reads remote config from MobclickAgent.config. setUp saves the three static
 * flags, turns the two extra SDKs on and 91 off, and clears every recorded list and AnalyticKit's
 * attribute map. tearDown puts the flags back for other tests. um and va flatten a recorded event
 * into one string for comparison.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.*;

import com.nd.commplatform.NdCommplatform;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticKitTest {
	ActivityController<FindSomething> game;
	/**
	 * Flag values from before setUp, in the order useValtarenAnalytics, useTencent, use91Platform,
	 * restored by tearDown.
	 */
	boolean[] flags;

	@Before
	public void setUp() {
		// The activity is built before the recorders are cleared, so calls made during setup are
		// not counted.
		game = Robolectric.buildActivity(FindSomething.class).setup();
		flags = new boolean[] {GameLogic.useValtarenAnalytics, GameLogic.useTencent, GameLogic.use91Platform};
		GameLogic.useValtarenAnalytics = true;
		GameLogic.useTencent = true;
		GameLogic.use91Platform = false;
		MobclickAgent.resumes.clear();
		MobclickAgent.pauses.clear();
		MobclickAgent.events.clear();
		MobclickAgent.config.clear();
		com.valtaren.analytics.MobclickAgent.resumes.clear();
		com.valtaren.analytics.MobclickAgent.pauses.clear();
		com.valtaren.analytics.MobclickAgent.events.clear();
		StatService.resumes.clear();
		StatService.pauses.clear();
		AnalyticKit.attriMap.clear();
	}

	@After
	public void tearDown() {
		GameLogic.useValtarenAnalytics = flags[0];
		GameLogic.useTencent = flags[1];
		GameLogic.use91Platform = flags[2];
	}

	private static String um(int i) {
		MobclickAgent.Event e = MobclickAgent.events.get(i);
		// Concatenation prints absent fields as "null", so an event named Start with no
		// attributes, no label and count 1 reads "Startnullnull1".
		return e.name + e.attribs + e.label + e.count;
	}

	private static String va(int i) {
		// Events from the com.valtaren.analytics recorder are read as the com.umeng
		// MobclickAgent.Event type, so one string format serves both SDKs.
		MobclickAgent.Event e = com.valtaren.analytics.MobclickAgent.events.get(i);
		return e.name + e.attribs + e.label + e.count;
	}

	/** The activity's pause/resume and each log call reach all three SDKs with their data. */
	@Test
	public void callsReachEveryAnalyticsSdk() {
		FindSomething a = game.get();
		// A single pause and resume must reach each SDK exactly once, with the activity itself as
		// the argument.
		game.pause().resume();
		assertEquals(Arrays.asList(a), MobclickAgent.pauses);
		assertEquals(Arrays.asList(a), MobclickAgent.resumes);
		assertEquals(Arrays.asList(a), com.valtaren.analytics.MobclickAgent.pauses);
		assertEquals(Arrays.asList(a), com.valtaren.analytics.MobclickAgent.resumes);
		assertEquals(Arrays.asList(a), StatService.pauses);
		assertEquals(Arrays.asList(a), StatService.resumes);

		AnalyticKit.logEvent("Start");
		AnalyticKit.addParam("level", "3");
		// logParam sends the params added since the last logParam as the event's attributes, here
		// {level=3}.
		AnalyticKit.logParam("Win");
		// Label "5000" and count 2 give "Start_Coin_Buynull50002": no attributes, then the label,
		// then the count.
		AnalyticKit.logEventWithLabelAndAcc("Start_Coin_Buy", "5000", 2);
		assertEquals("Startnullnull1", um(0));
		assertEquals("Win{level=3}null1", um(1));
		assertEquals("Start_Coin_Buynull50002", um(2));
		assertEquals("Startnullnull1", va(0));
		assertEquals("Win{level=3}null1", va(1));
		assertEquals("Start_Coin_Buynull50002", va(2));

		MobclickAgent.config.put("CMCCOpenUI", "1");
		MobclickAgent.config.put("lives", "7");
		assertEquals("1", AnalyticKit.getConfigString("CMCCOpenUI"));
		// A key missing from config reads as an empty string.
		assertEquals("", AnalyticKit.getConfigString("unset"));
		// The stored "7" parses to 7, so the default 3 is not used.
		assertEquals(7, AnalyticKit.getConfigInt("lives", 3));

		AnalyticKit.isUpdateShow = true;
		AnalyticKit.checkUpdate(a);
		assertFalse(AnalyticKit.isUpdateShow);
	}

	@Test
	public void checkUpdateWith91LogsIn() {
		// With use91Platform on, checkUpdate also logs in to NdCommplatform, which the assertion
		// on NdCommplatform.a().i() checks.
		GameLogic.use91Platform = true;
		NdCommplatform.setTestLogin(true);
		AnalyticKit.isUpdateShow = true;
		try {
			AnalyticKit.checkUpdate(game.get());
			assertFalse(AnalyticKit.isUpdateShow);
			assertTrue(NdCommplatform.a().i());
		} finally {
			// Cleanup sits in finally so a failed assertion still resets the 91 login and cancels
			// and drops any BuyInfoManager poll timer that is left set.
			NdCommplatform.setTestLogin(false);
			NdCommplatform.a().b();
			if (BuyInfoManager.pollTimer != null)
				BuyInfoManager.pollTimer.cancel();
			BuyInfoManager.pollTimer = null;
		}
	}

	@Test
	public void emptyEventNamesAreDropped() {
		// All three logging forms drop an empty event name, so neither MobclickAgent records
		// anything.
		AnalyticKit.logEvent("");
		AnalyticKit.logEventWithAttribs("", Collections.singletonMap("k", "v"));
		AnalyticKit.logEventWithLabelAndAcc("", "label", 1);
		assertTrue(MobclickAgent.events.isEmpty());
		assertTrue(com.valtaren.analytics.MobclickAgent.events.isEmpty());
	}

	@Test
	public void logParamClearsTheParamsForTheNextEvent() {
		AnalyticKit.addParam("a", "1");
		AnalyticKit.logParam("First");
		// The second event carries an empty map, which shows that logParam clears the params after
		// sending them.
		AnalyticKit.logParam("Second");
		assertEquals("First{a=1}null1", um(0));
		assertEquals("Second{}null1", um(1));
	}

	@Test
	public void flagsOffReachOnlyUmeng() {
		// With both extra flags off, only the com.umeng MobclickAgent receives the resume and the
		// event.
		GameLogic.useValtarenAnalytics = false;
		GameLogic.useTencent = false;
		game.pause().resume();
		AnalyticKit.logEvent("Start");
		assertEquals(1, MobclickAgent.resumes.size());
		assertEquals(1, MobclickAgent.events.size());
		assertTrue(com.valtaren.analytics.MobclickAgent.resumes.isEmpty());
		assertTrue(com.valtaren.analytics.MobclickAgent.pauses.isEmpty());
		assertTrue(com.valtaren.analytics.MobclickAgent.events.isEmpty());
		assertTrue(StatService.resumes.isEmpty());
		assertTrue(StatService.pauses.isEmpty());
	}

	@Test
	public void getConfigIntFallsBackToTheDefault() {
		// An empty key, a non-numeric value and a missing key all give the default 3, even though
		// config holds "7" under the empty key.
		MobclickAgent.config.put("", "7");
		MobclickAgent.config.put("name", "seven");
		assertEquals(3, AnalyticKit.getConfigInt("", 3));
		assertEquals(3, AnalyticKit.getConfigInt("name", 3));
		assertEquals(3, AnalyticKit.getConfigInt("unset", 3));
	}
}
