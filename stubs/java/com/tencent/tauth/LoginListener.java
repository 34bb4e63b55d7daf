// Stand-in for the Tencent SDK's login listener.
package com.tencent.tauth;

public interface LoginListener {
	void onComplete();

	void onError(int code);
}
