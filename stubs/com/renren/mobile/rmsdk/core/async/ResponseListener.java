// Stand-in for the RenRen mobile SDK's ResponseListener: the outcome of an API request.
package com.renren.mobile.rmsdk.core.async;

import com.renren.mobile.rmsdk.core.exception.RRException;

public interface ResponseListener<T> {
	void onComplete(T response);

	void onRRException(RRException e);
}
