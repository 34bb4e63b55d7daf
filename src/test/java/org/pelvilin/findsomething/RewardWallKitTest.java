/*
 * Starts the game activity under Robolectric and asserts that it becomes the reward wall
 * listener's activity and gives the "FindSomeThing" SOCIAL service an SSO handler. It then checks
 * that RewardWallKit.resumed follows the game's resume and the shop activity's pause, and that
 * destroying the game clears the listener.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.*;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import org.cocos2dx.lib.FoxGameRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RewardWallKitTest {
	/** The game sets up the reward wall and the umeng social service; lifecycle moves the wall. */
	@Test
	public void rewardWallFollowsTheLifecycleAndSnsIsSetUp() {
		// Emptying the shared service map first means any handler found below was set during this
		// setup, not left behind by an earlier test.
		UMServiceFactory.services.clear();
		ActivityController<FindSomething> game = Robolectric.buildActivity(FindSomething.class).setup();
		assertSame(game.get(), RewardWallKit.listener.activity);
		assertNotNull(UMServiceFactory.getUMSocialService("FindSomeThing", RequestType.SOCIAL).getConfig().i());

		// The old value is saved here and put back in the finally block, so the forced true lasts
		// only for the pause and resume and cannot reach later tests in the same process.
		boolean inited = FoxGameRenderer.hasInited;
		FoxGameRenderer.hasInited = true;
		try {
			game.pause().resume();
		} finally {
			FoxGameRenderer.hasInited = inited;
		}
		assertTrue(RewardWallKit.resumed);
		ActivityController<HelperViewActivity> shop = Robolectric.buildActivity(HelperViewActivity.class).setup().pause();
		assertFalse(RewardWallKit.resumed);
		shop.stop().destroy();

		game.pause().stop().destroy();
		assertNull(RewardWallKit.listener);
	}
}
