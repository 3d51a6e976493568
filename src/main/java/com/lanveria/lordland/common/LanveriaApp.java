/*
 * Holds process-wide state. `onCreate` stores the instance in a static field, which lets
 * `getApplication` work from anywhere. It also builds a main-thread Handler that finishes
 * OnThreadTask work and dispatches Msg callbacks. Bitmap pools, the sound manager, the hall
 * command sender and the socket proxy are created on first use and can be torn down and recreated
 * later. The bit flags in `debug_level` decide whether memory and network profiling start. One
 * Toast and one progress dialog are kept and reused or replaced.
 */
package com.lanveria.lordland.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

import com.lanveria.lordland.bean.Festival;
import com.lanveria.lordland.dialog.RoomSettingSave;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.net.socket.HallCmdSender;

import java.util.List;

public class LanveriaApp extends Application {
    public final static int VERSION_91_LOCAL		= 1;
    public final static int VERSION_91_TEST			= 2;
	public final static int VERSION_91_NORMAL		= 3;
	public final static int VERSION_FB_LOCAL 		= 4; 
	public final static int VERSION_FB_TEST 		= 5; 
	public final static int VERSION_FB_NORMAL 		= 6; 
	public final static int VERSION_SINA_TEST		= 7;
	public final static int VERSION_SINA_NORMAL		= 8;
	public final static int VERSION_OPPO_TEST 		= 9;
	public final static int VERSION_OPPO_NORMAL 	= 10;
	
	public static int version;
	
	public final static int MSG_LOOP_THREAD = 5;
	public final static int MSG_BOYAAAPP = 6;
	/**
	 * FOR_RELEASE (0x0800) shares no bit with FOR_DEBUG, PROFILING_MEM or PROFILING_NET, so by
	 * default the debug and profiling checks all return false.
	 */
	public int debug_level = FOR_RELEASE;	
	public final int DATABASE_VERSON= 3;
	public final static int FOR_DEBUG = 0x0400;	
	public final static int FOR_RELEASE = 0x0800;	
	
	public final static int PROFILING_MEM = 0x0100;
	public final static int PROFILING_NET = 0x0200;
	/**
	 * Combines the debug bit, both profiling bits and all five log-level bits, giving 0x071F.
	 */
	public int FOR_DEVELOP = 0x0400 | 0x0100 | 0x0200 | 0x10 | 0x04 | 0x02 | 0x01 | 0x08;
	
	public final static int LOG_LEVEL_VERBOSE = 0x01;
	public final static int LOG_LEVEL_INFO = 0x02;
	public final static int LOG_LEVEL_WARNING = 0x04;
	public final static int LOG_LEVEL_DEBUG = 0x08;
	public final static int LOG_LEVEL_ERROR = 0x10;
	public Vibrator vibrator; // 震动
	
	/**
	 * Null until `onCreate` runs.
	 */
	private static LanveriaApp app = null;
	public static Resources res;
	
	private BitmapPool bmpPool;
	private BitmapPool animationBmpPool; // animation pool
	private EntityBitmapPool entityBitmapPool; // 加载一次有多张相同的图片时
	private SoundManager soundManager;
	
	//判断是大厅登陆还是房间登陆
	public static boolean HallLogin = false;
	//是否需要checkMatchGameState
	public static boolean needCheckMatchGameState = true;
	public static boolean is100open = false;
	public static boolean is200open = false;
	public static boolean is500open = false;

	//提示是否需要检查节日
	public static boolean needCheckFestival = true;
	public static Festival festival ;
	
	//提示是否需要检查广告
    public static boolean needCheckAds = true;
    public static List<PromoCmdSender.Ad> adlist;
	private Handler handler;
	private MemoryProfiling mprof;
	private LanveriaProgressDialog progressDialog;
	private HallCmdSender hallCmdSender;
	private SocketProxy socketproxy;
	public static final String ACTION_LOGIN_NEW_ROOM = "com.lanveria.lordland.action.loginNewRoom";

	//房间断线标识
	public int room_network_status;
	public int hall_network_status;
	//是否退出游戏大厅标识
	public boolean HALL_EXIT;
	
	private Toast mToast;
	
	public void LoginNewRoom(){
		Intent intent = new Intent(ACTION_LOGIN_NEW_ROOM);
		this.sendBroadcast(intent);
	}
	
	public HallCmdSender getHallCmdSender(){
		if(hallCmdSender==null){
			hallCmdSender = new HallCmdSender();
		}
		return hallCmdSender;
	}
	
	/**
	 * Closes and drops the sender, so the next `getHallCmdSender` builds a new one;
	 * `setHallCmdSenderClose` instead keeps the closed instance.
	 */
	public void setHallCmdSenderNull(){
		if(hallCmdSender!=null){
			hallCmdSender.close();
			hallCmdSender = null;
		}
	}
	public void setHallCmdSenderClose(){
		if(hallCmdSender!=null){
			hallCmdSender.close();
		}
	}
	
