// Stand-in for the RenRen Connect SDK's RenrenError: an error answered by RenRen (here: not signed in).
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {
	public static final int ERROR_CODE_NOT_SIGNED_IN = 2001;
	private final int errorCode;

	public RenrenError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
