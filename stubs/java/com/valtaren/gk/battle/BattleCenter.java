package com.valtaren.gk.battle;

import android.content.Context;

/**
 * Stand-in for the battle SDK's score service: keeps the last battle score submitted.
 */
public class BattleCenter {
	private static String lastScore;

	public static void submitBattleScore(Context context, String json) {
		lastScore = json;
	}

	/** The JSON of the last submitted score, or null. */
	public static String getLastScore() {
		return lastScore;
	}
}
