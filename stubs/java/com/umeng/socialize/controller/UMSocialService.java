// Stand-in for the Umeng social SDK's service: holds its config.
package com.umeng.socialize.controller;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}
}
