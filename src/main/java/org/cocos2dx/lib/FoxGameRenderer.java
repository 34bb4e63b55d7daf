/*
 * Drives a GLSurfaceView render loop that first shows a startup image and then hands each frame to
 * native code. onSurfaceCreated probes NPOT support and the maximum texture size, picks a start
 * image and clears the shared hasInited flag. onDrawFrame then draws the startup screen until the
 * countdown ends, calls nativeInit and PlatformSDK.initialize, and from then on renders natively,
 * with a sleep that throttles toward animationInterval. While AnalyticKit.isUpdateShow is true it
 * keeps drawing the startup screen. Input and lifecycle handlers reach native code only after
 * hasInited is set, so earlier events are dropped.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.pelvilin.findsomething.AnalyticKit;
import org.pelvilin.findsomething.GameLogic;
import org.pelvilin.findsomething.PlatformSDK;

public class FoxGameRenderer implements GLSurfaceView.Renderer {
	private static final long NANOSECONDSPERSECOND = 1000000000L;
	private static final long NANOSECONDSPERMINISECOND = 1000000L;
	/**
	 * Frame budget in nanoseconds: 1/60 s truncates to 16,666,666. setAnimationInterval replaces
	 * it with a value in seconds multiplied by 1e9.
	 */
	private static long animationInterval = (long)(1.0 / 60.0 * FoxGameRenderer.NANOSECONDSPERSECOND);
	/**
	 * Static, so it persists across renderer instances: only the first surface creation in the
	 * process uses the front-page image.
	 */
	private static boolean bFirstLoad = true;

	private StartupScreen startupScreen = null;
	/**
	 * Countdown of startup frames before native init, reset to 10 on each surface creation.
	 */
	private int loadFrameNum = 10;

	/**
	 * Public and static, so other classes can check it. It is cleared on every surface creation,
	 * so each new GL surface triggers nativeInit and PlatformSDK.initialize again.
	 */
	public static boolean hasInited = false;
	public static GL10 shareGl10 = null;

	public static boolean isSupportNPOT = false;
	public static int maxTextureSize = 1024;

	private int screenHeight;
	private int screenWidth;

	private native static void nativeInit(final int w, final int h);
	private native static void nativeTouchesBegin(final int id, final float x, final float y);
	private native static void nativeTouchesEnd(final int id, final float x, final float y);
	private native static void nativeTouchesMove(final int[] ids, final float[] xs, final float[] ys);
	private native static void nativeTouchesCancel(final int[] ids, final float[] xs, final float[] ys);
	private native static boolean nativeKeyDown(final int keyCode);
	private native static void nativeRender();
	private native static void nativeOnPause();
	private native static void nativeOnResume();
	private native static void swapBuffers();
	private native static void nativeInsertText(final String text);
	private native static void nativeDeleteBackward();
	private native static String nativeGetContentText();

	public void setScreenWidthAndHeight(final int w, final int h){
		this.screenWidth = w;
		this.screenHeight = h;
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		if (FoxGameRenderer.hasInited) {
			if ( AnalyticKit.isUpdateShow) {
				startupScreen.draw(gl);
			} else {
				final long now = System.nanoTime();
				// Time since the previous frame's start, because last is stamped before the render
				// and the sleep.
				final long interval = now - last;

				FoxGameRenderer.nativeRender();
				if( interval < animationInterval ){
					try {
						// The shortfall is doubled before conversion to milliseconds. A 6 ms gap
						// under the default budget gives (16,666,666 − 6,000,000) × 2 / 1,000,000
						// = 21 ms of sleep. An interruption is swallowed.
						Thread.sleep((animationInterval - interval) * 2 / NANOSECONDSPERMINISECOND);
					} catch (final Exception e) {

					}
				}
				last = now;
			}
		} else {
			// show the startup screen for a few frames before initializing the native side
			startupScreen.draw(gl);
			loadFrameNum--;
			// The counter is decremented before the test, so the startup screen is drawn 11 times
			// (10 down to -1) and init happens on the 11th frame.
			if( loadFrameNum < 0 ){
				// Uses the size from setScreenWidthAndHeight, because onSurfaceChanged stores
				// nothing; without that call the size is 0 × 0.
				FoxGameRenderer.nativeInit(this.screenWidth, this.screenHeight);
				FoxGameRenderer.hasInited = true;
				// Called on the GL thread right after native init.
				PlatformSDK.initialize();
			}
		}
	}

	private long last;

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {

	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		FoxGameRenderer.shareGl10 = gl;
		this.checkNPOTSupport(gl);
		String startPageName = this.getStartPageName();
		// Every surface creation after the first shows the loading image instead of a front page.
		if( !bFirstLoad ){
			startPageName = "localeRes/cn/loading_iphone.jpg";
		}
		bFirstLoad = false;
		startupScreen = new StartupScreen(gl, startPageName);

		// Starts the frame-interval clock so the first native frame measures from surface
		// creation.
		last = System.nanoTime();
		FoxGameRenderer.hasInited = false;
		loadFrameNum = 10;
	}

	private void checkNPOTSupport(GL10 gl) {
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		// A plain substring search of the extension list.
		if (extensions.indexOf("GL_OES_texture_npot") != -1) {
			FoxGameRenderer.isSupportNPOT = true;
		} else {
			FoxGameRenderer.isSupportNPOT = false;
		}

		int[] textures = { 0 };
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, textures, 0);
		// The driver's limit replaces the 1024 default.
		FoxGameRenderer.maxTextureSize = textures[0];
	}

	private String getStartPageName() {
		String pageName = null;
		// frontPageIndex values 1 to 3 select frontPage2 to frontPage4; any other value, such as 0
		// or 7, falls to frontPage.png.
		switch (GameLogic.frontPageIndex) {
		case 1: pageName = "Background/frontPage2.png"; break;
		case 2: pageName = "Background/frontPage3.png"; break;
		case 3: pageName = "Background/frontPage4.png"; break;
		default: pageName = "Background/frontPage.png"; break;
		}
		return pageName;
	}

	public static boolean getIsSupportNPOT() {
		return FoxGameRenderer.isSupportNPOT;
	}

	/**
	 * Draws and swaps immediately, outside the frame callback. Needs onSurfaceCreated to have run
	 * first, because that is what creates startupScreen.
	 */
	public void forceRenderStartupScreen(final GL10 gl) {
		this.startupScreen.draw(gl);
		FoxGameRenderer.swapBuffers();
	}

	public static void setAnimationInterval(final double interval) {
		FoxGameRenderer.animationInterval = (long)(interval * FoxGameRenderer.NANOSECONDSPERSECOND);
	}

	/**
	 * Like the other handle methods, this forwards to native code only once nativeInit has run.
	 */
	public void handleActionDown(final int id, final float x, final float y) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeTouchesBegin(id, x, y);
		}
	}

	public void handleActionUp(final int id, final float x, final float y) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeTouchesEnd(id, x, y);
		}
	}

	public void handleActionCancel(final int[] ids, final float[] xs, final float[] ys) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeTouchesCancel(ids, xs, ys);
		}
	}

	public void handleKeyDown(final int keyCode) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeKeyDown(keyCode);
		}
	}

	public void handleOnPause() {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeOnPause();
		}
	}

	public void handleOnResume() {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeOnResume();
		}
	}

	public void handleActionMove(final int[] ids, final float[] xs, final float[] ys) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeTouchesMove(ids, xs, ys);
		}
	}

	public void handleInsertText(final String insertText) {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeInsertText(insertText);
		}
	}

	public void handleDeleteBackward() {
		if (FoxGameRenderer.hasInited) {
			FoxGameRenderer.nativeDeleteBackward();
		}
	}

	/**
	 * Unlike the handle methods, this does not check hasInited.
	 */
	public String getContentText() {
		return FoxGameRenderer.nativeGetContentText();
	}

}
