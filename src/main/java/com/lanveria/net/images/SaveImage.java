/*
 * Lets the user pick and crop a gallery picture and saves it as a bitmap file.
 * doPickPhotoFromGallery reads ImageName, Api and Url from JSON into fields. It then launches a
 * GET_CONTENT chooser asking for a 64x64 square crop with return-data, under request code
 * PHOTO_PICKED_WITH_DATA. SaveAndUploadBitmap takes such a result intent and saves either the
 * returned bitmap or a downsampled decode of the picked file under AppGame's image path. The
 * outcome is recorded in the static savesucess flag.
 */
package com.lanveria.net.images;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.common.Log;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.SDUtil;
import com.lanveria.util.UtilTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存图片
 * 
 */
public class SaveImage {
	private static String TAG = SaveImage.class.getSimpleName();
	/**保存是否成功**/
	private static boolean savesucess = false;
	/**图像名**/
	private String imageName = "headIcon03";
	/**最大头像尺寸**/
	private final static int MAXSIZE = 128;
	/**
	 * Used for the media query and to start the picker. Only the two-argument constructor sets it,
	 * so the no-argument form leaves it null.
	 */
	private AppGame activity;
	private String strDicName;
	private String Api = "";
	private String Url = "";
	/**request code for sel. photo from gallery **/
	public static final int PHOTO_PICKED_WITH_DATA = 1001;
	
	public SaveImage(){
		
	}
	
	public SaveImage(AppGame activity, String strDicName){
		this.activity = activity;
		this.strDicName = strDicName;
	}
	
	 /**
     * 
     * @param uri
     * @return realPath 通过Uri获取Path路径
     */
    private String getPath(Uri uri)
    {
        if (uri == null)
        {
        	Log.e(TAG, "null uri!");
            return null;
        }
        // Asks the media provider for the DATA column of the uri and returns the first row's
        // value.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null)
        {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            return path;
        }
        else
        {

        	String uri2 = uri.toString();
        	Log.d(TAG, "uri = " + uri2);
        	
        	String path = uri2.replace("file://", "");
        	Log.d(TAG, "uri2 = " + path);
 
            return path;
        }
        
    }
    
    
	  /**保存选取的图片**/
    public void SaveAndUploadBitmap(Intent data, String ImageName, String strApi, String strUrl) {
    	// The target directory comes from the AppGame singleton, not from the activity field.
    	String imagepath = AppGame.getInstance().getImagePath();
    	
    	//使用return-data后
    	Bitmap photo = data.getParcelableExtra("data"); 
    	// A cropped bitmap returned inline through return-data is saved as is and then recycled,
    	// so it must not be used afterwards.
    	if (photo != null){
			Log.d(TAG,"big width = " + photo.getWidth() + " height = " + photo.getHeight());
			savesucess = SDUtil.saveBitmap(activity, imagepath, ImageName, photo);
			
			photo.recycle();
    	}else{
    		//使用sel.photo方式
 			Uri uri = data.getData(); 	
         	if(uri != null){
         		
         		String file = getPath(uri);
         		
         		if (file == null)
         		{
         			savesucess = false;
         		}
         		
         		// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight.
         		// This lets the larger side pick a sample size without loading pixels.
         		BitmapFactory.Options options = new BitmapFactory.Options();
         		options.inJustDecodeBounds = true;
         		photo = BitmapFactory.decodeFile(file, options);

         		int scale = options.outHeight > options.outWidth?options.outHeight:options.outWidth;
         		// Integer division by MAXSIZE. A 1000x600 image gives scale 1000 and inSampleSize
         		// 7, which the decoder rounds down to 4, yielding about 250x150. Sides under 256
         		// px give 0 or 1, meaning no downsampling.
         		int inSize = scale/MAXSIZE; 
         		options.inSampleSize = inSize;  
         		options.inJustDecodeBounds = false;  
         		
         		// This second decode loads the pixels at the chosen sample size. If it yields
         		// null, savesucess keeps its previous value.
         		photo = BitmapFactory.decodeFile(file, options);
         		if (photo != null)
         		{
         			Log.d(TAG,"big width = " + photo.getWidth() + " height = " + photo.getHeight());
         			savesucess = SDUtil.saveBitmap(activity, imagepath, ImageName, photo);
         			photo.recycle();
         		}
         	}
    	}
    }
    
    /**
     * 启动相册选取图片。
     * @param jsondata 含ImageName、Api、Url的JSON
     */
	public void doPickPhotoFromGallery(String jsondata){
		
        // Launch picker to choose photo
		try
		{
			// Bad JSON or a missing key leaves the earlier values, e.g. the default image name. A
			// failure after ImageName is read keeps the new name but the old Api and Url.
			JSONObject data = new JSONObject(jsondata);
			imageName = data.getString("ImageName");
			Api = data.getString("Api");
			Url = data.getString("Url");
		}
		catch (JSONException e)
		{

		}
        	final Intent intent = new Intent();
         	intent.setType("image/*");
         	intent.setAction(Intent.ACTION_GET_CONTENT);
         	
         	// These extras request a 1:1 crop at 64x64 with the bitmap returned in the result's
         	// data extra. That is the branch SaveAndUploadBitmap checks first.
         	intent.putExtra("crop", "true");  
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1);  
	        intent.putExtra("outputX", 64);  
	        intent.putExtra("outputY", 64);  
	        intent.putExtra("return-data", true);
         	
         	String title = UtilTool.getMsg(AppGame.GetString("selportrait_title"));
         	// The chooser title is looked up through AppGame.GetString. The result returns to
         	// activity under request code PHOTO_PICKED_WITH_DATA.
         	activity.startActivityForResult(Intent.createChooser(intent, title), PHOTO_PICKED_WITH_DATA);    
       
     }

}
