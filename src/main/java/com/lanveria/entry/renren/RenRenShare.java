/*
 * Uploads a local picture with a caption to RenRen and reports the outcome to Lua. sendFeed builds
 * the upload request from the bundle and issues it from a ThreadTask. The SDK's completion or
 * error is posted onto the UI thread before LuaCallManager is called.
 */
package com.lanveria.entry.renren;

import android.os.Bundle;

import com.lanveria.common.thread.OnThreadTask;
import com.lanveria.common.thread.ThreadTask;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.async.ResponseListener;
import com.renren.mobile.rmsdk.core.exception.RRException;
import com.renren.mobile.rmsdk.photos.UploadBinPhotoRequest;
import com.renren.mobile.rmsdk.photos.UploadBinPhotoResponse;

import java.io.File;

public class RenRenShare {
  public  void sendFeed(Bundle bundle, final RMConnectCenter mRMCenter) {
			// feedUrl is read as a file path on the device.
			String feedUrl = bundle.getString("feedUrl");
			String feedMsg = bundle.getString("message");
			File shareFile = new File(feedUrl);
			//上传图片使用;
			final UploadBinPhotoRequest request = new UploadBinPhotoRequest(shareFile);
			request.setCaption(feedMsg);
			ThreadTask.start(AppGame.getInstance(), "", false, new OnThreadTask() {
				// This task field shadows the mRMCenter parameter, so the upload goes through the
				// instance returned by RMConnectCenter.getInstance.
				RMConnectCenter mRMCenter = RMConnectCenter.getInstance(AppGame.getInstance());
				@Override
				public void onUIBackPressed() {
				}
				
				@Override
				public void onThreadRun() {
					mRMCenter.request(request,
							new ResponseListener<UploadBinPhotoResponse>() {

								@Override
								public void onComplete(
										UploadBinPhotoResponse arg0) {
									AppGame.getInstance().runOnUiThread(new Runnable(){

										@Override
										public void run() {
											// Success reports onSendFeed(0) and also
											// onShareResult(1); failure reports only
											// onSendFeed(1).
											onSendFeedSuccessed();
											LuaCallManager.onShareResult(1);	
										}});
							}

								@Override
								public void onRRException(RRException arg0) {
									AppGame.getInstance().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											onSendFeedFailed();
										}
									});
								
								}
							});
				}
				
				@Override
				public void onAfterUIRun() {
				}
			});
		
	}

	/**
	 * Codes sent to Lua are 0 for success and 1 for failure.
	 */
	public static  void onSendFeedSuccessed() {
		LuaCallManager.onSendFeed(0);
	}

	public static void onSendFeedFailed() {
		LuaCallManager.onSendFeed(1);
	}
}
