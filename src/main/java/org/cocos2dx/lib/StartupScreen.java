/*
 * Loads one image from the game's assets into a GL texture at construction, and draw paints that
 * texture as a full-screen quad. Both call GL directly, so they must run on the GL thread with its
 * context current. A missing or unreadable image still yields a texture, only one without image
 * data.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.pelvilin.findsomething.GameHelper;

/**
 * An image from the assets, drawn over the whole surface while the engine starts.
 */
public class StartupScreen {
	private final int[] texture = new int[1];
	/**
	 * Corners in normalized device coordinates, in triangle-strip order: bottom-left,
	 * bottom-right, top-left, top-right.
	 */
	private final FloatBuffer vertices = floats(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
	/**
	 * t runs opposite to the vertices, 1 at the bottom and 0 at the top, because the bitmap's
	 * first row lands at t = 0.
	 */
	private final FloatBuffer texCoords = floats(new float[] {0, 1, 1, 1, 0, 0, 1, 0});

	public StartupScreen(GL10 gl, String assetPath) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream even if decoding fails; a failed open is only
		// logged and leaves bitmap null.
		try (InputStream in = GameHelper.assertManager.open(assetPath)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The texture is created whether or not the bitmap loaded, so draw always has a name to
		// bind.
		gl.glGenTextures(1, texture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		if (bitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// The pixels live in GL after texImage2D, so the bitmap's memory is freed at once.
			bitmap.recycle();
		}
	}

	private static FloatBuffer floats(float[] values) {
		// A direct buffer in native byte order, 4 bytes per float, because GL reads client arrays
		// from native memory.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// position(0) rewinds after put, so GL reads from the first value.
		buffer.put(values).position(0);
		return buffer;
	}

	public void draw(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Both matrices are reset so that the quad's -1 to 1 coordinates cover the whole viewport.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// Four vertices in a strip form two triangles that cover the screen.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
