/*
 * Bridges the UI thread and the GL thread. Every input the view gets is copied into plain values
 * and queued with queueEvent, so FoxGameRenderer handles it on the GL thread between frames.
 * setTextField links an edit text whose changes arrive through insertText and deleteBackward. Size
 * changes alone go to the renderer directly, on the UI thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's GL view: renders through FoxGameRenderer and hands input, typed text, pause and
 * resume to it on the GL thread.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	FoxGameRenderer renderer;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being focusable in touch mode lets the view receive key events such as back.
		setFocusableInTouchMode(true);
		renderer = new FoxGameRenderer();
		setRenderer(renderer);
	}

	public void setTextField(Cocos2dxEditText textField) {
		textField.mainView = this;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer.setScreenWidthAndHeight(w, h);
	}

	@Override
	public void onPause() {
		// The pause event is queued before super.onPause pauses the GL thread.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleOnPause();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		// super.onResume restarts the GL thread before the resume event is queued.
		super.onResume();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleOnResume();
			}
		});
	}

	public void insertText(final String text) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleInsertText(text);
			}
		});
	}

	public void deleteBackward() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleDeleteBackward();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every pointer is copied now because the MotionEvent may be recycled after this method
		// returns, so the queued runnable must not touch event.
		final int count = event.getPointerCount();
		final int[] ids = new int[count];
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int n = 0; n < count; n++) {
			ids[n] = event.getPointerId(n);
			xs[n] = event.getX(n);
			ys[n] = event.getY(n);
		}
		// Index of the pointer that went down or up: with ids [3, 7] and action index 1, pointer 7
		// is reported.
		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					// Down and up report a single pointer, while move and cancel pass every
					// pointer.
					renderer.handleActionDown(ids[index], xs[index], ys[index]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					renderer.handleActionUp(ids[index], xs[index], ys[index]);
					break;
				case MotionEvent.ACTION_MOVE:
					renderer.handleActionMove(ids, xs, ys);
					break;
				case MotionEvent.ACTION_CANCEL:
					renderer.handleActionCancel(ids, xs, ys);
					break;
				}
			}
		});
		// Every touch is consumed, including actions the switch ignores.
		return true;
	}

	/** Back and menu go to the game; other keys keep their usual meaning. */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU)
			return super.onKeyDown(keyCode, event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.handleKeyDown(keyCode);
			}
		});
		// Back and menu are consumed here, so the activity's own handling of them does not run.
		return true;
	}
}
