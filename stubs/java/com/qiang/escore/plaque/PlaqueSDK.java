// Stand-in for the escore plaque (interstitial) ad SDK: keeps the context it was made for and
// each ad it was asked to show.
package com.qiang.escore.plaque;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlaqueSDK {
	/** The context given to the last a(Context, Object). */
	public static Context context;
	/** The number given to each a(int) show call, in order. */
	public static final List<Integer> shown = new ArrayList<Integer>();

	public static PlaqueSDK a(Context context, Object listener) {
		PlaqueSDK.context = context;
		return new PlaqueSDK();
	}

	public void a(int type) {
		shown.add(type);
	}
}
