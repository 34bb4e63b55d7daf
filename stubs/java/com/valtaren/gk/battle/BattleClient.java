package com.valtaren.gk.battle;

import android.app.Activity;
import android.content.Intent;

import com.valtaren.gk.battle.listener.MessageReceivedListener;
import com.valtaren.gk.battle.model.Participant;
import com.valtaren.gk.battle.model.RealTimeMessage;

/**
 * Stand-in for the battle SDK's client. An in-process server: register puts the player and one
 * opponent into a new room and tells the listener synchronously, on the calling thread; a message
 * sent to that room comes back synchronously as the opponent's message.
 */
public class BattleClient {
	private static final BattleClient INSTANCE = new BattleClient();
	private Class<?> gameActivity;
	private int rooms;
	private Participant player;
	private MessageReceivedListener listener;

	public static BattleClient getInstance() {
		return INSTANCE;
	}

	/** Keeps the activity class the battle opens; called again on each restart. */
	public void initBattleClient(Activity activity, Class<?> gameActivity, boolean debug) {
		this.gameActivity = gameActivity;
	}

	public Class<?> getGameActivity() {
		return gameActivity;
	}

	public void register(Activity activity, MessageReceivedListener listener, Intent intent) {
		this.listener = listener;
		rooms++;
		BattleData.Room room = new BattleData.Room("room" + rooms);
		player = new Participant("rk" + rooms + "a");
		room.getParticipants().add(player);
		room.getParticipants().add(new Participant("rk" + rooms + "b"));
		BattleData.getInstance().setCurrentRoom(room);
		listener.onInitCompleted(true);
	}

	public Participant getPlayer() {
		return player;
	}

	/**
	 * Sends data to the room; the opponent answers with the same bytes. The answer goes to
	 * receiver, or to the registered listener when receiver is null. A room other than the
	 * current one receives nothing.
	 */
	public void sendMessage(byte[] data, String roomId, MessageReceivedListener receiver) {
		BattleData.Room room = BattleData.getInstance().getCurrentRoom();
		if (room == null || !room.getRoomId().equals(roomId))
			return;
		(receiver != null ? receiver : listener).onMessageReceived(new RealTimeMessage(data.clone()));
	}
}
