// Stand-in for the RenRen mobile SDK's UploadBinPhotoResponse: the answer to an uploaded photo.
package com.renren.mobile.rmsdk.photos;

public class UploadBinPhotoResponse {
}
