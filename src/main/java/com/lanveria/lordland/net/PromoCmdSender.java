/*
 * Talks to a promotion web API for cross-promoting other apps: it fetches the ad list, builds a
 * download link, reports that a promoted app ran and claims the reward. Each request puts its
 * fields in a TreeMap, and getApi turns that map into one JSON string carrying the machine hash, a
 * fixed version and an MD5 signature from sig. post sends that string as the form field "api" and
 * wraps the reply in a PHPResult. The "type" field, 1 to 4, selects the action. The network calls
 * block the calling thread until a reply arrives or a timeout ends them.
 */
package com.lanveria.lordland.net;

import android.content.Context;

import com.lanveria.lordland.common.APNUtil;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.net.php.JSONUtil;
import com.lanveria.lordland.net.php.Md5;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.util.UtilTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCmdSender {
    /**
     * Not final, so the endpoint can be changed at runtime; getAdList, getDownloadUrl and
     * reportRunning use it.
     */
    public static String URL = "http://promo.example/api/api.php";
    public static final String URL_REWARD ="http://reward-fb.example/api/promote.php";
    /**
     * Endpoint used by getReward only.
     */
    public static String URL_REWARD_CS ="http://reward-cs.example/api/promote.php";

    public static String APPID_FB="YOUR_APP_ID_FB";//AppId

    public static String APPPWD_FB="YOUR_APP_PASSWORD_FB";
    
    /**
     * Sent as appid by getAdList.
     */
    public static String APPID_CS = "YOUR_APP_ID_CS";//AppId
    
    /**
     * Appended near the end of every signature string built by sig.
     */
    public static String APPPWD_CS="YOUR_APP_PASSWORD_CS";

    /**
     * One entry of the list returned by getAdList, filled field by field from the reply JSON.
     */
    public static class Ad {
        public String appid; // 推广的app
        public int actid; // 推广活动的id
        public String toappid; // 被推广的app
        public String packagename; //被推广的app包名
        public String appname; // 被推广的app的名字
        public int flag; // 是否可以推广
        public String icon; // 被推广的软件的图标地址
        public int money; // 领取可以获得的奖励
        public String actdec; // 活动的描述
    }

    /**
     * 返回广告列表，如果失败则返回null。
     * 
     * @return
     */
    public static List<Ad> getAdList() {
        // getApi reads each key by name, so the TreeMap's sorted order does not change the
        // request.
        TreeMap<String, String> params = new TreeMap<String, String>();
        String appid = APPID_CS;
        params.put("appid", appid);
        params.put("type", "1");
        PHPResult result = post(URL, params);
        List<Ad> list = null;
        // Returns null when post failed (code -1 or -2) or gave no JSON; a reply without a "list"
        // array yields an empty list instead.
        if (result.code == 0 && result.obj != null) {
            list = new ArrayList<PromoCmdSender.Ad>();
            JSONArray array = result.obj.optJSONArray("list");
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        Ad ad = new Ad();
                        ad.actid = obj.optInt("actid");
                        ad.appid = obj.optString("appid");
                        ad.toappid = obj.optString("to_appid");
                        ad.appname = obj.optString("appname");
                        // A missing flag becomes -1 rather than 0, so it can be told apart from a
                        // 0 sent by the server.
                        ad.flag = obj.optInt("flag", -1);
                        ad.icon = obj.optString("icon");
                        ad.money = obj.optInt("money");
                        ad.actdec = obj.optString("actdec");
                        // The package name is the part of run_url before the first '#', e.g.
                        // "a.b#x" gives "a.b"; without a '#' it stays null.
                        String tempName = obj.optString("run_url");
                        if (tempName.contains("#"))
                          ad.packagename = tempName.split("#")[0];
                        Log.i("交叉推广--packagename："+ad.packagename);
                        list.add(ad);
                    }
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 获得推广的下载地址
     * 
     * @param actid
     * @param appid
     * @param toappid
     * @return
     */
    public static String getDownloadUrl(int actid, String appid, String toappid) {
        // Only builds the URL and sends nothing; the JSON from getApi is appended to the query
        // string as it is.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appid", appid);
        params.put("actid", String.valueOf(actid));
        params.put("toappid", toappid);
        params.put("type", "2");
        String api = getApi(params);
        String url = URL + "?api=" + api;
        Log.i(url);
        return url;
    }

    /**
     * 上报被推广的应用已运行，如果返回的json数据res为1则上报成功
     * 
     * @param actid						
     * @param appid
     * @param toappid
     * @return 是否上报成功
     */
    public static boolean reportRunning(String actid, String appid, String toappid) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appid", appid);
        params.put("toappid", toappid);
        params.put("type", "3");
        params.put("actid", actid);
        PHPResult result = post(URL, params);
        boolean rtn = false;
        // Success needs a parsed reply whose res is exactly 1; any other value, or a missing res,
        // gives false.
        if (result.code == 0 && result.obj != null && result.obj.optInt("res") == 1) {
            rtn = true;
        }
        return rtn;
    }

    /**
     * 领取奖励，如果返回值小于0，说明领取奖励失败，如果返回-200，表示连接发生错误。
     * 
     * @param actid
     * @param appid
     * @param toappid
     * @param mid
     * @return
     */
    public static int getReward(int actid, String appid, String toappid, String mid) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appid", appid);
        params.put("toappid", toappid);
        params.put("type", "4");
        params.put("actid", String.valueOf(actid));
        params.put("mid", mid);
        PHPResult result = post(URL_REWARD_CS, params);
        Log.i("领取奖励结果:"+result.obj);
        // -200 covers both a failed request and a reply without getChips; otherwise the server's
        // getChips value is returned as it is, including other negative values.
        int flag = -200;
        if (result.code == 0 && result.obj != null) {
            flag = result.obj.optInt("getChips", -200);
        }
        return flag;
    }

    /**
     * Builds the JSON sent as "api". The optional keys mid, actid and toappid are added only when
     * present in params, and each put is caught on its own, so one failure does not drop the
     * others.
     */
    private static String getApi(TreeMap<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("decrypt", Md5.hash(UtilTool.getMachineId()));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {

            json.put("version", "1.3.0");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        String mid = params.get("mid");
        String actid = params.get("actid");
        String appid = params.get("appid");
        String toappid = params.get("toappid");
        String type = params.get("type");
        // The signature covers actid, appid, toappid and type only; mid is sent but not signed.
        String sig = sig(actid, appid, toappid, type);
        if (mid != null) {
            try {
                json.put("mid", mid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            json.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (actid != null) {
            try {
                json.put("actid", actid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (toappid != null) {
            try {
                json.put("toappid", toappid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Concatenates actid (or "0"), appid, toappid (or "0"), the MD5 of the machine id, type and
     * APPPWD_CS, then hashes the whole string. For example, a list request with no actid or
     * toappid signs "0" + appid + "0" + hash + "1" + password. Changing this order changes every
     * signature.
     */
    private static String sig(String actid, String appid, String toappid, String type) {
        StringBuilder sb = new StringBuilder();
        if (actid == null) {
            sb.append("0");
        } else {
            sb.append(actid);
        }
        sb.append(appid);
        if (toappid != null) {
            sb.append(toappid);
        } else {
            sb.append("0");
        }
        String apppwd = APPPWD_CS;
        sb.append(Md5.hash(UtilTool.getMachineId()));
        sb.append(type);
        sb.append(apppwd);
        String sig = Md5.hash(sb.toString());
        Log.i("md5之后:" + sig);
        return sig;
    }

    /**
     * Creates a fresh client for each call and shuts its connection manager down at the end, so no
     * connection is reused between requests.
     */
    private static PHPResult post(String url, TreeMap<String, String> params) {
        PHPResult result = new PHPResult();
        //init httpClient
        HttpParams httpParam = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, 1000 * 10);    //设置Socket建立连接超时值为10秒
        HttpConnectionParams.setSoTimeout(httpParam, 1000 * 20);            //请求超时为20秒
        HttpConnectionParams.setSocketBufferSize(httpParam, 8192);
        HttpConnectionParams.setTcpNoDelay(httpParam, false);
        HttpConnectionParams.setStaleCheckingEnabled(httpParam, false);
        // Redirects are not followed, so the body of a 3xx reply is what gets parsed.
        HttpClientParams.setRedirecting(httpParam, false);    //禁止自动重定向
        HttpClient client = new DefaultHttpClient(httpParam);
        setProxy(client);
        String api = getApi(params);
        Log.i("请求URL：" + url);
        Log.i("请求参数：" + api);
        HttpPost post = new HttpPost(url);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        BasicNameValuePair pair = new BasicNameValuePair("api", api);
        list.add(pair);
        try {
            // The whole request is a single url-encoded field named api.
            post.setEntity(new UrlEncodedFormEntity(list));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpResponse response = null;
        try {
            response = client.execute(post);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Code -1 means no response at all (a connection or protocol error); -2 means a response
        // came back but its body did not parse to JSON.
        if (response == null) {
            result.code = -1;
        } else {
            try {
                result.retStr = EntityUtils.toString(response.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("請求結果：" + result.retStr);
            result.obj = JSONUtil.parse(result.retStr);
            if (result.obj == null) {
                result.code = -2;
            }
        }
        client.getConnectionManager().shutdown();
        return result;
    }

    /**
     * Routes through the APN proxy when APNUtil reports one; otherwise it clears any default proxy
     * so the request goes direct.
     */
    private static void setProxy(HttpClient client) {
        Context ctx = LanveriaApp.getApplication();
        boolean flag = APNUtil.hasProxy(LanveriaApp.getApplication());
        if (flag) {
            String ip = APNUtil.getApnProxy(ctx);
            int port = APNUtil.getApnPortInt(ctx);
            HttpHost host = new HttpHost(ip, port);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        } else {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }
    }
}
