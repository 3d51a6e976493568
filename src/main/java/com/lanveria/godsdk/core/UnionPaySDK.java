/*
 * Connects a UnionPayIAP payment object to the GodSDK plugin protocol and turns activity results
 * into payment success or failure calls on it. The constructor creates the IAP object and a
 * lifecycle listener whose only non-empty hook is onActivityResult, so payment results reach the
 * IAP object only through that listener. getPluginByType hands out the same IAP instance for IAP
 * requests. initSDK reports success through onInitSuccess, while release and quit do nothing.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPaySDK implements SDKPluginProtocol {

    /**
     * Single instance shared by getPluginByType and the activity-result handler, so results land
     * on the object callers received.
     */
    private UnionPayIAP mUnionPayIAP = null;

    private ActivityLifeCycleListener mLifeListener = null;

    public UnionPaySDK() {
        mUnionPayIAP = new UnionPayIAP();
        mLifeListener = new ActivityLifeCycleListener() {

            public void onStart(Activity activity) {
            };

            public void onDestroy(Activity activity) {
            };

            public void onCreate(Activity activity) {
            };

            public void onStop(Activity activity) {
            };

            public void onResume(Activity activity) {
            };

            public void onPause(Activity activity) {
            };

            public void onNewIntent(Activity activity, Intent intent) {
            };

            public void onRestart(Activity activity) {
            };

            // Reads the pay_result extra case-insensitively, and any requestCode is accepted. For
            // success, a result_data extra is parsed and its sign and data go to onPaySuccess. For
            // fail and cancel, onPayFailed gets 20100 or 20101. Any other value, a null intent or
            // missing extras produce no callback.
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            	try {
            		if (data != null) {
            			GodSDK.getInstance().getDebugger().d("UnionPay onActivityResult requestCode =" + requestCode + " resultCode=" + resultCode + " data=" + data);
            			if (data.getExtras() != null) {
            			String value = data.getExtras().getString("pay_result");
            			if (!TextUtils.isEmpty(value)) {
            				if (value.equalsIgnoreCase("success")) {
                                if (data.hasExtra("result_data")) {
                                    String result = data.getExtras().getString("result_data");
                                    GodSDK.getInstance().getDebugger().d("UnionPay onActivityResult result_data =" + result);
                                    try {
                                        // Example: result_data {"sign":"s","data":"d"} becomes the
                                        // map sign=s, data=d. A missing key throws JSONException,
                                        // which is logged, and no callback fires.
                                        JSONObject resultJson = new JSONObject(result);
                                        String sign = resultJson.getString("sign");
                                        String dataOrg = resultJson.getString("data");
                                        Map<String, Object> extra = new HashMap<String, Object>();
                                        extra.put("sign", sign);
                                        extra.put("data", dataOrg);
                                        mUnionPayIAP.onPaySuccess(extra);
                                    } catch(JSONException e) {
                                        GodSDK.getInstance().getDebugger().d(printExceptionMsg(e));
            					    }
                                }
            				} else if (value.equalsIgnoreCase("fail")) {
                            	mUnionPayIAP.onPayFailed(20100, "UnionPay支付失败，resultCode=" + resultCode);
            				} else if (value.equalsIgnoreCase("cancel")) {
            					mUnionPayIAP.onPayFailed(20101, "UnionPay支付失败，支付取消");
            				}
            			}
            			}
            		}
            	} catch(Exception e) {
            		// Catches anything else thrown while reading the extras, so no exception
            		// leaves this listener; the payment then gets no callback.
            		e.printStackTrace();
            	}
            };

            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,int[] grantResults) {
            };
        };
    }

    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return mLifeListener;
    }

    @Override
    public Object getPluginByType(PluginType type) throws Exception {
        Object plugin = null;

        // Every type other than IAP returns null.
        switch (type) {
            case IAP:
                plugin = mUnionPayIAP;
                break;
            default:
                break;
        }
        return plugin;
    }

    @Override
    public void release(Activity activity) {

    }

    /**
     * Does no setup of its own and ignores activity and params. It returns true once onInitSuccess
     * returns; the failure branch runs only if that call throws NumberFormatException.
     */
    @Override
    public boolean initSDK(Activity activity, Map<String, String> params, final SDKListener initListener) {
        try {
            onInitSuccess(initListener);
            return true;
        } catch (NumberFormatException e) {
            String msg = printExceptionMsg(e);
            GodSDK.getInstance().getDebugger().e("UnionPay初始化异常=" + msg);
            onInitFailed(initListener);
        }
        return false;
    }

    public void onInitSuccess(final SDKListener initListener) {
        // A null listener means nothing is reported. Otherwise a status with main and sub status 0
        // is delivered inside the Runnable handed to GodSDK.runOnMainThread.
        if (initListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(0);
                    status.setSubStatus(0);
                    status.setMsg("UnionPay init success.");
                    initListener.onInitSuccess(status);
                }
            });
        }
    }

    public void onInitFailed(final SDKListener initListener) {
        if (initListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                public void run() {
                    CallbackStatus status = CallbackStatus.obtain();
                    // Failure counterpart of onInitSuccess: main status 100, sub status -2.
                    status.setMainStatus(100);
                    status.setSubStatus(-2);
                    status.setMsg("UnionPay init failed.");
                    initListener.onInitFailed(status);
                }
            });
        }
    }

    @Override
    public boolean isQuitRequired() {
        // No quit flow is needed, which matches the empty quit below.
        return false;
    }

    @Override
    public void quit(Activity activity, SDKListener quitListener) {

    }

    /**
     * Builds one string from the stack trace of ex followed by each cause's trace, walking
     * getCause until it is null. Used for the debug and error logs above.
     */
    public String printExceptionMsg(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = sw.toString();
        return result;
    }
}
