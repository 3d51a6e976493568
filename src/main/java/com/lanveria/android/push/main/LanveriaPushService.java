/*
 * Runs a long-lived Android service that keeps one push connection open, logs in, and passes
 * server messages on to client apps. Commands arrive as intents with a "startServiceAction" code,
 * and dealWithCommand acts on each one. It queues read and ack reports while disconnected, and it
 * takes a partial wake lock and calls connect whenever not connected. Incoming messages are posted
 * to the main thread. A successful login replays the queue and drops the wake lock, and each push
 * is parsed from JSON and started as a service in the package that AppInfoDao maps to its appId. A
 * keep-alive alarm or periodic job and three broadcast receivers trigger reconnects; initService
 * sets all of this up and releaseResources tears it down.
 */
package com.lanveria.android.push.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanveria.android.push.bean.LanveriaPushMessage;
import com.lanveria.android.push.bean.LanveriaPushProto;
import com.lanveria.android.push.bean.LanveriaPushResultCodeProto;
import com.lanveria.android.push.dao.AppInfo;
import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.mina.MessageListener;
import com.lanveria.android.push.mina.MinaConnection;
import com.lanveria.android.push.utils.MetaDataUtils;
import com.lanveria.android.push.utils.NetworkUtils;
import com.lanveria.android.push.utils.OnlineUtils;
import com.lanveria.android.push.utils.PushConstants;
import com.lanveria.android.push.utils.PushLogger;
import com.lanveria.android.push.utils.ResourceIdResolver;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanveriaPushService extends Service
{
  /**
   * Null until initService and again after releaseResources; onStartCommand and isConnected treat
   * null as "not set up" and "not connected".
   */
  MinaConnection connection;
  private ConnectivityReceiver connectivityReceiver;
  /**
   * Created lazily in dealWithCommand and not reference-counted, so a single release frees it
   * however often acquire ran; it is nulled after release so the next connect attempt makes a new
   * one.
   */
  private PowerManager.WakeLock wakeLock;
  /**
   * Loaded from AppInfoDao in initService, reloaded on login success if still empty, and written
   * into every outgoing message head.
   */
  private String clientId;
  private BackgroundDataReceiver backgroundDataReceiver;
  private ScreenOnReceiver screenOnReceiver;

  /**
   * Holds action 109, 112 and 113 intents that arrived while disconnected. They are added with
   * offerFirst and drained with pollFirst, so the newest is handled first: if a click A and then a
   * show B are queued, B is sent before A.
   */
  private LinkedList pendingIntents = new LinkedList();

  /**
   * Only changed below API 14 by BackgroundDataReceiver; while false, ConnectivityReceiver ignores
   * network changes.
   */
  boolean backgroundDataEnabled = true;

  /**
   * The same id schedules the job in startKeepAlive and cancels it in stopKeepAlive; scheduling
   * again with this id replaces the existing job.
   */
  private int jobId = 2;

  /**
   * The status code travels as a decimal string in ext and goes to this app's own package, with a
   * registration broadcast if that package is not yet stored.
   */
  private void sendStatusMessage(int type)
  {
    LanveriaPushMessage lanveriaPushMessage = new LanveriaPushMessage();
    lanveriaPushMessage.setType(PushConstants.TYPE_STATUS);
    lanveriaPushMessage.setExt(String.valueOf(type));
    sendBroadcastToClient(lanveriaPushMessage, true);
  }

  /**
   * Dereferences connection and clientId, so callers only send it while connected or while
   * handling a server message.
   */
  private void sendPushAck(long mid, LanveriaPushResultCodeProto.ResultCode resultCode) {
    PushLogger.debug(new String[] { "发送通知达到的反馈:" + resultCode.toString() });
    LanveriaPushProto.ClientMsgHead localClientMsgHead = LanveriaPushProto.ClientMsgHead.newBuilder().
      setType(LanveriaPushProto.ClientMsgType.CMT_PUSH_ACK).
      setClientId(this.clientId).
      build();
    LanveriaPushProto.ClientPushAck localClientPushAck = LanveriaPushProto.ClientPushAck.newBuilder().
      setMsgid(mid).
      setResult(resultCode).
      build();
    this.connection.send(LanveriaPushProto.PushMessage.newBuilder().
      setMessageHead(localClientMsgHead).
      setMessageBody(localClientPushAck.toByteString()).
      build());
  }

  private void dealWithCommand(Intent intent, boolean isConnected)
  {
    long msgid = 0L;

    // An intent without the extra is handled as 101, the registration action.
    int action = intent.getIntExtra("startServiceAction", 101);
    PushLogger.debug(new String[] { "LanveriaPushService dealWithCommand action = " + action });
    switch (action)
    {
    case 101:
    {
    	// Stores the appId to packageName pair that sendBroadcastToClient later uses to route
    	// pushes; nothing is saved when either bundle is absent.
    	Bundle localBundle = intent.getExtras();
    	if (localBundle != null) {
    		Bundle msgBundle = localBundle.getBundle("startServiceBundle");
    		if (msgBundle != null) {
    			String appId = msgBundle.getString("appId");
    			String packageName = msgBundle.getString("packageName");
    			AppInfo localAppInfo = new AppInfo();
    			localAppInfo.setAppId(appId);
    			localAppInfo.setPackageName(packageName);
    			PushLogger.debug(new String[]{ "LanveriaPushService regist ,appInfo = " + localAppInfo });
    			AppInfoDao.save(this, localAppInfo);
    		}
    	}
    	}break;
    case 107:
      // 107 is the code that startKeepAlive puts in its alarm intent. On API 19–20 setExact fires
      // only once, so each tick re-arms the alarm here.
      if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 21))
      {
          startKeepAlive();
      }
      break;
    case 108:
      // 108 is what onTaskRemoved sends after tearing everything down.
      if (!isConnected)
      {
          initService();
      }
      break;
    case 109:
    	// 109 reports a notification click as CMT_UPDATE_READ. When disconnected, the intent is
    	// kept and replayed by onLoginResponse.
    	if (isConnected)
    	{
    		Bundle msgBundle = intent.getBundleExtra("startServiceBundle");
    		msgid = msgBundle.getLong("msgid");
    		PushLogger.info(new String[] { "LanveriaPushService onNotificationClick ,msgid = " + msgid });

    		PushLogger.debug(new String[]{ "notificationClickRequest clientId = " + this.clientId +  " , msgid = " + msgid });
    		LanveriaPushProto.ClientMsgHead localClientMsgHead = LanveriaPushProto.ClientMsgHead.newBuilder().
    				setType(LanveriaPushProto.ClientMsgType.CMT_UPDATE_READ).
    				setClientId(this.clientId).
    				build();
    		LanveriaPushProto.ClientUpdateRead localClientUpdateRead = LanveriaPushProto.ClientUpdateRead.newBuilder().
    				setMsgid(msgid).
    				build();
    		this.connection.send(LanveriaPushProto.PushMessage.newBuilder().
    				setMessageHead(localClientMsgHead).
    				setMessageBody(localClientUpdateRead.toByteString()).
    				build());
    	}
    	else
    	{
    		this.pendingIntents.offerFirst(intent);
    	}
    	break;
    case 111:
      PushLogger.debug(new String[] { "LanveriaPushService OnResume,isConnected = " + isConnected + ",isOnline = " + OnlineUtils.isOnline(this) });
      // Waits 500 ms only when neither connected nor online, and then falls through to the connect
      // step below.
      if ((!isConnected) && (!OnlineUtils.isOnline(this)))
    	  SystemClock.sleep(500L);
      break;
    case 112:
    {
    	// 112 acks a shown notification with RESULT_SUCCESS, and 113 below acks with
    	// RESULT_FORBIDDEN; both are queued when disconnected, just as 109 is.
    	if (isConnected)
    	{
    		Bundle msgBundle = intent.getBundleExtra("startServiceBundle");
    		msgid = msgBundle.getLong("msgid");
    		PushLogger.info(new String[] { "LanveriaPushService onNotificationShow ,msgid = " + msgid });

    		sendPushAck(msgid, LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS);
    	}
    	else
    	{
    		this.pendingIntents.offerFirst(intent);
    	}
    }break;
    case 113:
    {
    	if (isConnected)
    	{
    		Bundle msgBundle = intent.getBundleExtra("startServiceBundle");
    		msgid = msgBundle.getLong("msgid");
    		PushLogger.info(new String[] { "LanveriaPushService onNotificationForbidden ,msgid = " + msgid});
    		sendPushAck(msgid, LanveriaPushResultCodeProto.ResultCode.RESULT_FORBIDDEN);
    	}
    	else
    	{
    		this.pendingIntents.offerFirst(intent);
    	}
    }
    }

    // Every action reaches this point, so while disconnected any command, including a plain
    // registration, also starts a connect attempt.
    if (isConnected) return;


    PushLogger.debug(new String[] { "LanveriaPushService connect isOnline = " + OnlineUtils.isOnline(this)});
    PowerManager localPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    // The lock is held from here until a login response, a background-data-off change or
    // releaseResources releases it.
    if (this.wakeLock == null) {
    	this.wakeLock = localPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MinaConnect");
    	this.wakeLock.setReferenceCounted(false);
    }
    this.wakeLock.acquire();
    // Keep-alive ticks pass false, as checkNetwork does; every other command passes true.
    if (action == 107) {
    	this.connection.connect(false);
    }
    else{
    	this.connection.connect(true);
    }
  }

  private void sendBroadcastToClient(LanveriaPushMessage lanveriaPushMessage , boolean askToRegister)
  {
	// The loop body runs at most once, because each path either returns or breaks; the break leads
	// to the RESULT_UNLOADED ack at the end.
	while (true) {
	  String packageName = "";
	  String appId = "";
	  AppInfo appInfo = null;
	  // Status messages go to this app's own package, carrying its stored appId if there is one;
	  // push messages find their package from the message's appId.
	  if (lanveriaPushMessage.getType() == PushConstants.TYPE_STATUS) {
		  packageName = this.getPackageName();
		  appInfo = new AppInfo();
		  appInfo.setPackageName(packageName);
		  AppInfo ownAppInfo = AppInfoDao.find(this, appInfo);
		  if (ownAppInfo != null)
			  appId = ownAppInfo.getAppId();
	  }else if (lanveriaPushMessage.getType() == PushConstants.TYPE_PUSH) {
		  appId = lanveriaPushMessage.getAppid();
		  appInfo = new AppInfo();
		  appInfo.setAppId(appId);
		  appInfo = AppInfoDao.find(this, appInfo); 
		  if (appInfo != null) 
			  packageName = appInfo.getPackageName();
	  }
      // An empty package name means no stored AppInfo matched.
      if (!TextUtils.isEmpty(packageName))
      {
        PushLogger.debug(new String[] { "LanveriaPushService sendBroadCastBackClient,appName = " + packageName + ",appId = " + appId + ",msg = " + lanveriaPushMessage.toString() });
        try {
    	  Intent messageIntent = new Intent("com.lanveria.android.push.pushMessage");
    	  messageIntent.putExtra("msg", lanveriaPushMessage);
    	  messageIntent.setPackage(packageName);
    	  // If starting the target service throws, that app's registration is deleted and a push
    	  // is acked RESULT_UNLOADED; the method still returns without a retry.
    	  startService(messageIntent);
        }catch (Exception e)
        {
    	  PushLogger.debug(new String[] { "LanveriaPushService StartMessageService Exception = " + e.toString() });
    	  AppInfo localAppInfo = new AppInfo();
    	  localAppInfo.setPackageName(packageName);
    	  localAppInfo.setAppId(appId);
    	  AppInfoDao.delete(this, localAppInfo);
    	  if (lanveriaPushMessage.getType() != PushConstants.TYPE_STATUS)
    		  sendPushAck(lanveriaPushMessage.getMsgid(), LanveriaPushResultCodeProto.ResultCode.RESULT_UNLOADED);
        }
        return;
      }
      // On the delayed retry pass askToRegister is false, so a still-unknown app ends in the
      // RESULT_UNLOADED ack.
      if (!askToRegister) {
    	  break;
      }
      // ask client apps to register, then look the package up once more
      Intent localIntent = new Intent("com.lanveria.android.push.registPackage");
      // From API 12 this flag lets apps that were never launched or were force-stopped receive the
      // broadcast.
      if (Build.VERSION.SDK_INT >= 12) {
    	  localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      }
      sendBroadcast(localIntent);
      // Gives apps 500 ms to register through action 101, then looks the package up once more with
      // askToRegister false. For example, a push for an unregistered appId triggers the broadcast;
      // if 500 ms later there is still no match, it is acked RESULT_UNLOADED. The retry is skipped
      // if the service has been released in the meantime.
      new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
        public void run() {
          if (LanveriaPushService.this.connection != null)
            sendBroadcastToClient(lanveriaPushMessage, false);
        }
      }, 500L);
      return;
	}
	// Status messages are generated locally, so only server pushes are acked.
	if (lanveriaPushMessage.getType() != PushConstants.TYPE_STATUS)
		sendPushAck(lanveriaPushMessage.getMsgid(), LanveriaPushResultCodeProto.ResultCode.RESULT_UNLOADED);
  }

  /**
   * Installed on the connection by initService and cleared in releaseResources.
   */
  private MessageListener messageListener = new MessageListenerImpl(this);

  /**
   * A body that fails to parse is only logged, and the wake lock and the pending queue are left as
   * they are.
   */
  private void onLoginResponse(LanveriaPushProto.PushMessage pushMessage)
  {
    try
    {
      if (LanveriaPushProto.LoginResponse.parseFrom(pushMessage.getMessageBody()).getResult().equals(LanveriaPushResultCodeProto.ResultCode.RESULT_SUCCESS))
      {
        PushLogger.debug(new String[] { "onLoginResponse CMT_LOGIN_RESP succeed clientId: " + this.clientId });

        // Falls back to the stored client id if initService ran before one was saved.
        if (TextUtils.isEmpty(this.clientId))
        {
          this.clientId = AppInfoDao.getClientId(this);
        }
        sendStatusMessage(PushConstants.STATUS_LOGIN_SUCCESS);
        List appInfos = AppInfoDao.findAll(this);
        PushLogger.debug(new String[] { "onLoginResponse mClientId = " + this.clientId });
        PushLogger.debug(new String[] { "onLoginResponse appInfos.sizo = " + appInfos.size() });
        // With no registered apps, asks every app to register; each reply arrives as action 101.
        if ((appInfos == null) || (appInfos.isEmpty())) {
        	Intent localIntent = new Intent("com.lanveria.android.push.registPackage");
        	if (Build.VERSION.SDK_INT >= 12) {
        		localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        	}
        	sendBroadcast(localIntent);//续取各个应用appId本地不含时，须广播也新增appId
        }
        // Replays with isConnected true, so each queued report is sent now instead of being queued
        // again.
        while (this.pendingIntents.size() != 0)
        {
          Intent pendingIntent = (Intent)this.pendingIntents.pollFirst();
          dealWithCommand(pendingIntent, true);
        }
        releaseWakeLock();
      }else
      {
        PushLogger.debug(new String[] { "onLoginResponse CMT_LOGIN_RESP failed" });
        // A failed login is reported to this app as a status message, and the wake lock is dropped
        // so the device can sleep until the next retry.
        sendStatusMessage(PushConstants.RESULT_FAILED);
        releaseWakeLock();
      }
    }catch (InvalidProtocolBufferException exception)
    {
      PushLogger.debug(new String[] { "onLoginResponse CMT_LOGIN_RESP Exception:" + exception.toString() });
    }
  }

  /**
   * Runs on the main thread through MessageListenerImpl; message types other than the login
   * response and a push are ignored.
   */
  private void onMessageReceived(Object message)
  {
    LanveriaPushProto.PushMessage pushMessage = (LanveriaPushProto.PushMessage) message;
    LanveriaPushProto.ClientMsgType msgType = pushMessage.getMessageHead().getType();
    PushLogger.debug(new String[] { "onMessageReceived", "pushMessage = " + pushMessage });
    if (msgType.equals(LanveriaPushProto.ClientMsgType.CMT_LOGIN_RESP))
    {
      onLoginResponse(pushMessage);
    }
    else if (msgType.equals(LanveriaPushProto.ClientMsgType.CMT_PUSH_MSG))
    {
      PushLogger.debug(new String[] { "onPushMessageArrived CMT_PUSH_MSG 推送消息到达" });
      try
      {
        LanveriaPushProto.SvrPushMessage svrPushMessage = LanveriaPushProto.SvrPushMessage.parseFrom(pushMessage.getMessageBody());
        String msg = svrPushMessage.getMsg().toStringUtf8();
        long msgid = svrPushMessage.getMsgid();
        // An empty payload cannot be routed, so it is acked RESULT_FAIL at once.
        if (TextUtils.isEmpty(msg))
        {
          sendPushAck(msgid, LanveriaPushResultCodeProto.ResultCode.RESULT_FAIL);
        }
        else
        {
          PushLogger.debug(new String[] { "推送的消息BoyaaPushMessage = " + msg });
          try
          {
            // appid, type, title, content and time are required, while action, link and ext
            // default to "". A missing required key throws JSONException and is acked RESULT_FAIL.
            JSONObject jsonObject = new JSONObject(msg);
            sendBroadcastToClient(new LanveriaPushMessage(msgid, jsonObject.getString("appid"), jsonObject.getInt("type"),
                jsonObject.getString("title"), jsonObject.getString("content"),
                jsonObject.has("action") ? jsonObject.getString("action") : "",
                jsonObject.has("link") ? jsonObject.getString("link") : "", jsonObject.getString("time"),
                jsonObject.has("ext") ? jsonObject.getString("ext") : ""), true);
          }
          catch (JSONException exception)
          {
            exception.printStackTrace();
            PushLogger.error(new String[] { "onPushMessageArrived CMT_PUSH_MSG 消息到达后json解析出错 e = " + exception.toString() });
            sendPushAck(msgid, LanveriaPushResultCodeProto.ResultCode.RESULT_FAIL);
          }
        }
      }
      catch (InvalidProtocolBufferException exception)
      {
        PushLogger.debug(new String[] { "onPushMessageArrived CMT_PUSH_MSG Exception:" + exception.toString() });
      }
    }
  }
  
  /**
   * Called from onCreate, from onStartCommand when connection is null, for action 108, and on a
   * sticky restart. Receiver registration checks its fields for null, so repeated calls do not
   * register twice. The message listener is attached after init, and the keep-alive is scheduled
   * after the client id is loaded.
   */
  private void initService()
  {
	startForegroundNotification();
	if (this.connection == null)
		this.connection =  MinaConnection.getInstance();
	// Held weakly, so this static holder does not keep the application context reachable.
	PushConstants.appContext = new WeakReference(getApplicationContext());
	this.connection.init();
	this.connection.setMessageListener(this.messageListener);
	NetworkUtils.init(getApplicationContext());
	this.clientId = AppInfoDao.getClientId(this);      
	startKeepAlive();
	registerBroadcastReceivers();
  }
  
  /**
   * An exception in any step is logged, and the steps after it are skipped.
   */
  private void releaseResources()
  {
	PushLogger.debug(new String[] { "LanveriaPushService release 释放资源" });
    try
    {
      unregisterBroadcastReceivers();
      if (this.connection != null)
      {
      // Nulling the field makes isConnected false and stops a pending delayed retry in
      // sendBroadcastToClient from running.
      this.connection.release();
      this.connection.setMessageListener(null);
      this.connection = null;
      }
      releaseWakeLock();
      stopKeepAlive();
      PushConstants.appContext = null;
    }catch (Exception exception){
    	PushLogger.debug(new String[] { "LanveriaPushService release 释放资源 异常" + exception.toString() });
    }
  }

  /**
   * Only API 18 to 24 build a real notification, below 18 an empty one is used, and from API 25 up
   * this method only logs. Each icon lookup re-inits the resolver and treats -1 as "not found",
   * trying two names as drawable and then as mipmap in order.
   */
  private void startForegroundNotification() {
    PushLogger.debug(new String[] { "LanveriaPushServicce startForeground" });

    if (Build.VERSION.SDK_INT <= 24)
      if (Build.VERSION.SDK_INT >= 18) {
        Notification.Builder localBuilder = new Notification.Builder(this);
        ResourceIdResolver.init(this);
        int mNotifyIconResId = ResourceIdResolver.getDrawableId("lanveria_push_icon");
        if (mNotifyIconResId == -1)
        {
          ResourceIdResolver.init(this);
          mNotifyIconResId = ResourceIdResolver.getMipmapId("lanveria_push_icon");
        }
        if (mNotifyIconResId == -1)
        {
          ResourceIdResolver.init(this);
          mNotifyIconResId = ResourceIdResolver.getDrawableId("ic_launcher");
        }
        if (mNotifyIconResId == -1)
        {
          ResourceIdResolver.init(this);
          mNotifyIconResId = ResourceIdResolver.getMipmapId("ic_launcher");
        }

        if (mNotifyIconResId == -1)
          PushLogger.error(new String[] { "LanveriaPushService startForeground showNormalNotification,drawable==-1,请配置名称为boyaa_push_icon或者ic_launcher的资源图片" });
        else
          localBuilder.setSmallIcon(mNotifyIconResId);
        // Id 250 is shared with LanveriaPushStartForegroundService, which is started right after
        // with the same id.
        startForeground(250, localBuilder.build());

        startService(new Intent(this, LanveriaPushStartForegroundService.class));
      } else {
        startForeground(250, new Notification());
      }
  }

  /**
   * Schedules a wake-up every 300000 ms (5 minutes). Below API 19 a repeating RTC_WAKEUP alarm is
   * used, API 19–20 use a one-shot exact alarm that action 107 re-arms, and API 21 and above use a
   * periodic JobScheduler job run by LanveriaPushJobService.
   */
  private void startKeepAlive()
  {
    PushLogger.debug(new String[] { "LanveriaPushServicce startKeepAlive" });
    Intent localIntent = new Intent();
    localIntent.setClass(this, LanveriaPushService.class);
    localIntent.putExtra("startServiceAction", 107);
    PendingIntent localPendingIntent = PendingIntent.getService(this, 0, localIntent, 0);
    AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    if (Build.VERSION.SDK_INT < 19)
    {
      long l = 300000L;

      localAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + l, l, localPendingIntent);
    } else if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 21))
      localAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, localPendingIntent);
    else if (Build.VERSION.SDK_INT >= 21)
    {
      JobInfo.Builder localBuilder = new JobInfo.Builder(this.jobId, new ComponentName(this, LanveriaPushJobService.class));
      localBuilder.setPeriodic(300000L);
      if(Build.VERSION.SDK_INT >= 24)
      {
        // From API 24 the platform's minimum period and flex replace the 300000 ms set just above.
        long minPeriodMillis = JobInfo.getMinPeriodMillis();
        long minFlexMillis = JobInfo.getMinFlexMillis();
        localBuilder.setPeriodic(minPeriodMillis, minFlexMillis);
      }
      // Keeps the job scheduled across device reboots.
      localBuilder.setPersisted(true);
      JobScheduler localJobScheduler = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
      localJobScheduler.schedule(localBuilder.build());
    }
  }

  /**
   * Rebuilds the same PendingIntent as startKeepAlive so that AlarmManager.cancel matches the
   * alarm; intent matching ignores extras, and both intents target this service with request code
   * 0.
   */
  private void stopKeepAlive() {
    PushLogger.debug(new String[] { "LanveriaPushServicce stopKeepAlive" });
    if (Build.VERSION.SDK_INT < 21) {
      Intent localIntent = new Intent();
      localIntent.setClass(this, LanveriaPushService.class);
      localIntent.putExtra("startServiceAction", 107);
      PendingIntent localPendingIntent = PendingIntent.getService(this, 0, localIntent, 0);
      AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
      localAlarmManager.cancel(localPendingIntent);
    } else if (Build.VERSION.SDK_INT >= 21) {
      JobScheduler localJobScheduler = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
      localJobScheduler.cancel(this.jobId);
    }
  }

  /**
   * Returns false whenever the service is not set up.
   */
  final boolean isConnected()
  {
    boolean connected = false;
    if (this.connection != null) {
      connected = this.connection.isConnected();
    }
    return connected;
  }

  final void releaseWakeLock() {
    if (this.wakeLock != null) {
      // A single release fully frees the lock because it is not reference-counted.
      this.wakeLock.release();
      this.wakeLock = null;
    }
  }

  /**
   * Each receiver is registered only when its field is null, and the receivers run on the main
   * thread.
   */
  private void registerBroadcastReceivers() {
    PushLogger.debug(new String[] { "LanveriaPushServicce registerBroadcastReceivers" });
    ConnectivityManager localConnectivityManager;
    if (this.connectivityReceiver == null) {
      this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
      registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    // Below API 14 the current background-data setting is read first, so ConnectivityReceiver
    // starts from the right value.
    if (Build.VERSION.SDK_INT < 14)
    {
      localConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

      this.backgroundDataEnabled = localConnectivityManager.getBackgroundDataSetting();
      if (this.backgroundDataReceiver == null) {
        this.backgroundDataReceiver = new BackgroundDataReceiver(this, (byte) 0);
        registerReceiver(this.backgroundDataReceiver, new IntentFilter("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED"));
      }
    }

    if (this.screenOnReceiver == null) {
      this.screenOnReceiver = new ScreenOnReceiver(this, (byte) 0);
      registerReceiver(this.screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
    }
  }

  private void unregisterBroadcastReceivers()
  {
    PushLogger.debug(new String[] { "LanveriaPushServicce unregisterBroadcastReceivers" });
    if (this.connectivityReceiver != null)
    {
    	unregisterReceiver(this.connectivityReceiver);
    	this.connectivityReceiver = null;
    }

    if (Build.VERSION.SDK_INT < 14 && this.backgroundDataReceiver != null)
    {
    	unregisterReceiver(this.backgroundDataReceiver);
    	this.backgroundDataReceiver = null;
    }

    if (this.screenOnReceiver != null) {
    	unregisterReceiver(this.screenOnReceiver);
    	this.screenOnReceiver = null;
    }
  }

  /**
   * Connects only when the network is available and the service is set up; unlike dealWithCommand
   * it takes no wake lock.
   */
  public final void checkNetwork()
  {
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
    	PushLogger.debug(new String[] { "check network , network is not ok ,just retrun" });
    	return;
    }
    if (this.connection != null) {
    	this.connection.connect(false);
    }
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    super.onCreate();
    PushLogger.setDebugMode(MetaDataUtils.getMetaData(this, "debugMode"));
    PushLogger.debug(new String[] { "LanveriaPushService OnCreate" });
    initService();
  }

  public void onDestroy()
  {
    super.onDestroy();
    PushLogger.debug(new String[] { "LanveriaPushService onDestroy" });
    releaseResources();
  }

  /**
   * START_STICKY lets the system recreate the service after it is killed, and in that case the
   * intent is null.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent != null) {
      boolean connected = isConnected();
      PushLogger.debug(new String[] { "LanveriaPushService onStartCommnd isConnect = " + connected });

      // A service torn down by onTaskRemoved is set up again before the command is handled; the
      // connected flag was already sampled before this step.
      if (this.connection == null) {
        initService();
      }
      dealWithCommand(intent, connected);
    } else {
      // On a sticky restart the debug mode is re-read and, if online, the service sets up and
      // connects. If offline, only the keep-alive, the receivers and the foreground notification
      // are set up again, so a later network or screen event can connect.
      PushLogger.setDebugMode(MetaDataUtils.getMetaData(this, "debugMode"));
      boolean isOnline = OnlineUtils.isOnline(this);
      PushLogger.debug(new String[] { "intent = null,create from low memory destroy, isOnline = " + isOnline });
      if (isOnline) {
        initService();
        this.connection.connect(false);
      } else {
        stopKeepAlive();
        unregisterBroadcastReceivers();
        startForegroundNotification();
        startKeepAlive();
        registerBroadcastReceivers();
      }
    }
    return START_STICKY;
  }

  public void onTaskRemoved(Intent intent) {
    super.onTaskRemoved(intent);
    PushLogger.debug(new String[] { "LanveriaPushService onTaskRemoved" });
    releaseResources();

    PushLogger.debug(new String[] { "LanveriaPushService startSelf 服务被移除自己后重新开启自己" });
    // Restarts itself with action 108; onStartCommand sets the service up again because connection
    // is now null.
    Intent localIntent = new Intent();
    localIntent.putExtra("startServiceAction", 108);
    localIntent.setClass(this, LanveriaPushService.class);
    startService(localIntent);
  }

  /** Connectivity changed: reconnect if the network is up. */
  private static class ConnectivityReceiver extends android.content.BroadcastReceiver {
    private final LanveriaPushService service;

    ConnectivityReceiver(LanveriaPushService service, byte unused) {
      this.service = service;
    }

    public void onReceive(android.content.Context context, Intent intent) {
      // Connectivity changes are ignored while background data is off.
      if (!service.backgroundDataEnabled) return;
      service.checkNetwork();
    }
  }

  /** Background data switched (before API 14): remember it, and reconnect when it is back on. */
  private static class BackgroundDataReceiver extends android.content.BroadcastReceiver {
    private final LanveriaPushService service;

    BackgroundDataReceiver(LanveriaPushService service, byte unused) {
      this.service = service;
    }

    public void onReceive(android.content.Context context, Intent intent) {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      service.backgroundDataEnabled = manager.getBackgroundDataSetting();
      // With background data off, no connect is attempted and any held wake lock is freed.
      if (service.backgroundDataEnabled) service.checkNetwork();
      else service.releaseWakeLock();
    }
  }

  /** Screen on: reconnect a dropped connection. */
  private static class ScreenOnReceiver extends android.content.BroadcastReceiver {
    private final LanveriaPushService service;

    ScreenOnReceiver(LanveriaPushService service, byte unused) {
      this.service = service;
    }

    public void onReceive(android.content.Context context, Intent intent) {
      // A live connection is left alone.
      if (!service.isConnected()) service.checkNetwork();
    }
  }

  /** Hands each message of the connection's I/O thread to the service on the main thread. */
  private static class MessageListenerImpl implements MessageListener {
    private final LanveriaPushService service;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    MessageListenerImpl(LanveriaPushService service) {
      this.service = service;
    }

    public void onMessageReceived(final Object message) {
      // Posting to the main looper makes message handling run on the same thread as the receivers
      // and commands, so the service's fields are only touched from that thread.
      handler.post(new Runnable() {
        public void run() {
          service.onMessageReceived(message);
        }
      });
    }
  }
}
