// Stand-in for the Umeng social SDK's service config: holds the SSO handler (null until set).
package com.umeng.socialize.controller;

public class SocializeConfig {
	private UMSsoHandler ssoHandler;

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	/** The SSO handler, or null when none is set. */
	public UMSsoHandler i() {
		return ssoHandler;
	}
}
