// Stand-in for the RenRen mobile SDK's RRException: the API refused a request.
package com.renren.mobile.rmsdk.core.exception;

public class RRException extends Exception {
	public RRException(String message) {
		super(message);
	}
}
