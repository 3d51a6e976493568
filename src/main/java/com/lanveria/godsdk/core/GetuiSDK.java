/*
 * Plugs a push library into the SDK plugin framework: the outer class handles setup and hands out
 * one inner push plugin, while the inner class maps tag, alias and on/off requests onto the
 * library's PushManager singleton. initSDK reads three application meta-data keys from the
 * manifest and initializes PushManager only when all three are non-empty, so the push calls are
 * meant to follow a successful initSDK. Alias add and remove and tag removal never reach the
 * library; they report a failure status to the listener instead. Quit and release do nothing.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.PushPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;
import java.util.Map;

public class GetuiSDK implements SDKPluginProtocol
{
	/**
	 * The single push plugin, created with this object and returned for every PUSH request, so all
	 * callers share one instance.
	 */
	private GetuiPush mGetuiPush;
	public GetuiSDK()
	{
		mGetuiPush = new GetuiPush();
	}
	@Override
	public Object getPluginByType(PluginType pluginType) throws Exception
	{
		// Only PUSH is served; any other plugin type yields null rather than an exception.
		switch (pluginType)
		{
		case PUSH:
			return mGetuiPush;
		default:
			break;
		}
		return null;
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener()
	{
		// No lifecycle hooks are provided, so the framework receives null.
		return null;
	}

	@Override
	public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener)
	{
		// Stays false on every failure path: missing meta-data, any empty key, or the package
		// lookup throwing.
		boolean initialized = false;
		String packageName = activity.getApplicationContext().getPackageName();
		try
		{
			// GET_META_DATA is needed here; without it metaData comes back null and the else
			// branch below logs the missing-parameter error.
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (info.metaData != null)
			{
				String PUSH_APPID = info.metaData.getString("PUSH_APPID");
				String PUSH_APPKEY = info.metaData.getString("PUSH_APPKEY");
				String PUSH_APPSECRET = info.metaData.getString("PUSH_APPSECRET");
				GodSDK.getInstance().getDebugger().i("GetuiSDK PUSH_APPID == " + PUSH_APPID);
				GodSDK.getInstance().getDebugger().i("GetuiSDK PUSH_APPKEY == " + PUSH_APPKEY);
				// the secret itself is not written to the log
				GodSDK.getInstance().getDebugger().i("GetuiSDK PUSH_APPSECRET == " + (TextUtils.isEmpty(PUSH_APPSECRET) ? PUSH_APPSECRET : "***"));
				
				// All three values must be non-empty, yet none of them is passed to initialize;
				// only the application context is handed over.
				if (!TextUtils.isEmpty(PUSH_APPID) && !TextUtils.isEmpty(PUSH_APPKEY) && !TextUtils.isEmpty(PUSH_APPSECRET))
				{
					PushManager.getInstance().initialize(activity.getApplicationContext());
					initialized = true;
				} else
				{
					GodSDK.getInstance().getDebugger().e("GetuiSDK初始化参数为空");
				}
			} else
			{
				GodSDK.getInstance().getDebugger().e("AndroidManifest.xml metaData参数不存在");
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			GodSDK.getInstance().getDebugger().e("GetuiSDK initSDK Exception", e);
		}
		return initialized;
	}

	@Override
	public boolean isQuitRequired()
	{
		// No quit flow is needed, which matches the empty quit method below.
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener listener)
	{
	}

	@Override
	public void release(Activity activity)
	{
	}

	/**
	 * Inner, non-static class, so each instance is tied to its enclosing GetuiSDK. The capability
	 * flags advertise tag setting only, which matches the methods below that report failure for
	 * everything else.
	 */
	public class GetuiPush implements PushPluginProtocol
	{
		public final static String PUSH_NAME = "getuiPush";

		public String getPushName()
		{
			return PUSH_NAME;
		}

		public boolean isSupportSetTags()
		{
			return true;
		}

		public boolean isSupportRemovetTags()
		{
			return false;
		}

		public boolean isSupportAddAlias()
		{
			return false;
		}

		public boolean isSupportRemoveAlias()
		{
			return false;
		}

		/**
		 * When a listener is given it always gets a failure callback; with a null listener the
		 * call does nothing at all.
		 */
		public void removeAlias(Context context, String alias, PushListener listener)
		{
			if (listener != null)
			{
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(40300);
				status.setSubStatus(40301);
				status.setMsg("个推不支持去除别名");
				listener.onRemoveAliasFailed(status, getPushName());
			}
		}

		public void turnOnPush(Context context)
		{
			// Both on and off pass the application context rather than the caller's context.
			PushManager.getInstance().turnOnPush(context.getApplicationContext());
		}

		public void turnOffPush(Context context)
		{
			PushManager.getInstance().turnOffPush(context.getApplicationContext());
		}

		/**
		 * Turns each string into a Tag in list order and sends the whole array in one setTag call;
		 * for example ["vip","cn"] builds a two-element array. A return of 0 counts as success,
		 * 20001 gets its own message and any other value gets a generic one. A null list throws
		 * inside the try and is reported through onSetTagsFailed, with the exception logged.
		 */
		public void setTags(Context context, List<String> tags, PushListener listener)
		{
			try
			{
				Tag tagArray[] = new Tag[tags.size()];
				for (int i = 0; i < tags.size(); i++)
				{
					Tag tag = new Tag();
					tag.setName(tags.get(i));
					tagArray[i] = tag;
				}

				int ret = PushManager.getInstance().setTag(context, tagArray);
				if (ret == 0)
				{
					String msg = "个推设置标签成功";
					if (listener != null)
					{
						CallbackStatus status = CallbackStatus.obtain();
						// On success the main and sub status are set to the same value.
						status.setMainStatus(40400);
						status.setSubStatus(40400);
						status.setMsg(msg);
						listener.onSetTagsSuccess(status, getPushName());
					}
				} else
				{
					String msg;
					switch (ret)
					{
					case 20001:
						msg = "个推设置标签失败，tag数量过大";
						break;
					default:
						msg = "个推设置标签失败，setTag异常";
						break;
					}
					if (listener != null)
					{
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(40500);
						// Both failure paths, a non-zero return and a thrown exception, use the
						// same main status and sub status -2.
						status.setSubStatus(-2);
						status.setMsg(msg);
						listener.onSetTagsFailed(status, getPushName());
					}
				}
			} catch (Exception e)
			{
				GodSDK.getInstance().getDebugger().e("GetuiSDK setTags Exception tags == " + tags, e);
				if (listener != null)
				{
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(40500);
					status.setSubStatus(-2);
					status.setMsg("个推设置标签发生异常");
					listener.onSetTagsFailed(status, getPushName());
				}
			}
		}

		public void removeTags(Context context, List<String> tags, PushListener listener)
		{
			if (listener != null)
			{
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(40700);
				status.setSubStatus(40701);
				status.setMsg("个推不支持去除标签");
				listener.onRemoveTagsFailed(status, getPushName());
			}
		}

		/**
		 * Exposes the library's client id under the framework's registration-id name, logging it
		 * before returning it.
		 */
		public String getRegistrationId(Context context)
		{
			String clientid = PushManager.getInstance().getClientid(context);
			GodSDK.getInstance().getDebugger().i("GetuiSDK getRegistrationId() == " + clientid);
			return clientid;
		}

		public void addAlias(Context context, String alias, PushListener listener)
		{
			if (listener != null)
			{
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(40100);
				status.setSubStatus(40101);
				status.setMsg("个推不支持设置别名");
				listener.onAddAliasFailed(status, getPushName());
			}
		}

		/**
		 * Expects the Context under the key "context"; if that key is missing, the
		 * getApplicationContext call throws NullPointerException. The listener is unused and the
		 * result is returned directly.
		 */
		public boolean isPushTurnedOn(Map objects, SpecialMethodListener listener)
		{
			Context context = (Context) objects.get("context");
			boolean pushTurnedOn = PushManager.getInstance().isPushTurnedOn(context.getApplicationContext());
			GodSDK.getInstance().getDebugger().i("GetuiSDK isPushTurnedOn == " + pushTurnedOn);
			return pushTurnedOn;
		}
		
		/**
		 * Uses the same "context" key convention, but passes the raw context on without converting
		 * it to the application context.
		 */
		public String getVersion(Map objects, SpecialMethodListener listener)
		{
			Context context = (Context) objects.get("context");
			String version = PushManager.getInstance().getVersion(context);
			return version;
		}
	}
}
