/*
 * Posts a picture of a view with a text to Sina Weibo through the Wyx SDK. The public share draws
 * the view into a bitmap on the calling thread, then starts a thread that turns the bitmap into
 * bytes, adds a timestamp to the text and calls the private share. The private share reports the
 * result to an optional ShareCallback through the request listener.
 */
package com.lanveria.lordland.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanveria.lordland.common.Log;
import com.weiyouxi.android.sdk.Wyx;
import com.weiyouxi.android.sdk.util.WyxAsyncRunner;
import com.weiyouxi.android.sdk.util.WyxUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新浪微博工具类
 *
 */
public class SinaWeiboTools {
	
	public interface ShareCallback {
		void result(boolean flag);//false：分享失败，true：分享成功
	}


	public static enum Sharetype {
		chuntian,
		gaobeishu,
		changguiwin,
		changguilose,
	}

	public static void share(final View view, final String text, final ShareCallback callback) {
		// The view is drawn before the thread starts, so only the bitmap crosses threads, not the
		// view.
		final Bitmap bmp = view2bitmap(view);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		new Thread(){
			public void run(){
				byte[] bs = WyxUtil.bitmap2Bytes(bmp);
				// The text gets three spaces and the time in parentheses, in yyyy-MM-dd HH:mm
				// format.
				share(text+"   ("+sdf.format(new Date())+")", bs, callback);
			}
		}.start();
	}

	/**
	 * 新浪微博分享	
	 * @param text	分享的文字
	 */
	private static void share(String text, byte[] bytes, final ShareCallback callback) {
		//调用新浪微博
		Log.i("開始嘗試分享微博");
		// Only onComplete is overridden, so the callback hears nothing unless this method runs.
		Wyx.getInstance().sendFeed(
				text,
				bytes, 0, new WyxAsyncRunner.RequestListener() {

					@Override
					public void onComplete(String arg0) {
						Log.i("分享微博結果："+arg0);
						// A response without "error_code" counts as success. Otherwise the callback
						// receives false.
						if(arg0!=null&&!arg0.contains("error_code")){//微博分享成功返回数据中不包含error_code
							Log.i("微博分享成功");
                            if (callback != null) {
                                callback.result(true);
                            }
						} else if (callback != null) {
							callback.result(false);
						}
						
					}

				});

	}
	
	/**
	 * 将view生成bitmap
	 * @param view
	 * @return
	 */
    private static Bitmap view2bitmap(View view) {
      // The view must be laid out, because createBitmap throws IllegalArgumentException for a
      // width or height of 0.
      int w = view.getWidth();
      int h = view.getHeight();
      Log.i("开始分享图片："+w+","+h);
      Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      System.out.println("bmp创建成功");
      Canvas canvas = new Canvas(bmp);
      System.out.println("canvas创建成功");
      view.draw(canvas);
      Log.i("draw完成");
      return bmp;
    }

}
