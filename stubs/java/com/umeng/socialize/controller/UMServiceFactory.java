// Stand-in for the Umeng social SDK's service factory: one service per descriptor and type.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	/** The services handed out, by descriptor and type; a test may clear it. */
	public static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		String key = descriptor + "/" + type;
		UMSocialService service = services.get(key);
		if (service == null) {
			service = new UMSocialService();
			services.put(key, service);
		}
		return service;
	}
}
