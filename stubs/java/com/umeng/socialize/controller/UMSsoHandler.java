// Stand-in for the Umeng social SDK's SSO handler: keeps each activity result it is handed.
package com.umeng.socialize.controller;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
	/** Each result handed to a(...), as {requestCode, resultCode, data}. */
	public final List<Object[]> results = new ArrayList<Object[]>();

	public void a(int requestCode, int resultCode, Intent data) {
		results.add(new Object[] {requestCode, resultCode, data});
	}
}
