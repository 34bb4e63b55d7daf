package com.valtaren.gk.battle.listener;

import com.valtaren.gk.battle.model.RealTimeMessage;

/**
 * Stand-in for the battle SDK's room listener: told when the room is joined and when a message
 * from the opponent arrives.
 */
public interface MessageReceivedListener {
	void onInitCompleted(boolean success);

	void onMessageReceived(RealTimeMessage message);
}
