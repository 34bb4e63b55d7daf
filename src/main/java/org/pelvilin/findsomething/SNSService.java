/*
 * Registers a new UMSsoHandler on the social service named FindSomeThing; this has to happen
 * before any SSO result is handed to the service.
 */
package org.pelvilin.findsomething;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSsoHandler;

/**
 * Sets up the umeng social service whose SSO handler HelperViewActivity hands its results to.
 */
public class SNSService {
	public static void init() {
		UMServiceFactory.getUMSocialService("FindSomeThing", RequestType.SOCIAL).getConfig()
				.setSsoHandler(new UMSsoHandler());
	}
}
