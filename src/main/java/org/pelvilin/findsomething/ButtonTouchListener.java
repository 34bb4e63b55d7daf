/*
 * Gives touch feedback on a shop row by dropping its alpha to half on press and restoring it on
 * release or cancel.
 */
package org.pelvilin.findsomething;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the view while a finger is down on it; returns false so the click still goes through.
 */
public class ButtonTouchListener implements View.OnTouchListener {
	private final View view;

	public ButtonTouchListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		// Cancel is grouped with up so that a gesture taken off the view does not leave it dimmed.
		case MotionEvent.ACTION_CANCEL:
			view.setAlpha(1f);
			break;
		}
		return false;
	}
}
