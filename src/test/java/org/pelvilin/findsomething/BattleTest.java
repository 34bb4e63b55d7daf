/*
 * Runs a two-player battle end to end against BattleClient and BattleCenter from a Robolectric
 * FindSomething activity. The lifecycle cycle registers the game activity, newIntent fills the
 * score map for a new room, a protocol message is queued to the GL thread and handled there, and
 * submitBattleResult produces the JSON score that BattleCenter keeps. The second test checks that
 * a further intent replaces the previous room's players rather than adding to them.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtaren.gk.battle.BattleCenter;
import com.valtaren.gk.battle.BattleClient;
import com.valtaren.gk.battle.BattleData;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	/** Register, the match starts, a message goes out and comes back, the result is submitted. */
	@Test
	public void battleFromRegisterToSubmittedResult() throws Exception {
		// BattleClient is a singleton, so this initialisation and the room it later holds are
		// static state shared with the other test in the same JVM.
		BattleClient.getInstance().initBattleClient(null, null, false);
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		// A full stop, restart and resume cycle must leave FindSomething registered as the game
		// activity.
		c.pause().stop().restart().start().resume();
		assertSame(FindSomething.class, BattleClient.getInstance().getGameActivity());

		c.newIntent(new Intent());
		String self = BattleClient.getInstance().getPlayer().getRkUid();
		// scoreMap keys each player's rk_uid to a score holder, and the local player's entry is
		// the very object held in selfScore; two entries means the local player plus one opponent.
		assertSame(FindSomething.selfScore, FindSomething.scoreMap.get(self));
		assertEquals(2, FindSomething.scoreMap.size());
		// InitCompletedRunnable runs NativeInfo.onStartMatch on the main looper
		shadowOf(Looper.getMainLooper()).idle();

		// Hold the GL thread, so the message's task can be taken from its queue before it runs.
		Cocos2dxGLSurfaceView view = GameHelper.getSurfaceView(c.get());
		// held proves the blocking task is running on the GL thread, and release lets it finish.
		// Both waits are capped at five seconds so neither thread can stay blocked.
		CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		view.queueEvent(() -> {
			held.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		assertTrue(held.await(5, TimeUnit.SECONDS));
		// The bytes are queued as a task behind the blocking one, so it is still waiting in
		// mEventQueue when read.
		FindSomething.sendProtocol(new byte[] {7, 1, 2});
		// The blocking task has already been taken off the private queue, so index 0 is the
		// message task.
		List<Runnable> queue = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mGLThread"), "mEventQueue");
		FutureTask<?> message = (FutureTask<?>) queue.get(0);
		release.countDown();
		// MessageTask handed the bytes to NativeInfo.receiveData without an error
		assertNull(message.get(5, TimeUnit.SECONDS));

		// The arguments are the local player's find count, time and result, then the opponent's.
		// In data, entry 0 is the local player and entry 1 the opponent.
		FindSomething.submitBattleResult(6, 31.5f, true, 4, 40f, false);
		JSONArray data = new JSONObject(BattleCenter.getLastScore()).getJSONArray("data");
		assertEquals(2, data.length());
		JSONObject me = data.getJSONObject(0), enemy = data.getJSONObject(1);
		assertEquals(self, me.getString("rk_uid"));
		assertEquals(6, me.getInt("find_num"));
		assertEquals(31.5, me.getDouble("time"), 0);
		assertTrue(me.getBoolean("result"));
		// The opponent's rk_uid is the second participant of the current room.
		assertEquals(BattleData.getInstance().getCurrentRoom().getParticipants().get(1).getRkUid(),
				enemy.getString("rk_uid"));
		assertEquals(4, enemy.getInt("find_num"));
		assertEquals(40.0, enemy.getDouble("time"), 0);
		assertEquals(false, enemy.getBoolean("result"));
	}

	/** initPlayers starts each battle afresh: the result names only the new room's players. */
	@Test
	public void newBattleReplacesThePreviousPlayers() throws Exception {
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		c.newIntent(new Intent());
		String before = BattleClient.getInstance().getPlayer().getRkUid();
		// A second new intent starts another room. The submitted result must hold two entries that
		// name the new player and not the earlier one.
		c.newIntent(new Intent());
		FindSomething.submitBattleResult(1, 2f, false, 3, 4f, true);
		String json = BattleCenter.getLastScore();
		assertEquals(2, new JSONObject(json).getJSONArray("data").length());
		assertTrue(json.contains(BattleClient.getInstance().getPlayer().getRkUid()));
		// Quoting the earlier id keeps it from matching as part of a longer string.
		assertFalse(json.contains("\"" + before + "\""));
	}
}