	/**
	 * Messages sent before `onCreate` creates the handler are silently dropped.
	 */
	public synchronized void sendMessage(int what, Object obj){
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, obj));
    }
	
	public synchronized void sendMessage(int what, Object obj, int delay){
		if (handler != null)
			handler.sendMessageDelayed(handler.obtainMessage(what, obj), delay);
    }
	
	public static LanveriaApp getApplication(){
		return app;
	}
	
	public boolean isDebug(){
		return (debug_level & FOR_DEBUG) > 0;
	}
	
	public void showProgressDialog(Context context, String message){
		// Any dialog already shown is dismissed first, so only one is tracked at a time.
		hideProgressDialog();
		if (message == null || message.length() == 0)
			message = "loading";
		progressDialog = LanveriaProgressDialog.show(context, message);
	}
	
	public void hideProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void initBmpPool(){
		// This sets all three pools to null, so the checks below always create fresh pools.
		deInitBmpPool();
		if (bmpPool == null)
			bmpPool = new BitmapPool();
		if (animationBmpPool == null)
			animationBmpPool = new BitmapPool();
		if (entityBitmapPool == null)
			entityBitmapPool = new EntityBitmapPool();
	}
	
	public void deInitBmpPool(){
		if (bmpPool != null){
			bmpPool.freeAll();
			bmpPool = null;
		}
		
		if (animationBmpPool != null){
			animationBmpPool.freeAll();
			animationBmpPool = null;
		}
		
		if (entityBitmapPool != null){
			entityBitmapPool.freeAll();
			entityBitmapPool = null;
		}
	}
	
	public void deInitSound(){
		if (soundManager != null){
			soundManager.clear();
			soundManager = null;
		}
	}
	
	public void play(String key){
		if (key == null || key.length() == 0) return;
		
		if (soundManager == null){
			soundManager = new SoundManager();
			// Initialization happens only when no manager exists, which is at first use or after
			// `deInitSound`.
			SoundManager.init();
		}
		
		SoundManager.play(key);
	}
	
	public void MemoryProf(Object obj, String status){
		if (mprof != null)
			mprof.log(obj.getClass().getName() + "-" + status);
	}
	
	public boolean isProfilingNet(){
		return (debug_level & PROFILING_NET) > 0;
	}
	
	public boolean isProfilingMem(){
		return (debug_level & PROFILING_MEM) > 0;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		Log.i("lanveriaApp.onCreate");
		
		app = this;
		// `app` is already assigned, so `getApplication` returns this instance during the settings
		// load.
		RoomSettingSave.getInstance().loadSettings();
		
		bmpPool = null;
		animationBmpPool = null;
		entityBitmapPool = null;
		soundManager = null;
		progressDialog = null;
		res = getResources();
		hall_network_status = 0;
		room_network_status = 0;
		
		handler = new Handler(){
			@Override
        	public void handleMessage(Message msg){
        		if (MSG_LOOP_THREAD == msg.what){
        			OnThreadTask ott = (OnThreadTask)msg.obj;
        			if (ott.loadingBar != null){
        				ott.loadingBar.dismiss();
        				ott.loadingBar = null;
        			}
        			ott.onAfterUIRun();
        		}else if (msg.what >= 100 && msg.what < 16777215){
        			Msg m = (Msg)msg.obj;
        			m.onMsg(msg.what, m.obj);
					m.clear();
        		}
        		super.handleMessage(msg);
        	}
        };
		
		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
        if (isProfilingMem()){
		    mprof = new MemoryProfiling();
        	mprof.start();
        }
        
        if (isProfilingNet()){
        	NetworkProfiling.init();
        }
        
        Debug.threadInit();
	}
	
	@Override
	public void onTerminate(){    
	    if (mprof != null)
	    	mprof.stop();
	    
	    super.onTerminate();
	}
    
	@Override
	public void onLowMemory(){
	}
	
	public void showToastText(String text){
		showToastText(text, Toast.LENGTH_SHORT);
	}
	
	public void showToastText(String text, int duration){
		// The single Toast is reused. The top-center gravity is set only on this reuse path, so
		// the first toast appears at the default position.
		if (mToast != null){
			mToast.setText(text);
			mToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
			mToast.setDuration(duration);
		}else{
			mToast = Toast.makeText(this, text, duration);
		}
		mToast.show();
	}
	
	public void hideToast(){
		if (mToast != null){
			mToast.cancel();
		}
	}
	
	public void LogTaskInfo(Activity activity){
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the topmost running task; `get(0)` throws if the list comes back empty.
		ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
		
		ComponentName cn = rti.topActivity;
		ComponentName acBase = rti.baseActivity;
		
		String taskInfo = "task id" + rti.id + //task ID
							" * AC numbers" + rti.numActivities + //AC number in the task
							" * task root activity" + acBase.getShortClassName() + //from which AC this task start?
							" * task top activity" + cn.getShortClassName(); //the AC on the top of the task
		Log.i(activity, taskInfo);
	}
	
	/**
	 * Created on demand, including after `deInitBmpPool` has cleared it.
	 */
	public BitmapPool getBmpPool(){
		if (bmpPool == null) bmpPool = new BitmapPool();
		return bmpPool;
	}
	
	public BitmapPool getAnimationBmpPool(){
		if (animationBmpPool == null) animationBmpPool = new BitmapPool();
		return animationBmpPool;
	}
	
	public EntityBitmapPool getEntityBitmapPool(){
		if (entityBitmapPool == null) entityBitmapPool = new EntityBitmapPool();
		return entityBitmapPool;
	}
	
	public SocketProxy getSocketProxy(){
		if(socketproxy==null){
			socketproxy = new SocketProxy();
		}
		return socketproxy;
	}
}
