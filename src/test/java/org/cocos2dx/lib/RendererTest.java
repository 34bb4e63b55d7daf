/*
 * Drives Cocos2dxGLSurfaceView inside a Robolectric FindSomething activity and swaps in a Recorder
 * renderer to check that touch, key, text-edit and lifecycle events all reach FoxGameRenderer's
 * handle* methods on the GL thread. With no EGL, the test calls onSurfaceCreated and onDrawFrame
 * itself with a GL proxy that does nothing. Before each assertion, runQueued waits until the GL
 * thread's event queue has been worked through. The test also shows that hasInited stays false
 * through ten drawn frames and turns true on the eleventh, and that the renderer's content text
 * follows the edit field.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvilin.findsomething.FindSomething;
import org.pelvilin.findsomething.GameHelper;
import org.pelvilin.findsomething.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	/** GL that does nothing: Robolectric has no EGL, so the test draws the frames itself. */
	static final GL10 GL = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (p, m, args) -> m.getReturnType() == String.class ? "" : null);

	/** Notes each handle* call with the thread it runs on. */
	static class Recorder extends FoxGameRenderer {
		final List<String> calls = new ArrayList<String>();
		/**
		 * The suffix is true only when the thread's name starts with GLThread, which is how the
		 * assertions tell GL-thread calls from main-thread ones; "down@true" means
		 * handleActionDown ran on the GL thread.
		 */
		void note(String s) { calls.add(s + "@" + Thread.currentThread().getName().startsWith("GLThread")); }
		public void handleActionDown(int id, float x, float y) { note("down"); super.handleActionDown(id, x, y); }
		public void handleActionMove(int[] ids, float[] xs, float[] ys) { note("move"); super.handleActionMove(ids, xs, ys); }
		public void handleActionUp(int id, float x, float y) { note("up"); super.handleActionUp(id, x, y); }
		public void handleKeyDown(int keyCode) { note("key"); super.handleKeyDown(keyCode); }
		public void handleInsertText(String text) { note("insert"); super.handleInsertText(text); }
		public void handleDeleteBackward() { note("delete"); super.handleDeleteBackward(); }
		public void handleOnPause() { note("pause"); super.handleOnPause(); }
		public void handleOnResume() { note("resume"); super.handleOnResume(); }
	}

	/** Waits until the GL thread has run every event queued before. */
	static void runQueued(Cocos2dxGLSurfaceView view) throws Exception {
		// The task does nothing. Because the GL thread runs queued events in order, its completion
		// proves every earlier event has run, and get gives up after five seconds rather than
		// hanging the test.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		view.queueEvent(done);
		done.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void startupFramesThenNativeInitAndEventsReachRendererOnGlThread() throws Exception {
		ActivityController<FindSomething> c = Robolectric.buildActivity(FindSomething.class).setup();
		Cocos2dxGLSurfaceView view = GameHelper.getSurfaceView(c.get());
		// Setup alone must have sized the original renderer, whose screenWidth equals the view's
		// width.
		assertEquals(view.getWidth(), (int)ReflectionHelpers.getField(view.renderer, "screenWidth"));
		// Drains whatever setup queued for the original renderer before the Recorder replaces it,
		// so those events are not recorded.
		runQueued(view);
		Recorder r = new Recorder();
		view.renderer = r;
		EditText field = (EditText)c.get().findViewById(R.id.textField);
		// Taken before any edit, so later checks compare against the starting content.
		String typed = r.getContentText();

		r.onSurfaceCreated(GL, null);
		field.append("z");
		runQueued(view);
		// One append is seen as exactly one insert, run on the GL thread.
		assertEquals(Arrays.asList("insert@true"), r.calls);
		// Right after the surface is created, this first append leaves getContentText unchanged.
		assertEquals(typed, r.getContentText());
		for (int n = 0; n < 10; n++)
			r.onDrawFrame(GL);
		assertFalse(FoxGameRenderer.hasInited);
		r.onDrawFrame(GL);
		assertTrue(FoxGameRenderer.hasInited);

		// Cleared so that only the second batch of events is compared, in order.
		r.calls.clear();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12, 22, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		field.append("ab");
		// Appending "ab" gives one insert and deleting the last character gives one delete, so the
		// content ends as the starting text plus "a".
		field.getText().delete(field.length() - 1, field.length());
		// Pausing and resuming the activity reach the renderer as handleOnPause and
		// handleOnResume, also on the GL thread.
		c.pause().resume();
		runQueued(view);
		assertEquals(Arrays.asList("down@true", "move@true", "up@true", "key@true", "insert@true",
				"delete@true", "pause@true", "resume@true"), r.calls);
		assertEquals(typed + "a", r.getContentText());
	}
}
