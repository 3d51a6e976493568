// Stand-in for the Tencent Open SDK's NetworkUnavailableException: no network for an Open API request.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}
