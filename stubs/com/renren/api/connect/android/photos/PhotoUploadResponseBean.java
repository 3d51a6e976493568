// Stand-in for the RenRen Connect SDK's PhotoUploadResponseBean: the answer to a photo upload (never produced here, since uploads are refused).
package com.renren.api.connect.android.photos;

public class PhotoUploadResponseBean {
}
