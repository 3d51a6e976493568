// Stand-in for the RenRen Connect SDK's PhotoHelper: uploads need a signed-in RenRen user, which this stand-in never has, so each upload is refused through the listener.
package com.renren.api.connect.android.photos;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;

public class PhotoHelper {
	private final Renren renren;

	public PhotoHelper(Renren renren) {
		this.renren = renren;
	}

	public void asyncUploadPhoto(PhotoUploadRequestParam param,
			AbstractRequestListener<PhotoUploadResponseBean> listener) {
		if (!renren.isSessionKeyValid()) {
			listener.onRenrenError(new RenrenError(RenrenError.ERROR_CODE_NOT_SIGNED_IN, "not signed in"));
		}
	}
}
