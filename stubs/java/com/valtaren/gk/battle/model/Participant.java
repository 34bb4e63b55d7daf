package com.valtaren.gk.battle.model;

/**
 * Stand-in for the battle SDK's room member, known by its rk uid.
 */
public class Participant {
	private final String rkUid;

	public Participant(String rkUid) {
		this.rkUid = rkUid;
	}

	public String getRkUid() {
		return rkUid;
	}
}
