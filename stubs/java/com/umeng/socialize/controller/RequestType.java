// Stand-in for the Umeng social SDK's request type.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
