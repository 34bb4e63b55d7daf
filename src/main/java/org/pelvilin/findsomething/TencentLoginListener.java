/*
 * Login listener that only shows a success or failure toast on Cocos2dxActivity.instance; the
 * error code is not shown and nothing else changes.
 */
package org.pelvilin.findsomething;

import android.widget.Toast;

import com.tencent.tauth.LoginListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Tells the player how the QQ login of PlatformSDK.initSdk ended.
 */
public class TencentLoginListener implements LoginListener {
	@Override
	public void onComplete() {
		Toast.makeText(Cocos2dxActivity.instance, "QQ登录成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int code) {
		Toast.makeText(Cocos2dxActivity.instance, "QQ登录失败", Toast.LENGTH_SHORT).show();
	}
}
