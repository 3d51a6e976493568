// Stand-in for the Tencent Open SDK's HttpStatusException: the Open API answered with an HTTP error status.
package com.tencent.open;

public class HttpStatusException extends Exception {
	public HttpStatusException(String message) {
		super(message);
	}
}
