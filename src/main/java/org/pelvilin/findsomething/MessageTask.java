/*
 * Callable that passes a received battle message to the engine as one byte range starting at
 * offset 0; only the message is kept, not the activity.
 */
package org.pelvilin.findsomething;

import com.valtaren.gk.battle.model.RealTimeMessage;

import java.util.concurrent.Callable;

/**
 * Hands a battle message's bytes to the engine. Runs on the GL thread.
 */
public class MessageTask implements Callable<Void> {
	private final RealTimeMessage message;

	public MessageTask(final FindSomething activity, final RealTimeMessage message) {
		this.message = message;
	}

	@Override
	public Void call() {
		// Reading the data once means the same array supplies both the bytes and the length.
		final byte[] data = message.getMessageData();
		NativeInfo.receiveData(data, 0, data.length);
		return null;
	}
}
