/*
 * Runnable that shows a one-button dialog with the text for a result code; the code indexes
 * MESSAGES directly, so only 0, 1 and 2 work, and any other value throws
 * ArrayIndexOutOfBoundsException when the runnable runs.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the result of a purchase. The index is the result code: PAID, FAILED or CANCELLED.
 */
public class PayResultRunnable implements Runnable {
	static final int PAID = 0, FAILED = 1, CANCELLED = 2;
	/**
	 * The order must follow the codes above: MESSAGES[CANCELLED] is the third text.
	 */
	static final String[] MESSAGES = {"购买成功", "购买失败", "购买已取消"};
	private final int index;
	private final Activity activity;

	public PayResultRunnable(int index, Activity activity) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(activity)
				.setMessage(MESSAGES[index])
				.setPositiveButton("ok", null)
				.setCancelable(true)
				.show();
	}
}
