/*
 * Checks BuyInfoManager's purchase flow against NdCommplatform: log in, order a product index,
 * credit coins through NativeInfo once the order is paid, and poll for orders paid later.
 * NdCommplatform keeps its login, payment and orders as static test state, and BuyInfoManager
 * keeps a static pollTimer. setUp and tearDown therefore reset both around every test, and setUp
 * also turns the billing channel on and test products off.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.commplatform.NdCommplatform;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyInfoManagerTest {
	FindSomething game;

	@Before
	public void setUp() {
		// Cancels any timer left by an earlier test before the activity is built.
		stopTimer();
		game = Robolectric.buildActivity(FindSomething.class).setup().get();
		GameLogic.useBillingChannel = true;
		GameLogic.useTestProduct = false;
		NdCommplatform.a().b();
		NdCommplatform.a().orders.clear();
	}

	@After
	public void tearDown() {
		stopTimer();
		NdCommplatform.setTestLogin(false);
		NdCommplatform.setTestPaid(false);
		NdCommplatform.a().b();
	}

	/**
	 * Cancels and clears the static timer so no poll runs after the test; it does nothing when no
	 * timer is set.
	 */
	private static void stopTimer() {
		if (BuyInfoManager.pollTimer != null)
			BuyInfoManager.pollTimer.cancel();
		BuyInfoManager.pollTimer = null;
	}

	/** Pay index 2 logs in to 91, buys, credits 24000 coins once and starts polling. */
	@Test
	public void payLogsInBuysAndCreditsOnce() {
		NdCommplatform.setTestLogin(true);
		NdCommplatform.setTestPaid(true);
		int before = NativeInfo.getCoin();
		// Index 2 is the 24000-coin pack, and the order records productIds[2].
		PlatformSDK.pay(game, 2);
		assertEquals(before + 24000, NativeInfo.getCoin());
		assertEquals("购买成功：24000个金币", ShadowToast.getTextOfLatestToast());
		MobclickAgent.Event e = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
		assertEquals("Start_Coin_Buy 24000个金币", e.name + " " + e.label);
		assertEquals(GameLogic.productIds[2], NdCommplatform.a().orders.get(0).productId);
		assertNotNull(BuyInfoManager.pollTimer);
		// A query after crediting must not credit the same paid order again, so the coins stay at
		// before + 24000.
		BuyInfoManager.queryBuyItems(game);
		assertEquals(before + 24000, NativeInfo.getCoin());
	}

	/** An order paid only later is credited by the next poll, once. */
	@Test
	public void pollCreditsOrderPaidLaterOnce() {
		NdCommplatform.setTestLogin(true);
		int before = NativeInfo.getCoin();
		// The login succeeds but the order is unpaid, so a failure toast shows and no coins are
		// added.
		BuyInfoManager.loginAndBuy(game, 1);
		assertEquals("购买失败：11000个金币", ShadowToast.getTextOfLatestToast());
		assertEquals(before, NativeInfo.getCoin());
		NdCommplatform.a().orders.get(0).paid = true;
		// Two polls, each followed by idling the main looper: the first credits 11000 and the
		// second adds nothing, which leaves before + 11000.
		for (int i = 0; i < 2; i++) {
			new PollTask().run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(before + 11000, NativeInfo.getCoin());
	}

	/** A failed login buys nothing and starts no polling. */
	@Test
	public void failedLoginBuysNothing() {
		// The test login is off here, so loginAndBuy places no order and never starts the poll
		// timer.
		BuyInfoManager.loginAndBuy(game, 1);
		assertTrue(NdCommplatform.a().orders.isEmpty());
		assertNull(BuyInfoManager.pollTimer);
	}
}
