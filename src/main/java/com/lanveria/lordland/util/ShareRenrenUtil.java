/*
 * Shares a picture of an on-screen view to the Renren social network. getMyShareFile draws the
 * view into a bitmap, encodes it as PNG and writes it to one fixed private app file, renren_.png.
 * share passes that file to Renren.publishPhoto with a fresh client each time. share2 reuses the
 * static client and uploads through PhotoHelper in the background, deleting the file after a
 * successful upload. Both show a toast and stop when the file cannot be made.
 */
package com.lanveria.lordland.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanveria.lordland.common.Log;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.photos.PhotoHelper;
import com.renren.api.connect.android.photos.PhotoUploadRequestParam;
import com.renren.api.connect.android.photos.PhotoUploadResponseBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ShareRenrenUtil{

	/**
	 * Shared by share and share2; share replaces it on every call.
	 */
	public static Renren renren;

	public static void share(Activity context , View view ,String description) {
		renren = new Renren("YOUR_RENREN_API_KEY",
				"YOUR_RENREN_SECRET", "YOUR_RENREN_APP_ID",
				context);
		File file = getMyShareFile(context, view);
		if(file == null){
			UtilTool.showToast("分享失败");
			return;
		}
		renren.publishPhoto(context,
				file,description);
	}
	
	public static void share2(Activity context , View view ,String description) {
		// The client is created only once here, so later calls reuse the first Activity passed in.
		if(renren == null){
			renren = new Renren("YOUR_RENREN_API_KEY",
					"YOUR_RENREN_SECRET", "YOUR_RENREN_APP_ID",
					context);
		}
		//调用有图片的方式
		PhotoHelper photoHelper = new PhotoHelper(renren); 
		PhotoUploadRequestParam photoParam = new PhotoUploadRequestParam();
		photoParam.setCaption(description);
		File file =  getMyShareFile(context, view);
		if(file == null){
			UtilTool.showToast("分享失败");
			return;
		}
		photoParam.setFile(file);
		// The upload runs without waiting; the file is kept if the upload fails or the response
		// bean is null.
		photoHelper.asyncUploadPhoto(photoParam, new AbstractRequestListener<PhotoUploadResponseBean>() {
			@Override
			public void onRenrenError(RenrenError renrenError) {
				Log.i("exception in uploading photo:");
				UtilTool.showToast("上传失败");
			}
			
			@Override
			public void onFault(Throwable fault) {
				// A fault is only logged, so the user sees no toast in this case.
				Log.i("fault in uploading photo:"+fault.getMessage());
			}

			@Override
			public void onComplete(PhotoUploadResponseBean bean) {
				if(bean!=null){
					UtilTool.showToast("成功分享到人人网");
					file.delete();
				}else{
					UtilTool.showToast("分享失败");
				}
			}
		});
		
	}
	

	/**
	 *  保存分享文件
	 * @param context
	 * @param view
	 * @return
	 */
	public static File getMyShareFile(Activity context, View view) {
		// The view must already be laid out, because createBitmap throws IllegalArgumentException
		// for a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		//获取bitmap byte[] 形式
		byte[] temp = bitmapToBytes(bitmap);
		if(temp!=null){
			// On a write error the partial file is removed and null is returned.
			try {
				// 获取开启的输出流
				BufferedOutputStream bos = new BufferedOutputStream(context
						.openFileOutput(realName, Context.MODE_PRIVATE));
				// 将前面获得的字节数组输出
				bos.write(temp, 0, temp.length);
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				context.deleteFile(realName);
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				context.deleteFile(realName);
				return null;
			} 
		}
		// Built the same way as the location openFileOutput writes to: the app's files folder plus
		// realName.
		String filePath = context.getFilesDir().getAbsolutePath() + "/"
				+ realName;
		return new File(filePath);
	}
	
	
	
	private static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100 here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		byte[] bytes = os.toByteArray();
		return bytes;
	}

	/**
	 * The concatenation gives "renren_.png". Every share uses this one name, so each new picture
	 * overwrites the last one.
	 */
	public static String realName = "renren_"+".png";
}
