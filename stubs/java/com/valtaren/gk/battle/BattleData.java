package com.valtaren.gk.battle;

import com.valtaren.gk.battle.model.Participant;

import java.util.ArrayList;

/**
 * Stand-in for the battle SDK's data holder: the room the player is in (null until register).
 */
public class BattleData {
	private static final BattleData INSTANCE = new BattleData();
	private Room currentRoom;

	public static BattleData getInstance() {
		return INSTANCE;
	}

	public Room getCurrentRoom() {
		return currentRoom;
	}

	void setCurrentRoom(Room room) {
		currentRoom = room;
	}

	/** A room id and its members, in joining order. */
	public static class Room {
		private final String roomId;
		private final ArrayList<Participant> participants = new ArrayList<Participant>();

		Room(String roomId) {
			this.roomId = roomId;
		}

		public String getRoomId() {
			return roomId;
		}

		public ArrayList<Participant> getParticipants() {
			return participants;
		}
	}
}
