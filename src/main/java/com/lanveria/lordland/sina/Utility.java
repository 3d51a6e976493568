/*
 * Bridges a Lua-driven game to Android services through the shared singleton in instance: overlay
 * web views and buttons, picture picking, compositing and upload, file copying and zipping, device
 * state, notifications and sharing. Many calls return nothing and report their outcome later
 * through LuaCallManager callbacks. init must run before the rest, since it fills the static
 * screen size and the design-to-screen scale and offsets, and creates the vibrator, wake lock and
 * loading spinner that other methods use. Web views live in mViews under integer handles from
 * newViewHandle, with a matching release action in mViewsReleaseFunc. mActivityActionCode and
 * mActivityActionValues link each startActivityForResult call to onActivityResult and survive
 * activity recreation through the save and restore hooks.
 */
package com.lanveria.lordland.sina;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanveria.common.Log;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.entry.sina.SinaWyx;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.net.file.UploadFile;
import com.lanveria.net.images.UploadImage;
import com.lanveria.receiver.SmsCodeReceiver;
import com.lanveria.util.SDUtil;
import com.lanveria.util.SimUtil;
import com.lanveria.util.UtilTool;
import com.lanveria.util.ZipUtil;
import com.lanveria.wx.WXShare;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	/**
	 * Request code for the picture chooser; onActivityResult handles it only while
	 * mActivityActionCode holds the same value.
	 */
	public static final int PHOTO_PICKED_WITHOUT_DATA = 1002;// 相册
	public static Utility instance = new Utility();
	/**
	 * Views created for Lua, keyed by the handle Lua holds; delView removes entries from this map
	 * and from mViewsReleaseFunc together.
	 */
	public SparseArray<View> mViews = new SparseArray<View>();
	/**
	 * Per-handle teardown run by delView in place of removing the view from the window manager; a
	 * no-op entry means delView only hides the view.
	 */
	public SparseArray<Runnable> mViewsReleaseFunc = new SparseArray<Runnable>();
	private static int mHandleCount = 0;
	/**
	 * Offset added to the handle counter, so handles start at 0x1001 and stay clear of small
	 * numbers such as the 1 that newWebView returns from its catch.
	 */
	private static int mHandleStart = 0x1000;
	/**
	 * Physical screen size in pixels, set by init and ordered so the width is the longer side,
	 * whatever the current orientation.
	 */
	public static int mScreenWidth =0;
	public static int mScreenHeight =0;	
	/**
	 * Size of the game's design canvas; init compares its aspect ratio with the screen's to derive
	 * mViewScale and the letterbox offsets.
	 */
	public static int mViewWidth = AppGame.OutScreenWidth;
	public static int mViewHeight = AppGame.OutScreenHeight;
	/**
	 * Screen pixel offset and scale that map a design coordinate to the screen: screenX =
	 * mViewLeft + x * mViewScale.
	 */
	public static int mViewLeft = 0;
	public static int mViewTop = 0;
	public static float mViewScale = 1.0f;
	private ImageView mProgress;
	private boolean mProgressShow;
	protected Vibrator mVibrator;
	public static float mBatteryLevel = 1.0f;
	public static boolean mIsExiting = false;
	
	private Button mBackButton;
	
	private RelativeLayout mWebviewFrameLayout;
	private ImageView mWebviewFrame;
	private Button mCloseButton;
	private RelativeLayout mInnerlayout ;
	private RelativeLayout mBackButtonlayout;
	
	/**
	 * Request code of the activity result awaited now; onActivityResult acts only when the
	 * returned request code equals it.
	 */
	public static int mActivityActionCode = 0;	
	/**
	 * Holds "url" and "data" for a pending image upload between uploadImage and
	 * uploadChosenPicture, or until a cancelled pick removes them.
	 */
	public static Map<String, String> mActivityActionValues = new HashMap<String, String>();
	private static BroadcastReceiver mBroadcastReceiver;
	public static int defaultBrightness=-1;//初始亮度
	public static String mNetworkTypeName = "unknow";
	public static int  mNetworkType = 0;
	/**
	 * Request code used when a web page opens a file chooser; onActivityResult handles it even
	 * when the picker is cancelled.
	 */
	private static final int filePickCode = 0x7d7;

	/**
	 * URLs starting with this prefix are handed to Lua, minus the prefix, by
	 * shouldOverrideUrlLoading.
	 */
	public static String lanveriaSchemes = "lanveria://ddz/";
	public static String alipaySchemes = "alipays://";

	/**
	 * Pending file chooser callback of a web page; onActivityResult must answer it once, then
	 * clear it, even when nothing was picked.
	 */
	public static ValueCallback<Uri[]> filePathCallback;

	//屏幕常亮
	private static PowerManager powerManager = null;
	/**
	 * Created in init and used by WakeLock, so WakeLock needs init to have run first.
	 */
	private static PowerManager.WakeLock wakeLock = null;
	
	public static int counterA = 1;
	public static int counterB = 1;
	
	/**
	 * Guards registerSmsCodeReceiver so the receiver is registered only once during this object's
	 * life.
	 */
	private boolean mSmsCodeRegisterSuccess = false;
	private SmsCodeReceiver mSmsCodeReceiver;
	
	private String TAG="Utility";
	
	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
	 * address that is not loopback, as text; returns null when none matches or when reading the
	 * interfaces throws SocketException.
	 */
	public static String GetIPAddress() {
		try {
			List<NetworkInterface> interfaces = Collections .list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list( intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						if (addr instanceof Inet4Address) {
							return addr.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {}
		return null;
	}
	
	/**
	 * 质量压缩
	 * 把bitmap压缩到100KB以内再解码返回
	 */
	private Bitmap ImageMassCompress(Bitmap bitmapOld) {
		
		// The loop lowers JPEG quality by 10 on each pass until the encoded size, counted in whole
		// kilobytes, is 100 or less; for example 103,423 bytes still counts as 100 KB and stops
		// the loop, while 103,424 counts as 101 KB and forces another pass.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();//新建对象流
		int quality = 100;
		bitmapOld.compress(Bitmap.CompressFormat.JPEG, quality, baos);//质量100 返回到对象流
		while(baos.toByteArray().length / 1024 > 100) { //循环判断，如果大于100kb的话，重新压缩一次
			baos.reset(); //置空
			bitmapOld.compress(Bitmap.CompressFormat.JPEG, quality, baos);//质量压缩quality1,把压缩后的数据存放到baos中（0~100）
			quality -= 10;				//每次递减10
		}
		if(quality<0)
		{
			quality=50;
		}
		bitmapOld.compress(Bitmap.CompressFormat.JPEG, quality, baos);//质量压缩quality1,把压缩后的数据存放到baos中（0~100）
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decoding the compressed bytes gives a new bitmap; the caller still owns and must recycle
		// the input bitmap.
		Bitmap bitmapNew = BitmapFactory.decodeStream(isBm);//把ByteArrayInputStream数据生成图片
		return bitmapNew;
	}
	
	/**
	 * 尺寸压缩
	 * 把大的bitmap压缩成小的(是的长宽都变小)
	 */
	private Bitmap ImageSizeCompress(Uri uri) {
		InputStream stream = null;
		InputStream stream1 = null;
		try {
			stream = AppActivity.getInstance().getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);

			int bitMainWidth = mScreenWidth ;//屏幕的宽 
			int bitMainHeight = mScreenHeight ;  //屏幕的高 

			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;

			// Sample factors are ceilings of image size over screen size, and the larger one wins:
			// a 4000x3000 image on a 1920x1080 screen gives ceil(2.08)=3 and ceil(2.78)=3, so
			// inSampleSize is 3; an image smaller than the screen keeps 1.
			int widthSample = (int)Math.ceil((float)imageWidth/bitMainWidth);
			int heightSample = (int)Math.ceil((float)imageHeight/bitMainHeight);
			int inSample = 1;
			if(widthSample>1)//图片太宽了
				inSample = widthSample;

			if(heightSample>widthSample)//图片较长，需要按较长的heightSample来压缩
				inSample = heightSample;

			options.inSampleSize = inSample;
			options.inJustDecodeBounds = false;			
			stream1 = AppActivity.getInstance().getContentResolver().openInputStream(uri);
			Bitmap sampleBit = BitmapFactory.decodeStream(
					stream1, null, options);

			return sampleBit;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(stream!=null)stream.close();
				if(stream1!=null)stream1.close();			
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}	
		return null;
	}
	
	/**
	 * PNG output is lossless, so the quality value 100 does not shrink the bytes.
	 */
	private static byte[] bitmapToBytes(Bitmap bm) {
		if (bm == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] buffer = baos.toByteArray();
		return buffer;
	}
	
	/**
	 * Samples by the smaller of the two integer ratios so the decoded image stays at least as
	 * large as the target on one side, then crops the centre to exactly width x height: a 600x400
	 * source and a 141x141 target give ratios 4 and 2, so sample size 2, a 300x200 decode, and a
	 * 141x141 crop.
	 */
	private Bitmap getImageResThumbnail(int resId, int width, int height) {  
	     Bitmap bitmap = null;  
	     BitmapFactory.Options options = new BitmapFactory.Options();  
	     options.inJustDecodeBounds = true;  
	     BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), resId, options); // 此时返回bm为空  
	      
	     options.inJustDecodeBounds = false;  
	     //计算缩放比  
	     int h = options.outHeight;  
	     int w = options.outWidth;  
	     // A source smaller than the target gives a ratio of 0, which the check below turns into
	     // 1.
	     int beWidth = w / width;  
	     int beHeight = h / height;  
	     int be = 1;  
	     if (beWidth < beHeight) {  
	         be = beWidth;  
	     } else {  
	         be = beHeight;  
	     }  
	     if (be <= 0) {  
	         be = 1;  
	     }  
	     options.inSampleSize = be;  
	     //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
	     bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), resId, options);  
	     //利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象  
	     bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
	             ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
	     return bitmap;  
	 } 
	
	/**
	 * Same scheme as getImageResThumbnail, but it reads from a file path and returns null when the
	 * file cannot be decoded; a width or height of 0 or less means the image's own size, so the
	 * sample size becomes 1 and the crop covers the whole image.
	 */
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {  
	     Bitmap bitmap = null;  
	     BitmapFactory.Options options = new BitmapFactory.Options();  
	     options.inJustDecodeBounds = true;  
	     // 获取这个图片的宽和高，注意此处的bitmap为null  
	     bitmap = BitmapFactory.decodeFile(imagePath, options);  
	     options.inJustDecodeBounds = false; // 设为 false  
	     // 计算缩放比  
	     int h = options.outHeight;  
	     int w = options.outWidth;
	     if(width <=0 || height <=0){
	    	 width = w;
	    	 height = h;
	     }
	     int beWidth = w / width;  
	     int beHeight = h / height;  
	     int be = 1;  
	     if (beWidth < beHeight) {  
	         be = beWidth;  
	     } else {  
	         be = beHeight;  
	     }  
	     if (be <= 0) {  
	         be = 1;  
	     }  
	     options.inSampleSize = be;  
	     // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
	     bitmap = BitmapFactory.decodeFile(imagePath, options);  
	     if(bitmap == null){
	    	 return null;
	     }
	     // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象  
	     bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
	             ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
	       
	     return bitmap;  
	}
	
	public static String getPhoneNum() {
		return SimUtil.getPhoneNumbers();
	}
	
	private String getRealPathFromURI(Uri contentUri) {
		String path = UploadImage.getPath(AppActivity.getInstance(), contentUri);
		return path;
	}
	
	/**
	 * Draws the view at its current size into an ARGB bitmap, writes it as PNG to screenshot_.png
	 * in the app's private files directory, and returns that File whether or not the write
	 * succeeded.
	 */
	public static File screenshot(Activity act, View view)
	{
		Bitmap bitmap =Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		byte[] bs=bitmapToBytes(bitmap);
		if (bs != null) {
			BufferedOutputStream bufferOutStream;
			try {
				bufferOutStream = new BufferedOutputStream(
						act.openFileOutput("screenshot_".concat(".png"), 0));
				bufferOutStream.write(bs, 0, bs.length);
				bufferOutStream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}		
		String path=act.getFilesDir().getAbsolutePath()+"/screenshot_".concat(".png");
		File imageFile = new File(path);
		return imageFile;
	}

    /**
     * Opens the package installer for a local APK through a FileProvider content URI, and also
     * posts a notification that reopens the installer; it does nothing when the file is missing.
     */
    public static void updateReplaceVersion(Context context, String path){    
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if(file.exists()){
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority is the app package name plus ".fileProvider"; it must match a provider
			// declared for the app or getUriForFile throws.
			Uri uriForFile = FileProvider.getUriForFile(AppActivity.getInstance(), AppGame.getInstance().getApplicationContext().getPackageName()
					+ ".fileProvider", file);
			intent.setDataAndType(uriForFile, "application/vnd.android.package-archive"); 
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification text is the last path segment, URL-decoded, so "game%20v2.apk"
            // shows as "game v2.apk".
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            try {
				fileName = URLDecoder.decode(fileName,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            long when = System.currentTimeMillis();
            Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(
                        AppActivity.getInstance().getString(
                                R.string.download_over)).setContentText(fileName)
                .setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon)
                .setWhen(when).build();
            NotificationManager notificationManager = (NotificationManager) AppActivity.getInstance().getSystemService(
			        Context.NOTIFICATION_SERVICE);
            // Fixed notification id 2, so a later download replaces this notification instead of
            // adding another.
            notificationManager.notify(2, notification);
            context.startActivity(intent);
        }
    }	
	
	/**
	 * Takes the last comma-separated element as the source path and writes a one-entry zip next to
	 * it, swapping the extension: "a,/data/log.txt" becomes "/data/log.zip". A path with no dot
	 * gives the relative name ".zip". It returns the zip path, or "" on any exception.
	 */
	public static String zipFile(String strFile) {
		// 获得压缩包的文件名称
		String[] splited = strFile.split(",");
		strFile = splited[splited.length-1];
		File file = new File(strFile);
		String zipFileName = "";
		int pre = strFile.lastIndexOf(".");
		if (pre != -1) {
			zipFileName = strFile.substring(0, pre);
		}
		zipFileName = zipFileName + ".zip";
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// 建立文件输入流
			fis = new FileInputStream(file);
			// 构建bufferedStream对象（高效流）
			BufferedInputStream bis = new BufferedInputStream(fis);

			byte[] buffer = new byte[1024]; // 新建一个1024(越大处理速度更快)个字节的数组

			// 建立文件输出流
			fos = new FileOutputStream(zipFileName);

			// 构建bufferedStream对象（高效流）
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			// 建立压缩文件输出流(output 输出)
			ZipOutputStream zos = new ZipOutputStream(bos);

			// The entry holds only the file's base name, so unzipping yields the file without its
			// directories.
			ZipEntry ze = new ZipEntry(file.getName());

			// 放置下一个 zip 文件条目 , 并将流定位到条目数据的开始处。
			zos.putNextEntry(ze);

			int read = 0; // 读到缓冲区的字节总数
			do {
				// 进行读取文件数据
				read = bis.read(buffer);

				if (read == -1) {
					break;
				} else {
					// 写出压缩数据
					zos.write(buffer, 0, read);
					zos.flush();
				}
			} while (true);
			// 关闭
			bis.close();
			// Closing the zip stream writes the central directory and closes the buffered and file
			// streams under it.
			zos.close();
			
		} catch (Exception e){	
			closeQuietly(fis);
			closeQuietly(fos);
			return "";
		}
		return zipFileName;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 唤醒
	public void WakeLock(int nOpenClose) {
		if (nOpenClose == 1) {
			if (wakeLock.isHeld() == false) {
				wakeLock.acquire();
			}
		}

		if (wakeLock.isHeld() == true && nOpenClose == 0) {
			
			wakeLock.release();
		}
	}
	
	// 添加补丁
	public void addPatch(String path) {
		if(path.isEmpty()) {
			return;
		}
	}
	
	/**
	 * Asks the launcher once for a home-screen shortcut that starts this activity; the flag saved
	 * in SharedPreferences blocks later calls, even when no launcher acted on the broadcast.
	 */
	public void addShortcut() {
		SharedPreferences installShortcut = AppActivity.getInstance().getSharedPreferences(
				"InstallShortcut", Context.MODE_PRIVATE);
		boolean isInstallShortcut = installShortcut.getBoolean(
				"InstallShortcut", false);
		if (isInstallShortcut) {
			return;
		}

		Intent intent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppActivity.getInstance().getString(R.string.by_app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(AppActivity.getInstance(), R.drawable.icon));

		// The "duplicate" extra set to false asks the launcher not to add a second copy of the
		// shortcut.
		intent.putExtra("duplicate", false); // 设置为不可重复添加
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setClass(AppActivity.getInstance(), AppActivity.getInstance().getClass());
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);   // 点击快捷图片，运行的程序主入口
		AppActivity.getInstance().sendBroadcast(intent);
		SharedPreferences.Editor editor = installShortcut.edit();
		editor.putBoolean("InstallShortcut", true);
		editor.commit();
	}	
	
	final public boolean canGoBackWebView(final int handle) {
		WebView view = (WebView)mViews.get(handle);
		if(view == null)
			return false;
		return view.canGoBack();
	}
	
	/**
	 * Moves whichever web view was created last, since mInnerlayout holds only the newest one and
	 * handle is not used; design coordinates are scaled and shifted, so with scale 1.5, mViewLeft
	 * 0, x=100 and w=400 the left padding is 150 and the right is mScreenWidth - 600 - 150.
	 */
	final public void changeWebViewPosAndSize(int x,int y,int w, int h, final int handle) {
				
		float scale = mViewScale;
		int left = mViewLeft + (int)(x*scale);
		int top = mViewTop + (int)(y*scale);
		
		int right = mScreenWidth - (int)(w*scale) - left;
		int bottom = mScreenHeight - (int)(h*scale) - top;
		mInnerlayout.setPadding(left, top, right, bottom);
	}
	
	public void checkWxAvailable() {
		try {
			Map<String,Object> info = new HashMap<String, Object>();
			info.put("Activity", AppGame.getInstance());
			// The availability flag is written into Dict and the Lua event is fired on the Lua
			// thread, so Lua reads "isWxAvailable"/"Available" as "1" or "0" when the event
			// arrives.
			AppActivity.getInstance().runOnLuaThread((new Runnable() {
				@Override
				public void run() {
					Dict.setString("isWxAvailable", "Available", WXShare.instance().isWxAvailable() ? "1" : "0");
					Sys.callLua("NativeEvent.isWxAvailable");
					Log.d(TAG,"WXShare  checkWxAvailable Call NativeEvent.isWxAvailable");
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public void choosePicture() {
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setType("image/*");
		openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.putExtra("return-data", true);
		// Setting the awaited request code before starting the chooser lets onActivityResult route
		// the result to the picture branch.
		mActivityActionCode = PHOTO_PICKED_WITHOUT_DATA;
		// AppGame.GetString gives a string resource id, which UtilTool.getMsg turns into the
		// chooser title.
		int feedback = AppGame.GetString("select_feedback_pic");	
		String selectType = UtilTool.getMsg(feedback);
		AppGame.getInstance().startActivityForResult(
			Intent.createChooser(openAlbumIntent, selectType),
			PHOTO_PICKED_WITHOUT_DATA);
	}
	
	/**
	 * Builds a share image on a background picked by viewType, draws either rank and reward (1) or
	 * the player head (2), saves it as the only PNG in sns_share under a millisecond name, and
	 * reports the relative path to Lua.
	 */
	public void composeSharePic(int viewType, String path, Bundle bundle) {
		Bitmap headBitmap = null;
		Bitmap backgroundBitmap = null;

		switch (viewType) {
		case 1:// 比赛
			backgroundBitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.match_result_share2);
			break;
		case 2:
			backgroundBitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.yuanbao_result_share);
			break;
		}
		
		Log.d(TAG,"Utility  composeSharePic: headFullPath = "+path);
		// Paths ending in the two default avatar names load packaged drawables; any other path is
		// read as a file. Each becomes a 141x141 thumbnail.
		if(path.endsWith("defaultPlayer_Boy.png")) {
			headBitmap=getImageResThumbnail(R.drawable.defaultplayer_boy, 141, 141);
		}else if(path.endsWith("defaultPlayer_Girl.png")) {
			headBitmap=getImageResThumbnail(R.drawable.defaultplayer_girl, 141, 141);
		}else {
			headBitmap=getImageThumbnail(path,141, 141);
		}
		
		Bitmap compositeBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(compositeBitmap);

		switch (viewType) {
		case 1:
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			// ---------------比赛在页面显示的数据由这里传入----------
			int rankInt = bundle.getInt("rank");// 获取排名
			String rewardString = bundle.getString("reward");// 获取奖励

			Log.d(TAG,"Utility  composeSharePic  rankInt"+rankInt);
			Log.d(TAG,"Utility  composeSharePic  rewardString"+rewardString);
			Paint paintValue = new Paint();
			paintValue.setTextSize(60);
			paintValue.setColor(Color.YELLOW);

			Paint paint2 = new Paint();
			paint2.setTextSize(28);
			paint2.setColor(Color.YELLOW);
			canvas.drawText(AppActivity.getInstance().getString(R.string.award) + rewardString, 191, 303, paint2);

			// -------------绘制名次信息
			Matrix matrix = new Matrix();
			float scale = 0;
			// Longer ranks are drawn smaller so the digits fit between the two fixed glyphs: scale
			// 0.7 for one digit, 0.62 for two, 0.55 for three or more.
			if (rankInt < 10) {
				scale = (float) 0.7;
			} else if (rankInt < 100) {
				scale = (float) 0.62;
			} else {
				scale = (float) 0.55;
			}
			matrix.postScale(scale, scale);

			Bitmap di = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.di);
			int diWidth = di.getWidth();
			int diHeight = di.getHeight();
			Bitmap diBitmap = Bitmap.createBitmap(di, 0, 0, diWidth, diHeight, matrix, true);

			Bitmap ming = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.ming);
			// The second glyph is cut with the first glyph's width and height, so both resources
			// must be at least that large.
			Bitmap mingBitmap = Bitmap.createBitmap(ming, 0, 0, diWidth, diHeight, matrix, true);
			if (rankInt < 10) {
				
				canvas.drawBitmap(diBitmap, 185, 155, null);
				canvas.drawBitmap(mingBitmap, 375, 155, null);

				Bitmap single = numToBitMap(rankInt);
				// Each digit bitmap is cropped to 102x136 before scaling, so the digit drawables
				// must be at least that size.
				Bitmap singleNum = Bitmap.createBitmap(single, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(singleNum, 287, 147, null);
			} else if (rankInt < 100) {// 两位数排名

				canvas.drawBitmap(diBitmap, 170, 155, null);
				canvas.drawBitmap(mingBitmap, 390, 155, null);

				// Digits are split in decimal: rank 57 gives 5 and 7; rank 123 later gives 1, 2
				// and 3. For ranks of 1000 or more the hundreds value exceeds 9, and numToBitMap
				// falls back to its default glyph.
				int des = rankInt / 10;
				int unit = rankInt % 10;

				Bitmap desBitmap = numToBitMap(des);
				Bitmap desNum = Bitmap.createBitmap(desBitmap, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(desNum, 257, 147, null);

				Bitmap unitBitmap = numToBitMap(unit);
				Bitmap unitNum = Bitmap.createBitmap(unitBitmap, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(unitNum, 317, 147, null);
			} else {// 三位数排名
				canvas.drawBitmap(diBitmap, 170, 155, null);
				canvas.drawBitmap(mingBitmap, 390, 155, null);

				int hundreds = rankInt / 100;
				int des = rankInt % 100 / 10;
				int unit = rankInt % 10;

				Bitmap hundredsBitmap = numToBitMap(hundreds);
				Bitmap hundredsNum = Bitmap.createBitmap(hundredsBitmap, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(hundredsNum, 237, 147, null);

				Bitmap desBitmap = numToBitMap(des);
				Bitmap desNum = Bitmap.createBitmap(desBitmap, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(desNum, 287, 147, null);

				Bitmap unitBitmap = numToBitMap(unit);
				Bitmap unitNum = Bitmap.createBitmap(unitBitmap, 0, 0, 102, 136, matrix, true);
				canvas.drawBitmap(unitNum, 337, 147, null);
			}

			break;
		case 2:
			// The head is drawn first and the background over it, so the head shows only where the
			// background is transparent.
			canvas.drawBitmap(headBitmap, 386, 50, null);
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			break;
		}

		canvas.save();
		canvas.restore();
		
		// 删除sns_share文件夹下的所有图片
		File sns_share = new File(AppGame.getInstance().mImagePath + "sns_share");
		// Old share images are deleted before writing, so the folder holds at most the image from
		// the latest call.
		if (!sns_share.exists()) {
			sns_share.mkdirs();
		}else {
			File[] listFiles = sns_share.listFiles();
			for (File file : listFiles) {
				file.delete();
			}
		}
	
		FileOutputStream snsStream = null;
		String quality = System.currentTimeMillis() + ".png";
		try {
			File snsImage = new File(AppGame.getInstance().mImagePath + "sns_share/" + quality);
			snsStream = new FileOutputStream(snsImage);
			compositeBitmap.compress(Bitmap.CompressFormat.PNG, 100, snsStream);
			snsStream.flush();
			snsStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 合成图片完成后在lua的回调事件，返回合成后的文件保存路径
		LuaCallManager.onComposeSharePicComplete("sns_share/" + quality);

	}
	
	/**
	 * Empties destPath, copies the asset into it as "<millis>.png", and returns that absolute
	 * path; it returns "" when either argument is empty or on an I/O error.
	 */
	public String copyAssetsFile(String sourcePath, String destPath) {
		if (sourcePath.isEmpty() || destPath.isEmpty()) {
			return "";
		}
		
		//删除目标文件夹下的所有文件
		File avatarFile = new File(destPath);
		if (!avatarFile.exists()) {
			avatarFile.mkdirs();
		}else {
			File[] listFiles = avatarFile.listFiles();
			for (File file : listFiles) {
				file.delete();
			}
		}
		
		String outFileAbsoluPath = destPath+ "/" +System.currentTimeMillis()+".png";
		
		try {
			InputStream inputStream = AppActivity.getInstance().getResources().getAssets().open(sourcePath);
			File outPutFile = new File(outFileAbsoluPath);
			FileOutputStream fs = new FileOutputStream(outPutFile);
			byte[] buffer = new byte[1024];
			int len = 0;

			while (true) {
				len = inputStream.read(buffer);
				if (len != -1) {
					fs.write(buffer, 0, len);
				} else {
					break;
				}
			}
			fs.flush();
			inputStream.close();
			fs.close();
			return outFileAbsoluPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	// copyFile拷贝文件方法 一个文件至另一个文件中
	public boolean copyFile(String sourceFile, String aimFile) {
		if (sourceFile.isEmpty() || aimFile.isEmpty()) {
			return false;
		}
		
		File in = new File(sourceFile);
		File out = new File(aimFile);
		try {
			FileInputStream fis = new FileInputStream(in);
			FileOutputStream fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
			fis.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Copies regular files with a 5 KB buffer and recurses into subfolders; if sourcePath is not a
	 * readable directory, list() returns null, the loop throws, and the catch turns that into
	 * false.
	 */
	public boolean copyFolder(String sourcePath, String destPath) {
		try {

			// 如果文件夹不存在 则建立新文件夹
			(new File(destPath)).mkdirs();
			// 读取整个文件夹的内容
			File srcFileDir = new File(sourcePath);
			String[] fileList = srcFileDir.list();
			// 定义临时容器
			File tempFile = null;
			// 循环 逐个查找
			for (int i = 0; i < fileList.length; i++) {

				// The separator is added only when sourcePath lacks a trailing one, so "a/" and
				// "a" both resolve children as "a/name".
				if (sourcePath.endsWith(File.separator)) {
					tempFile = new File(sourcePath + fileList[i]);
				} else {
					tempFile = new File(sourcePath + File.separator
							+ fileList[i]);
				}
				// 判断是文件还是文件夹
				if (tempFile.isFile()) {
					FileInputStream input = new FileInputStream(tempFile);
					FileOutputStream output = new FileOutputStream(destPath + "/"
							+ (tempFile.getName()).toString());
					byte[] b = new byte[1024 * 5];
					int len;
					// 写入字节
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					// 刷新此缓冲的输出流
					output.flush();
					// 关闭此输出流并释放与此流相关联的任何系统资源
					output.close();
					// 关闭此输入流并释放与此流相关联的任何系统资源
					input.close();
				}
				// 判断是文件夹 则递归
				if (tempFile.isDirectory()) {
					copyFolder(sourcePath + "/" + fileList[i], destPath + "/"
							+ fileList[i]);
				}
			}
			return true;

		} catch (Exception e) {
			Log.e(TAG, "Utility  copyFolder  复制整个文件夹内容操作出错");
			e.printStackTrace();
		}
		return false;

	}
	
	public void createDicFile() {
		final String path = AppGame.getInstance().mDicPath;
		Log.d(TAG,"Utility  createDicFile  "+path);
		if (path != null) {
			// The folder is created on a new thread, so it may not exist yet when this method
			// returns.
			new Thread(new Runnable() {
				public void run() {
					File file = new File(path);
					if(!file.exists()){
						file.mkdirs();//创建文件夹
					}
				}				
			}).start();
		}
	}
	
	/**
	 * Runs the release action when one is registered and otherwise removes the view from the
	 * window manager. The maps are cleared only afterwards, since newWebView's release action
	 * looks the view up in mViews by handle.
	 */
	public void delView(final int handle) {
		View view = mViews.get(handle);
		Runnable func = mViewsReleaseFunc.get(handle);
		if (view != null) {
			view.setVisibility(View.GONE);			
			if (func != null) {
				func.run();
			} else {
				WindowManager mWindowManager = AppActivity.getInstance().getWindowManager();
				mWindowManager.removeView(view);
			}
		}
		mViews.remove(handle);
		mViewsReleaseFunc.remove(handle);
	}
	
	//清除文件夹内的文件夹或文件信息
	public void deleteFile(File file) {
		// 判断文件不为null或文件目录存在
		if (file.exists()) {
			// 取得这个目录下的所有子文件对象
			if (file.isFile()) {    //表示文件
				// 得到该文件
				file.delete();
			} else if (file.isDirectory()) {   //表示目录
				// 如果包含文件夹，递归其子文件中的路径名数组,下内的子文件夹与文件
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}
	
	//删除root下面的所有文件
	public void deleteRootFile() {
		// Runs on a new thread, deletes the whole root tree, and calls createDicFile, which starts
		// another thread to recreate the dic folder.
		final String path = AppGame.getInstance().mRootPath;
		Log.d(TAG,"Utility  deleteRootFile  "+path);
		if (path != null) {
			new Thread(new Runnable() {
				public void run() {	
					try {
						//删除后重新创建dic文件夹
						File file = new File(path);
						if (file.exists()) {
							deleteFile(file);
							createDicFile();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}				
			}).start();
		}
	}
	
	public void deviceShake() {
		mVibrator.vibrate(300);
	}
	
	/**
	 * Splits on newlines and moves down by 1.2 times the height of the "Ig" bounds, which covers
	 * both ascender and descender: a bounds height of 30 gives a line step of 36.
	 */
	void drawMultilineText(String str, int x, int y, Paint paint, Canvas canvas) {
		String[] lines = str.split("\n");
		int mTextSpace = 0;
		Rect rect=new Rect();
		paint.getTextBounds("Ig", 0, 2,rect);
		int temp = (int) (rect.height()*1.2);
		mTextSpace+=temp;
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y, paint);
			y += mTextSpace;
		}
	}

	public void exitApp() {
		HandMachine.getHandMachine().handle(1005, "");
		AppGame.terminateProcess();
	}
	public float getBatteryInfo() {
		return mBatteryLevel;
	}
	
	/**
	 * Returns the system brightness setting in 0..255, or 255 when the setting cannot be read.
	 */
	public int getBrightness() {
		int sysBrightness = 255;
		ContentResolver contentResolver = AppActivity.getInstance()
				.getContentResolver();
		try {
			sysBrightness = android.provider.Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return sysBrightness;
	}

	/**
	 * Decodes the image at full size, with no sampling, and returns null on any failure after
	 * logging it.
	 */
	public Bitmap getImageFromUri(Uri uri) {
		Bitmap bitmape = null;

		try {
			AppGame activity = AppGame.getInstance();
			InputStream is = activity.getContentResolver().openInputStream(uri);
			try {
				bitmape = BitmapFactory.decodeStream(is);
			} finally {
				closeQuietly(is);
			}
		} catch (Exception e) {
			android.util.Log.e("Main", "Error occurred: ", e);
		}

		return bitmape;

	}
	
	/**
	 * Launches the package named by the literal only when it has a launch intent; otherwise it
	 * does nothing.
	 */
	public void goBackToAlipayApp() {
		PackageManager pm = AppActivity.getInstance().getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
		if(null != launchIntent){
			AppActivity.getInstance().startActivity(launchIntent);
	    }
	}
	
	public void goBackWebView(final int handle) {
		WebView view = (WebView)mViews.get(handle);
		if(view == null)
			return;
		
		view.goBack();
	}
	
	public void gotoZFBSign(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				uri);

		AppActivity.getInstance().startActivity(intent);
	}
	
	public void hideBackButton() {
		if(mBackButton != null) {
			if(mBackButtonlayout != null)
			{
				mBackButtonlayout.removeView(mBackButton);
				mBackButton = null;
			}			
		}		
	}
	
	/**
	 * Posted to the Lua thread like showLoading, so hide and show requests run in the order they
	 * were made; mProgressShow keeps a repeated hide from doing anything.
	 */
	public void hideLoading() {
		AppGame.getInstance().runOnLuaThreadPost(new Runnable() {
			@Override public void run() {
				Log.d(TAG,"Utility  hideLoading");
				AppGame.getInstance().getGLView();
				if (mProgressShow) {
					mProgressShow = false;
					mProgress.setAnimation(null);
					mProgress.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public void hideView(final int handle) {
		View view = mViews.get(handle);
		if (view != null)
			view.setVisibility(View.GONE);
	}
	
	/**
	 * Removes the frame image and the close button added by webFrameProperty; mCloseButton is
	 * nulled so a second call does nothing.
	 */
	public void hideWebviewFrame() {
		if(mCloseButton != null) {
			if(mWebviewFrameLayout != null)
			{
				mWebviewFrameLayout.removeView(mWebviewFrame);
				mWebviewFrameLayout.removeView(mCloseButton);
				mCloseButton = null;
			}			
		}
	}
	
	public void hitAlert() {
		AppGame.getInstance().dismissDialog();		
	}
	
	public void init(AppActivity act) {
		Log.i(TAG, "--------Utility：init----start----");
		mVibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);		
		DisplayMetrics metrics = new DisplayMetrics();
		// Real metrics include system bars, so the size covers the whole physical display.
		act.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		mScreenWidth =  metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		
		Log.d(TAG,"--------Utility  init mScreenWidth:"+mScreenWidth);
		Log.d(TAG,"--------Utility  init mScreenHeight:"+mScreenHeight);		
		// Width and height are swapped when needed so later layout maths can assume landscape.
		if (mScreenWidth < mScreenHeight) {
			Log.d(TAG,"Utility  init mScreenWidth < mScreenHeight. now switch them");
			int temp = mScreenWidth;
			mScreenWidth = mScreenHeight;
			mScreenHeight = temp;
		}
		
		int swPx = mScreenWidth;
		int shPx = mScreenHeight;
		int svPx = mViewWidth;
		int shvPx = mViewHeight;
		// Scale to fit the design canvas inside the screen and centre it along the spare axis: on
		// a 2340x1080 screen with a 1280x720 canvas the screen is wider (2.17 > 1.78), so scale =
		// 1080/720 = 1.5, left = (2340 - 1920)/2 = 210, top = 0.
		float sf = swPx / (float) shPx;
		float vf = svPx / (float) shvPx;
		float scale;
		int l, t;
		if (sf == vf) {
			scale = shPx / (float) shvPx;
			l = 0;
			t = 0;
		} else if (sf > vf) {// image width larger
			scale = shPx / (float) shvPx;
			l = (int) (swPx - svPx * scale) / 2;
			t = 0;
		} else {// image height larger
			scale = swPx / (float) svPx;
			l = 0;
			t = (int) (shPx - shvPx * scale) / 2;
		}
		mViewLeft = l;
		mViewTop = t;
		mViewScale = scale;

		mProgress = (ImageView) AppActivity.getInstance().findViewById(AppGame.GetId("progressBar1"));
		mProgressShow = false;
		
		//屏幕常亮
		powerManager = (PowerManager) AppActivity.getInstance().getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "gameapp:My Tag");
		
		// The battery level is the fraction level/scale, and the receiver updates it on each
		// battery broadcast; registerReceiver also returns the current sticky battery intent,
		// which gives a first value at once.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mBatteryLevel = (float) intent.getIntExtra("level", 0) / intent.getIntExtra("scale", 0);
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryIntent = AppActivity.getInstance().registerReceiver(mBroadcastReceiver, filter);
		mBatteryLevel = (float) batteryIntent.getIntExtra("level", 0) / batteryIntent.getIntExtra("scale", 0);
		Log.i(TAG, "--------Utility：init----end----");
	}
	
	/**
	 * Reports to Lua whether the package is installed at a version of at least the given one.
	 * Dot-separated parts are compared until the first difference, which is compared as integers:
	 * local "10.2.3" against "10.2.0" passes, "10.1" against "10.2" fails. When one version is a
	 * prefix of the other, the longer or equal one wins, so "10.2" against "10.2.1" fails. A null
	 * version or a null local version name counts as installed.
	 */
	public void isCheckZFBInstalled(String pkgName, String version) {
		boolean isInstalled = true;
		try {
			PackageInfo info  = AppActivity.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
		    if (info == null) {
				isInstalled = false;
			} else {
				String versionString = info.versionName;
				Log.i(TAG, "Utility.isCheckZFBInstalled: version = " + versionString);
				if (version != null && versionString != null) {
					String[] localVerArr = versionString.split("\\.");
					String[] checkVerArr = version.split("\\.");

					int index = 0;
					for (; index<localVerArr.length && index<checkVerArr.length && localVerArr[index].equals(checkVerArr[index]); ++index)
						;
					if (index<localVerArr.length && index<checkVerArr.length) {
						int result = Integer.valueOf(localVerArr[index]).compareTo(Integer.valueOf(checkVerArr[index]));
						if (result > 0) {
							isInstalled = true;
						} else {
							isInstalled = false;
						}
					} else {
						if (localVerArr.length-checkVerArr.length >= 0) {
							isInstalled = true;
						} else {
							isInstalled = false;
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			isInstalled = false;			
		}
		Log.i(TAG, "Utility.isCheckZFBInstalled: packageName  = " + pkgName
				+ ", is install = " + isInstalled);
		if (isInstalled) {
			LuaCallManager.onIsCheckZFBInstalled(true);
		} else {
			LuaCallManager.onIsCheckZFBInstalled(false);
		}
	}
	
	public boolean isLoading() {
		return mProgressShow;
	}
	
	/**
	 * Records the active network's type name and type even when it is not connected, so
	 * mNetworkTypeName and mNetworkType can change on a call that returns false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}

		mNetworkTypeName = ni.getTypeName();
		mNetworkType = ni.getType();
		if (!ni.isAvailable() || !ni.isConnected())
			return false;

		return true;
	}
	
	/**
	 * Same version rule as isCheckZFBInstalled, except that an empty version also means any
	 * installed version counts; the outcome goes to LuaCallManager.onIsPackageInstalled.
	 */
	public void isPackageInstalled(String pkgName, String version) {
		boolean isInstalled = true;
		try {
			PackageInfo info  = AppActivity.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
		    if (info == null) {
				isInstalled = false;
			} else {
				if (version != null && !version.isEmpty()) {
					String versionString = info.versionName;
					if(versionString != null){
						String[] localVerArr = versionString.split("\\.");
						String[] checkVerArr = version.split("\\.");

						int index = 0;
						for (; index<localVerArr.length && index<checkVerArr.length && localVerArr[index].equals(checkVerArr[index]); ++index)
							;
						if (index<localVerArr.length && index<checkVerArr.length) {
							int result = Integer.valueOf(localVerArr[index]).compareTo(Integer.valueOf(checkVerArr[index]));
							if (result > 0) {
								isInstalled = true;
							} else {
								isInstalled = false;
							}
						} else {
							if (localVerArr.length-checkVerArr.length >= 0) {
								isInstalled = true;
							} else {
								isInstalled = false;
							}
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		}				
		if (isInstalled) {
			LuaCallManager.onIsPackageInstalled(true);
		} else {
			LuaCallManager.onIsPackageInstalled(false);
		}
	}
	
	public void killProcess() {
		AppGame.terminateProcess();
	}
	
	/**
	 * Places a back button over a design-space rectangle mapped with mViewScale and the offsets;
	 * the layout gets padding on all four sides so the button sits inside the remaining area, for
	 * example x=20 and scale 1.5 with mViewLeft 210 gives left padding 240.
	 */
	public void newBackButton(int x,int y,int w,int h) {
		hideBackButton();
		mBackButtonlayout = new RelativeLayout(AppActivity.getInstance());
		float scale = mViewScale;
		int left = mViewLeft + (int)(x*scale);
		int top = mViewTop + (int)(y*scale);

		int width = (int)(w*scale);
		int height = (int)(h*scale);
		
		int right = mScreenWidth - width - left;
		int bottom = mScreenHeight - height - top;
		mBackButtonlayout.setPadding(left, top, right, bottom);
		
		hideBackButton();
		mBackButton = new Button(AppActivity.getInstance());
		mBackButton.setBackgroundResource(R.drawable.bt_back);
		
		mBackButton.setWidth(width);
		mBackButton.setHeight(height);
		
		mBackButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v) {
				LuaCallManager.onBackButtonClick();
			}});
		if(mBackButtonlayout != null)
		{
			RelativeLayout.LayoutParams lpContentView = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mBackButtonlayout.addView(mBackButton);
			AppActivity.getInstance().addContentView(mBackButtonlayout, lpContentView);
		}
	}
	
	/**
	 * Adds a web view whose padding uses x, y, w and h as raw screen pixels, unlike
	 * changeWebViewPosAndSize, which scales them. The view starts invisible until showView is
	 * called, and its release action does nothing, so delView only hides it and forgets the
	 * handle.
	 */
	public int newFullScreenWebView(final int handle,int x,int y,int w,int h) {
		WebView webView = new WebView(AppActivity.getInstance()) {
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key goes to the game's GL view when one exists, so the game decides
				// what back does even while the web view has focus.
				if (keyCode == KeyEvent.KEYCODE_BACK && AppGame.getInstance().getGLView() != null) {
					AppGame.getInstance().getGLView().onKeyDown(keyCode, event);
					return true;
				}

				return super.onKeyDown(keyCode, event);
			}

		};
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
										String arg3, long arg4) {
				// Downloads are not handled inside the view; the URL is passed to whatever app
				// handles ACTION_VIEW for it.
				Uri uri = Uri.parse(arg0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppActivity.getInstance().startActivity(intent);
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mInnerlayout = new RelativeLayout(AppActivity.getInstance());
		mInnerlayout.addView(webView, layoutParams);

		mInnerlayout.setPadding(x, y,
				mScreenWidth - w - x,
				mScreenHeight - h - y);

		RelativeLayout outlayout = new RelativeLayout(AppActivity.getInstance());
		outlayout.addView(mInnerlayout, layoutParams);
		AppActivity.getInstance().addContentView(outlayout, layoutParams);
		
		webView.setHorizontalScrollBarEnabled(false);//水平不显示小竖条
		webView.setVerticalScrollBarEnabled(false); //垂直不显示小竖条
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setVisibility(WebView.INVISIBLE);
		//去背景色
		webView.setBackgroundColor(0);
		// The same bridge is exposed under two names so page scripts can call either
		// WebViewJSInterface or js2mobile.
		webView.addJavascriptInterface(new WebViewJSInterface(),
				"WebViewJSInterface");
		webView.addJavascriptInterface(new WebViewJSInterface(),
				"js2mobile");
		
		webView.setWebChromeClient(new WebChromeClient() {
			//Android 5.0+
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams ) {
				Log.d(TAG, "onShowFileChooser");
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The request code is stored before the picker starts and the callback is kept in
				// filePathCallback, so onActivityResult can answer the page later.
				mActivityActionCode = filePickCode;
				AppActivity.getInstance().startActivityForResult(intent,mActivityActionCode );
				filePathCallback = valueCallback;
				return true;
			}
		});
		
		mViews.put(handle, webView);
		mViewsReleaseFunc.put(handle, new Runnable() {
			@Override public void run() {
			}
		});

		return handle;
	}
	
	/**
	 * Handles grow from 0x1001: the first call returns 1 + 4096 = 4097. The counter is static and
	 * never reused within the process.
	 */
	public int newViewHandle() {
		return ++mHandleCount + mHandleStart;
	}

	/**
	 * Like newFullScreenWebView, with raw pixel padding and an invisible start, but it adds DOM
	 * storage, file access and caching, and its release action removes the whole outer layout from
	 * the window and destroys the view.
	 */
	public int newWebView(final int handle,int x,int y,int w,int h) {
		WebView webView = new WebView(AppActivity.getInstance()) {
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && AppGame.getInstance().getGLView() != null) {
					AppGame.getInstance().getGLView().onKeyDown(keyCode, event);
					return true;
				}

				return super.onKeyDown(keyCode, event);
			}

		};
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
										String arg3, long arg4) {
				Uri uri = Uri.parse(arg0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppActivity.getInstance().startActivity(intent);
			}
		});

		WebView.setWebContentsDebuggingEnabled(false);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mInnerlayout = new RelativeLayout(AppActivity.getInstance());
		mInnerlayout.addView(webView);

		int left = x;
		int top = y;
		int right = mScreenWidth - w - x + 0;
		int bottom = mScreenHeight - h - y;

		mInnerlayout.setPadding(left, top, right , bottom);

		RelativeLayout outlayout = new RelativeLayout(AppActivity.getInstance());
		outlayout.addView(mInnerlayout, layoutParams);
		AppActivity.getInstance().addContentView(outlayout, layoutParams);
		
		webView.setHorizontalScrollBarEnabled(false);//水平不显示小竖条
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		//设置缓存路径
		String cachePath = AppActivity.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(cachePath);
		webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
		//开启应用缓存功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setVisibility(WebView.INVISIBLE);
		//去背景色
		webView.setBackgroundColor(0);

		// The width is the full display width in pixels, while the height is h multiplied by the
		// display density, so h is treated here as density-independent units.
		webView.setLayoutParams(new RelativeLayout.LayoutParams(
				AppActivity.getInstance().getResources().getDisplayMetrics().widthPixels,
				((int)(h * AppActivity.getInstance().getResources().getDisplayMetrics().density))));
		
		webView.addJavascriptInterface(new WebViewJSInterface(),
				"WebViewJSInterface");
		webView.addJavascriptInterface(new WebViewJSInterface(),
				"js2mobile");
		
		webView.setWebChromeClient(new WebChromeClient() {
			//Android 5.0+
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams ) {
				Log.d(TAG, "onShowFileChooser");
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mActivityActionCode = filePickCode;
				AppActivity.getInstance().startActivityForResult(intent,mActivityActionCode );
				filePathCallback = valueCallback;
				return true;
			}
		});
		try {
			mViews.put(handle, webView);
			mViewsReleaseFunc.put(handle, new Runnable() {
				@Override
				public void run() {
					WebView view = (WebView) mViews.get(handle);
					// The web view sits in mInnerlayout, inside the outer layout; climbing two
					// parents reaches the outer layout, whose parent is the content container it
					// was added to.
					View outlayout = (View) view.getParent().getParent();
					((ViewGroup) outlayout.getParent()).removeView(outlayout);
					view.destroy();
				}
			});
			return handle;
		} catch (NullPointerException e) {
			return 1;
		}
	}
	
	/**
	 * Decodes the glyph drawable for one digit 0..9; any other value falls back to the glyph for
	 * 1.
	 */
	public Bitmap numToBitMap(int num) {
		Bitmap bitmap;
		switch (num) {
		case 0:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num0);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num1);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num2);
			break;
		case 3:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num3);
			break;
		case 4:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num4);
			break;
		case 5:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num5);
			break;
		case 6:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num6);
			break;
		case 7:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num7);
			break;
		case 8:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num8);
			break;
		case 9:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num9);
			break;
		default:
			bitmap = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.num1);
		}

		return bitmap;
	}
	
	/**
	 * Handles both picture-chooser results and web-page file choosers. A result that is not OK,
	 * for any request except the file-pick code, is reported to Lua as a failed upload when an
	 * upload URL was pending and otherwise as a failed pick. Removing "url" there keeps a later
	 * pick from uploading to it.
	 */
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		
		// The file chooser of a page answers below, also when cancelled.
		if(resultCode != Activity.RESULT_OK && requestCode != filePickCode)
		{
			if (mActivityActionValues.remove("url") != null)
				LuaCallManager.onImageUploadComplete(0, null, "");
			else
				LuaCallManager.onChoosePictureComplete(0, "");
			return;
		}
			
		// Only the request now awaited is handled; results for other request codes are ignored.
		if(requestCode == mActivityActionCode)
		{
			switch(mActivityActionCode)
			{
			case PHOTO_PICKED_WITHOUT_DATA: {	
				// Some pickers return a small bitmap in the "data" extra and others only a URI;
				// the bitmap case is saved as feedback.png and re-read as a 50x50 thumbnail.
				Bitmap cameraBmp = (Bitmap) data.getParcelableExtra("data");								
				String fullcameraPath = "";
				if (cameraBmp != null) {					
					SDUtil.saveBitmap(AppActivity.getInstance(),AppGame.getInstance().mImagePath, "feedback", cameraBmp);
					fullcameraPath = AppGame.getInstance().mImagePath + '/' + "feedback.png";												
					Bitmap bitmap =  getImageThumbnail(fullcameraPath,50,50);
					if(bitmap != null)
					{
						cameraBmp = bitmap;
					}					
				} else{
					Uri uri = data.getData();										
					if(uri == null)
						return;
					// For a URI the image is decoded and saved as feedback.png; if decoding fails
					// the code falls back to the file path of the URI and thumbnails that file
					// directly.
					Bitmap bitmap = getImageFromUri(uri);
					if (bitmap != null){
						SDUtil.saveBitmap(AppActivity.getInstance(),AppGame.getInstance().mImagePath, "feedback", bitmap);
						fullcameraPath = AppGame.getInstance().mImagePath + '/' + "feedback.png";
						cameraBmp = ThumbnailUtils.extractThumbnail(bitmap, 50, 50, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					}
					else{						
						fullcameraPath = getRealPathFromURI(uri);						
						cameraBmp = getImageThumbnail(fullcameraPath,50,50);						
					}					
				}
				
				if(cameraBmp != null)
				{
					try {
						// The 50x50 thumbnail is written to feedback_thumbnail.png; Lua hears of
						// success only after that write, and the upload then starts with the
						// full-size image path.
						String fontName = "/feedback_thumbnail.png";
						String strUri = AppGame.getInstance().mImagePath + fontName;
						File thumbnailFile = new File(strUri);
						FileOutputStream thumbnailUri = new FileOutputStream(thumbnailFile);
						cameraBmp.compress(Bitmap.CompressFormat.PNG, 100, thumbnailUri);
						cameraBmp.recycle();
						thumbnailUri.flush();
						thumbnailUri.close();

					} catch (FileNotFoundException e) {
						LuaCallManager.onChoosePictureComplete(0, "");
						e.printStackTrace();
						break;
					} catch (IOException e) {
						LuaCallManager.onChoosePictureComplete(0, "");
						e.printStackTrace();
						break;
					}
					LuaCallManager.onChoosePictureComplete(1, fullcameraPath);
					uploadChosenPicture(fullcameraPath);
				}
			}
			break;
			case filePickCode:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Uri[] results  = null;
					String dataString = data.getDataString();
					ClipData clipData = data.getClipData();

					// For multi-select results each URI is passed through size and quality
					// compression and then recycled, while the original URIs are kept in results.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							Uri uri = item.getUri();
							Bitmap sourceBitmap = ImageSizeCompress(uri);
							if(sourceBitmap != null){
								Bitmap bitmapMass = ImageMassCompress(sourceBitmap);
								sourceBitmap.recycle();
								bitmapMass.recycle();
							}
							results[i] = uri;
						}
					}

					// When the intent has a single data URI, that URI alone is delivered to the
					// page and the callback is cleared, so the cancel step below is skipped.
					if (dataString != null && filePathCallback != null){
						results = new Uri[] { Uri.parse(dataString) };
						try{
							filePathCallback.onReceiveValue(results);
						}catch (RuntimeException e){
						}
						filePathCallback = null;
					}
				}

				// 未交付选择结果时通知网页取消
				if(filePathCallback != null){
					try {
						filePathCallback.onReceiveValue(null);
					}catch (RuntimeException e){
					}
					filePathCallback = null;
				}

				break;

			default:
				break;
			}					
		}
	}
	
	/**
	 * Unregisters the battery receiver and nulls it, so onResume knows to create and register a
	 * new one.
	 */
	public void onPause()
	{
		if(mBroadcastReceiver != null) {
			AppActivity.getInstance().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	/**
	 * Restores the awaited request code and pending upload values saved by onSaveInstanceState, so
	 * a result that arrives after the activity is recreated is still routed.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mActivityActionCode = savedInstanceState.getInt("mActivityActionCode");	
		String url = savedInstanceState.getString("mActivityActionValues.url");
		String data = savedInstanceState.getString("mActivityActionValues.data");
		if(url != null)
			mActivityActionValues.put("url",url);
		if(data != null)
			mActivityActionValues.put("data",data);
	}

	public void onResume() {
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					mBatteryLevel = (float) intent.getIntExtra("level", 0)
							/ intent.getIntExtra("scale", 0);
				}
			};
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registration returns the current sticky battery intent, so the level is fresh as soon as
		// the app resumes.
		Intent batteryIntent = AppActivity.getInstance().registerReceiver(mBroadcastReceiver, filter);
		mBatteryLevel = (float) batteryIntent.getIntExtra("level", 0)
				/ batteryIntent.getIntExtra("scale", 0);
		HandMachine.getHandMachine().handle(1006, "");
	}
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mActivityActionCode", mActivityActionCode);
		String url = mActivityActionValues.get("url");
		String data = mActivityActionValues.get("data");
		if(url != null)
			outState.putString("mActivityActionValues.url",url);
		if(data != null)
			outState.putString("mActivityActionValues.data",data);
	}
	
	/**
	 * A URL with no app to open it is silently ignored because ActivityNotFoundException is
	 * swallowed.
	 */
	public void openUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			if(uri == null)
				return;
			
			Intent browse = new Intent(Intent.ACTION_VIEW, uri);
			AppActivity.getInstance().startActivity(browse);
		}catch (ActivityNotFoundException e){
		}
	}
	
	/**
	 * Shows an error dialog whose only button restarts the app through rebootApp.
	 */
	public void popupErrorDialog(String message) {
		String confirmLabel = AppActivity.getInstance().getString(AppGame.GetString("reboot"));
		String title = AppActivity.getInstance().getString(AppGame.GetString("error_title"));

		Runnable rebootFunc = new Runnable(){
			public void run() {
				rebootApp();
			}
		};
		
		AppGame.getInstance().showDialog(title, message, confirmLabel, rebootFunc, null, null, null);
	}
	
	/**
	 * Schedules this app's launch intent one second ahead with AlarmManager and then ends the
	 * process, so the app starts again on its own.
	 */
	public void rebootApp() {
		Intent intent = AppActivity.getInstance().getPackageManager().getLaunchIntentForPackage(AppActivity.getInstance().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		PendingIntent restartIntent = PendingIntent.getActivity(AppActivity.getInstance(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		AppGame.terminateProcess();
	}
	
	/** Lets the player choose a picture, then uploads it to url with data (see uploadChosenPicture). */
	public void uploadImage(String url, String data) {
		mActivityActionValues.put("url", url);
		mActivityActionValues.put("data", data);
		choosePicture();
	}

	/**
	 * Takes and removes the pending url and data, so each uploadImage call causes at most one
	 * upload; without a pending url it does nothing. Both upload outcomes are reported with the
	 * local path.
	 */
	private void uploadChosenPicture(final String path) {
		final String url = mActivityActionValues.remove("url");
		String data = mActivityActionValues.remove("data");
		if (url == null)
			return;
		UploadImage picture = new UploadImage();
		picture.setCallback(new UploadImage.UploadImageCallback() {
			@Override public void onBeginUpload() {}
			@Override public void onFailed() {
				LuaCallManager.onImageUploadComplete(0, path, "");
			}
			@Override public void onSuccessed(String str) {
				LuaCallManager.onImageUploadComplete(1, path, str);
			}
		});
		picture.sendFeedbackPicture(AppActivity.getInstance(), path, url, data, "UploadImage");
	}

	/** Registers the SMS code receiver once and arms it for the next message. */
	public void registerSmsCodeReceiver() {
		if (!mSmsCodeRegisterSuccess) {
			mSmsCodeReceiver = new SmsCodeReceiver();
			AppActivity.getInstance().getApplicationContext().registerReceiver(mSmsCodeReceiver,
					new IntentFilter(SmsCodeReceiver.SMS_RECEIVED_ACTION));
			mSmsCodeRegisterSuccess = true;
		}
		mSmsCodeReceiver.setIsReceive(true);
	}

	/**
	 * Requires registerSmsCodeReceiver to have run first, since mSmsCodeReceiver is created there.
	 */
	public void smsCodeReceiveCallBack() {
		LuaCallManager.onSmsCodeReceive(mSmsCodeReceiver.getSmsCode());
	}

	public void sendFeedbackPicture(String file, String strUrl, String test, String max) {
		UploadImage picture = new UploadImage();
		picture.setCallback(new UploadImage.UploadImageCallback() {
			@Override public void onBeginUpload() {}
			@Override public void onFailed() {
				LuaCallManager.onSendFeedbackPicComplete(0, "");
			}
			
			@Override public void onSuccessed(String str) {
				LuaCallManager.onSendFeedbackPicComplete(1, str);
			}
		});
		picture.sendFeedbackPicture(AppActivity.getInstance(), file, strUrl, test, max);
	}
	
	/**
	 * Switches the system to manual brightness, applies the value to this window as a fraction
	 * (128 gives 128/255, about 0.50), then writes it to the system setting and notifies observers
	 * of that setting.
	 */
	public void setBrightness(int nBright) {
		ContentResolver contentResolver = AppActivity.getInstance()
				.getContentResolver();
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		WindowManager.LayoutParams lp = AppActivity.getInstance().getWindow()
				.getAttributes();
		lp.screenBrightness = Float.valueOf(nBright) * (1f / 255f);
		AppActivity.getInstance().getWindow().setAttributes(lp);
		Uri uri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,
				nBright);
		contentResolver.notifyChange(uri, null);
	}	
	
	/**
	 * Installs a client that reports page events to Lua under this handle, then loads url; it does
	 * nothing when the handle is unknown.
	 */
	public void setWebViewUrl(final int handle,String url) {
		WebView view = (WebView)mViews.get(handle);
		if(view == null)
			return;
		
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				// Resources whose URL contains "jump" at index 2 or later are reported; indexOf
				// gives -1 when absent, and 0 or 1 are also skipped.
				if (url.indexOf("jump") > 1)
				{
					LuaCallManager.onLoadResource(handle,url);
				}
				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LuaCallManager.onWebViewDidFinishLoad(handle, 1);
				// Loading is hidden only for a visible view, because views start invisible until
				// showView is called.
				if(view.getVisibility() == View.VISIBLE)
				{
					LuaCallManager.HideLoading();	
				}				
				view.requestFocus();				
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				LuaCallManager.onWebViewDidFinishLoad(handle, 0);
				LuaCallManager.HideLoading();
			}

			// Game-scheme URLs go to Lua and return false, so the view loads them itself.
			// Payment-scheme URLs open an external app when one resolves. Other URLs without
			// "jump" at index 1 or later and without "buy=" load in this view, and the rest are
			// left to Lua; in both cases Lua is told.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent urlIntent = null;
				if (url.indexOf(lanveriaSchemes) == 0) {
					LuaCallManager.onWebViewShouldStartLoad(handle, url.substring(lanveriaSchemes.length()));
					return false;
				} else if (url.startsWith(alipaySchemes)) {
					try {
						urlIntent = Intent.parseUri(url, 0);
					} catch (URISyntaxException e) {
						e.printStackTrace();
						return true;
					}
					// 启动支付宝app
					if (urlIntent != null && urlIntent.resolveActivity(AppActivity.getInstance().getPackageManager()) != null) {
						AppActivity.getInstance().startActivity(urlIntent);
					}
					return true;
				}

				if (url.indexOf("jump") < 1 && !url.contains("buy=")) {
					view.loadUrl(url);
					LuaCallManager.shouldOverrideUrlLoading(handle, url);
					return true;
				}
				Log.d(TAG,"Utility  shouldOverrideUrlLoading  Now  here is Utility shouldOverrideUrlLoading");
				LuaCallManager.shouldOverrideUrlLoading(handle, url);
				return true;
			}
		});		
		
		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = view.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		view.loadUrl(url);
	}
	
	/**
	 * Type 1 builds a web-link share and type 2 a local-image share; any other type sends an empty
	 * JSON object. Both go to the share SDK with channel "qq".
	 */
	public void shareToQQ(int type, String title, String summary, String targetUrl, String imageUrl) {
		JSONObject json = new JSONObject();
		if (type == 1) {
			try {
				json.put("shareType", type);
				json.put("title", title);			// 标题
				json.put("summary", summary);		// 摘要
				json.put("imageUrl", imageUrl);		// 图片地址
				json.put("appName", AppActivity.getInstance().getString(R.string.by_app_name)); // app 名
				// The key is spelled "extarFlag" as the share payload uses it; renaming it changes
				// what the SDK receives.
				json.put("extarFlag", 0);
				json.put("targetUrl", targetUrl); 	// 目标地址
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				json.put("shareType", type);
				json.put("isOpenAlbum", false);
				json.put("imageLocalUrl", imageUrl);		// 图片本地路径
				json.put("appName", AppActivity.getInstance().getString(R.string.by_app_name)); // app 名
				json.put("extarFlag", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		GodSDKShare.getInstance().share(AppActivity.getInstance(),json.toString(), "qq");
	}
	
	public void shareToQzone(String title, String imagePath) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", 2);
			json.put("title", title);
			json.put("targetUrl", "http://game.example/");
			json.put("summary", title);
			json.put("imageUrl", imagePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GodSDKShare.getInstance().share(AppActivity.getInstance(), json.toString(), "qq");
	}
	
	public void shareToWeibo(String msgText, String imagePath) {
		SinaWyx.instance().shareToWeibo(msgText, imagePath);
	}
	
	public void shareToWeixin(String sharePic, int scene, String title, String description, String title_thumb,
								   String image_url, boolean isOpenCircle, String platFrom) {
		Log.i(TAG,"Utility.shareToWeixin: channel = " + platFrom);
		// The listed channels share through the share SDK with a JSON payload; any other channel,
		// including null, shares image_url as a web page through WxUtils.
		if (null != platFrom && ("sina".equals(platFrom) || "bdss".equals(platFrom) || "mm_channel".equals(platFrom))) {
			try {
				JSONObject json = new JSONObject();
				json.put("type", scene);
				json.put("text", description);
				json.put("circleOfFriends", isOpenCircle);
				json.put("imgUrl", title_thumb);
				json.put("webUrl", image_url);
				json.put("title", title);
				json.put("desc", description);
				// scene is 1 when sharing to the circle and 0 otherwise, while "type" carries the
				// caller's scene argument unchanged.
				json.put("scene", isOpenCircle ? 1 : 0);
				Log.i(TAG,"Utility.shareToWeixin param = "+json.toString());
				GodSDKShare.getInstance().share(AppActivity.getInstance(), json.toString(), "weixin");
			} catch ( JSONException e) {
				e.printStackTrace();
			}
		} else {
			WxUtils.getInstance().shareWeb(image_url, 0, title, description, "");
		}
	}
	
	public void showAlert(String title, String message, String cancelLabel,
						  String confirmLabel, boolean value) {
		// The confirm button reports 1 and the cancel button 0 through onAlertButtonClick.
		AppGame.getInstance().showDialog(title, message, confirmLabel, new Runnable(){ public void run() {LuaCallManager.onAlertButtonClick(1);} }, null, cancelLabel, new Runnable(){ public void run() {LuaCallManager.onAlertButtonClick(0);} });
	}
	
	public void showLoading(final boolean value) {
		AppGame.getInstance().runOnLuaThreadPost(new Runnable() {
			@Override public void run() {
				Log.d(TAG,"Utility  showLoading, mProgressShow = "+mProgressShow);
				// mProgressShow keeps a second show from stacking another animation until
				// hideLoading clears it.
				if (!mProgressShow) {
					if (value ) {
						AppGame.getInstance().getGLView();
					}				
					mProgressShow = true;
					RotateAnimation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(800);
					animation.setRepeatCount(-1);
					animation.setInterpolator(new Interpolator(){
						public float getInterpolation(float t){
							// The interpolator steps the rotation in twelfths, so the spinner
							// jumps about 30 degrees at a time instead of turning smoothly, one
							// full turn every 800 ms.
							return (float)Math.floor(t*12)/12;
						}
					});
					mProgress.setAnimation(animation);
					animation.start();
					mProgress.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void showView(final int handle) {
		View view = mViews.get(handle);
		
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A delay of 0 posts a notification now, tagged with title and id 1. Any other delay sets a
	 * wake-up alarm at now + delay seconds + 10 seconds that opens the activity directly, without
	 * a notification.
	 */
	public void startNotification(String title, String info, int delay) {
		Intent intent = new Intent(AppActivity.getInstance(), AppActivity.getInstance().getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (delay == 0) {
			int smallIconId = AppGame.GetDrawable("icon");
			long when = System.currentTimeMillis() + delay * 1000;
			PendingIntent pend = PendingIntent.getActivity(AppActivity.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(AppActivity.getInstance())
					    .setAutoCancel(true)
					    .setContentTitle(AppActivity.getInstance().getString(AppGame.GetString("by_app_name")))
					    .setContentText(info)
					    .setContentIntent(pend)
					    .setSmallIcon(smallIconId)
					    .setWhen(when)
					    .build();
			NotificationManager notificationManager = (NotificationManager) AppActivity.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);															
			notificationManager.notify(title, 1, notification);
		} else {
			Calendar cal = Calendar.getInstance();
			// delay * 1000L is computed in long, so large delays in seconds do not overflow int.
			cal.setTimeInMillis(System.currentTimeMillis() + delay * 1000L);
			cal.add(Calendar.SECOND, 10);
			PendingIntent pend = PendingIntent.getActivity(AppActivity.getInstance(), 0, intent, 0);
			// 获取AlarmManager系统服务
			AlarmManager alarmManager = (AlarmManager) AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);						
			// 设置一次性闹钟
			alarmManager.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), pend);
		}
	}
	
	/**
	 * Unzips on a new thread, creating the destination first, and reports success as 1 or 0 to Lua
	 * together with key so the caller can match the result to its request.
	 */
	public void unzipFile(final String path, final String destination, final String key) {

		new Thread(new Runnable() {
			public void run() {
				File filePath = new File(destination);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				boolean success = ZipUtil.Unzip(path, destination);
				LuaCallManager.onUnzipFileComplete(path, success ? 1 : 0, key);
			}
		}).start();
	}

	public void upDumpFile(String baseinfoEntity, String baseinfoString, String debugLogPath) {
		UploadFile uploadFile = new UploadFile();
		uploadFile.onThreadRun(AppActivity.getInstance(), debugLogPath, baseinfoString, baseinfoEntity);
	}
	
	/**
	 * Opens the update URL in whatever app handles it; when forced, the process ends right after,
	 * so the app cannot be used without updating.
	 */
	public void updateApp(String preURL, boolean isForced) {
		Uri uri = Uri.parse(preURL);
		if(uri != null) {
			Intent browse = new Intent(Intent.ACTION_VIEW, uri);
			AppActivity.getInstance().startActivity(browse);
		}
		
		if(isForced)
			AppGame.terminateProcess();
	}
	
	/**
	 * Draws a frame image around a web-view rectangle given in screen pixels, plus a square close
	 * button at its top-right corner.
	 */
	public void webFrameProperty(int x,int y,int w,int h) {
		hideWebviewFrame();
		mWebviewFrameLayout = new RelativeLayout(AppActivity.getInstance());
		mWebviewFrame = new ImageView(AppActivity.getInstance());
		mWebviewFrame.setBackgroundResource(R.drawable.activity_frame_bg);
		
		RelativeLayout.LayoutParams lpContentView = new RelativeLayout.LayoutParams(
				w + 8, h + 3);

		lpContentView.leftMargin = x - 5;
		lpContentView.topMargin = y - 3;
		lpContentView.rightMargin = mScreenWidth - w - x - 8;
		lpContentView.bottomMargin = mScreenHeight - h - y - 5;
		
		mCloseButton = new Button(AppActivity.getInstance());
		 mCloseButton.setBackgroundResource(R.drawable.dialog_close_btn);
		// The close button scales from 52 px on a 1280-wide screen and 56 px on an 800-high
		// screen, taking the smaller: on 1920x1080 that is min(78, 75) = 75, so it sits 50 px left
		// of the frame's right edge and 18 px above its top.
		int temp = (52);
		temp = mScreenWidth * temp/1280;
		int temp2 = 56;
		temp2 = mScreenHeight * temp2/800;
		if(temp > temp2)
			temp = temp2;
		RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(
				temp, temp);
		lpClose.leftMargin = x + w - temp/3*2;
		lpClose.topMargin = y - temp/4;
		lpClose.rightMargin = lpClose.leftMargin + temp;
	    lpClose.bottomMargin =lpClose.topMargin + temp;
	    
	    mCloseButton.setOnClickListener(new View.OnClickListener(){

			@Override public void onClick(View v) {
				LuaCallManager.onCloseButtonClick();
			}});
	    
		if(mWebviewFrameLayout != null)
		{
			RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mWebviewFrameLayout.addView(mWebviewFrame,lpContentView);
			mWebviewFrameLayout.addView(mCloseButton,lpClose);
			AppActivity.getInstance().addContentView(mWebviewFrameLayout, lpContent);
		}	
		
	}
	
	public void webviewPayResponseCallback(int handle,String jsType,String orderId,String state) {
		WebView view = (WebView)mViews.get(handle);
		
		// 参数以转义后的字符串字面量传入脚本
		String url = "javascript:payResponseCallback(" + JSONObject.quote(jsType) + ", " + JSONObject.quote(orderId) + ", " + JSONObject.quote(state) + ")";
		
		if(view != null){
			view.loadUrl(url);
		}
	}
	
	/**
	 * Methods marked JavascriptInterface can be called by page scripts and run on a WebView
	 * background thread, not on the UI thread; both forward to LuaCallManager.onWebViewCall.
	 */
	public class WebViewJSInterface {

		@JavascriptInterface
		public void callback(int type, String msg) {
			Log.v("WebHandler", "callback" + type + "  " + msg);
			// Wraps type and msg as {"type":...,"msg":...}, so Lua gets the same JSON form that
			// onWebViewCall passes through as raw text.
			JSONObject json = new JSONObject();
			try {
				json.put("type", type);
				json.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LuaCallManager.onWebViewCall(json.toString());
		}
		
		@JavascriptInterface
		public void onWebViewCall(String msg) {
			Log.d(TAG,"--------onWebViewCall:"+msg);
			LuaCallManager.onWebViewCall(msg);
		}

	}
	
	
	public interface IOkOnUIDo{
		public void okOnUIDo();
	}
}
