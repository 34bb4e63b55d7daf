// Stand-in for the 91 platform SDK's floating tool bar: keeps whether it is shown or recycled.
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {
	public final Context context;
	public final int place;
	public boolean shown, recycled;

	private NdToolBar(Context context, int place) {
		this.context = context;
		this.place = place;
	}

	public static NdToolBar a(Context context, int place) {
		return new NdToolBar(context, place);
	}

	public void a() {
		shown = true;
	}

	public void b() {
		shown = false;
	}

	public void c() {
		shown = false;
		recycled = true;
	}
}
