package com.valtaren.gk.battle.model;

/**
 * Stand-in for the battle SDK's real-time message: the bytes one room member sent.
 */
public class RealTimeMessage {
	private final byte[] data;

	public RealTimeMessage(byte[] data) {
		this.data = data;
	}

	public byte[] getMessageData() {
		return data;
	}
}
