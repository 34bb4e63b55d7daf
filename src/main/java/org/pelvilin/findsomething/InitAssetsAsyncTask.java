/*
 * Launch-screen task that reads every startup image to the end in the background, throwing the
 * bytes away, then on the UI thread starts the game activity and finishes the launch activity. A
 * missing or unreadable image is logged and skipped, so the game starts anyway.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the startup images in the background, then starts the game and closes the launch screen.
 */
public class InitAssetsAsyncTask extends AsyncTask<Object, Void, Object> {
	private static final String[] STARTUP_IMAGES = {"Background/frontPage.png",
			"Background/frontPage2.png", "Background/frontPage3.png", "Background/frontPage4.png",
			"localeRes/cn/loading_iphone.jpg"};
	private final Activity activity;

	public InitAssetsAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// One 4 KB buffer serves every file, since the contents are never kept.
		byte[] buffer = new byte[4096];
		for (String name : STARTUP_IMAGES) {
			try (InputStream in = activity.getAssets().open(name)) {
				while (in.read(buffer) > 0) {
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.startActivity(new Intent(activity, FindSomething.class));
		// Finishing after startActivity takes the launch screen off the back stack, so Back does
		// not return to it.
		activity.finish();
	}
}
