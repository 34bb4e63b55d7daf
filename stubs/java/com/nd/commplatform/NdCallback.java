// Stand-in for the 91 platform SDK's callbacks: a result code (NdCommplatform.OK ...) and data.
package com.nd.commplatform;

public interface NdCallback<T> {
	void callback(int code, T data);
}
