// Stand-in for the RenRen mobile SDK's UploadBinPhotoRequest: a local picture and its caption.
package com.renren.mobile.rmsdk.photos;

import java.io.File;

public class UploadBinPhotoRequest {
	private final File mFile;
	private String mCaption;

	public UploadBinPhotoRequest(File file) {
		mFile = file;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public File getFile() {
		return mFile;
	}

	public String getCaption() {
		return mCaption;
	}
}
