/*
 * Takes the FindSomething activity through its lifecycle and checks what it sets up: the static
 * Cocos2dxActivity.instance, the GL surface view and text field, the GameLogic settings read from
 * the manifest, and the NdToolBar used when use91Platform is on. The tests change GameLogic's
 * static flags, so resetFlags sets use91Platform and useTencent back to false and showSkillPage to
 * true after each one. The last test writes USE_TENCENT into the app's metadata before building
 * the activity, which shows that this setting drives both the flag and tencentAuth.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nd.commplatform.gc.widget.NdToolBar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	@After
	public void resetFlags() {
		GameLogic.use91Platform = GameLogic.useTencent = false;
		GameLogic.showSkillPage = true;
	}

	@Test
	public void gameScreenRunsThroughItsLifecycle() {
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		FindSomething game = c.get();
		assertSame(game, Cocos2dxActivity.instance);
		assertTrue(GameHelper.getSurfaceView(game) instanceof Cocos2dxGLSurfaceView);
		assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		// the manifest's settings: no outside platform, all shop pages
		assertFalse(GameLogic.use91Platform || GameLogic.useTencent || GameLogic.useBillingChannel || GameLogic.useMobileBilling);
		assertTrue(GameLogic.showSkillPage && GameLogic.showBonusPage && GameLogic.showSkill1);
		assertEquals("YOUR_GAME_KEY", GameLogic.gameKey);
		assertEquals(5, GameLogic.productIds.length);
		assertFalse(AnalyticKit.isUpdateShow);
		// One more full cycle, including a new intent, which must complete without throwing.
		c.pause().stop().restart().start().resume().newIntent(new Intent()).pause().stop().destroy();
	}

	@Test
	public void toolBarOf91IsShownOnUiThreadAndHidden() {
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		// The flag is turned on after setup, so the toolbar appears only when the work from
		// postToMainLooper runs as the looper idles.
		GameLogic.use91Platform = true;
		FindSomething.postToMainLooper();
		shadowOf(Looper.getMainLooper()).idle();
		NdToolBar bar = ReflectionHelpers.getField(c.get(), "toolBar");
		assertTrue(bar.shown);
		c.get().hideToolBar();
		assertFalse(bar.shown);
		c.get().showToolBar();
		assertTrue(bar.shown);
		c.pause().stop().destroy();
		// Destroying the activity recycles the toolbar it showed.
		assertTrue(bar.recycled);
	}

	@Test
	public void gameScreenWith91ClosesBeforeItsToolBarIsShown() {
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		GameLogic.use91Platform = true;
		// Closing before postToMainLooper has run must not throw and must leave
		// RewardWallKit.listener null.
		c.pause().stop().destroy();
		assertNull(RewardWallKit.listener);
	}

	@Test
	public void tencentSettingDrivesBothQqSignInAndActivityResult() {
		// The metadata is changed in Robolectric's package manager before the activity is built,
		// because the activity reads it during setup.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("USE_TENCENT", "true");
		FindSomething game = Robolectric.buildActivity(FindSomething.class).setup().get();
		assertTrue(GameLogic.useTencent);
		assertNotNull(PlatformSDK.tencentAuth);
		// Request code 1 with result 0 and no data must be handled without throwing.
		game.onActivityResult(1, 0, null);
	}
}
