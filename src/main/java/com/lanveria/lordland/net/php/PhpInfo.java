/*
 * Keeps the signed-in player's profile and session data in one lazily created shared instance.
 * processSystemInitInfo copies fields from a server JSON reply, keeps that JSON object and calls
 * saveInfoToLocal. saveInfoToLocal writes a few fields to SharedPreferences, hands off to
 * LocalUserInfo and GameStatsReporter, and writes the JSON to the private file "phpinfostore".
 * restore reads that file back and runs it through the same parse-and-save path. getTreeMap and
 * getUserInfo build request parameters and a JSON summary from the current fields, and
 * loadUserIcon fetches the avatar on a worker thread.
 */
package com.lanveria.lordland.net.php;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lanveria.lordland.battle.wifi.client.LocalUserInfo;
import com.lanveria.lordland.bean.Notice;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.GameStatsReporter;
import com.lanveria.lordland.util.ReaderHelper;
import com.lanveria.lordland.util.UtilTool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhpInfo {
    /**
     * Login type codes; the chosen one is kept in loginType and saved under "logintype" in the
     * store file, where a missing key reads back as 0, LOGINTYPE_NONE.
     */
    public static final int LOGINTYPE_NONE = 0;// 未登录
    public static final int LOGINTYPE_FB = 1;// FB账号登录
    public static final int LOGINTYPE_VISITOR = 2;// 游客登录
    public static final int LOGINTYPE_SINA = 3;// 新浪登录
    public static final int LOGINTYPE_SINA_VISITOR = 4;// 新浪游客登录
    public static final int LOGINTYPE_RENREN = 5;// 人人登录
    public static final int LOGINTYPE_QQ = 6;// qq登录
    public static final int LOGINTYPE_OPPO = 7;
    public static final int LOGINTYPE_91 = 8;

    public int loginType = LOGINTYPE_NONE;

    public String sitemid = "";
    public String mtkey = "";
    public String unid = "0";
    public int mid;
    public int mstatus;
    public String langtype = "0";
    public int mtstatus;
    public String mnick = "";// 昵称
    /**
     * Fallbacks for taskXML and taskPath, used both before any reply and when a reply has no "xml"
     * or "path" key.
     */
    private final String DEFAULT_TASK_XML = "http://203.0.113.10/main_task/data/xml/sys-mask-10.gz";
    private final String DEFAULT_TASK_PATH = "http://203.0.113.10/main_task/api/gateway_test.php";
    public String taskPath = DEFAULT_TASK_PATH;
    public String taskXML = DEFAULT_TASK_XML;
    public String payOrderUrl;
    /**
     * Kept as-is unless a reply's "payurl" object has a non-empty "create_order", whereas
     * payOrderUrl takes "pay_order" whenever "payurl" is present.
     */
    public String createOrderUrl = "http://store.example/create_order.php";
    public int wintimes;
    public int losetimes;
    public int level;
    public int money;// 我的金币
    public int coin;// 我的金豆
    public String name = "";
    public int sex;// 性别
    public String icon = "";//头像地址
    public int sid;
    public int svid;
    public int tid;
    public int loginMoney;
    public int bycoins;
    public Bitmap bmp_icon = null;
    public Bitmap bmp_icon_user0 = null;
    public Bitmap bmp_icon_user1 = null;
    public String middle = "";// 中等头像
    public String big = "";// 大头像
    public String vip = "";// 是否是VIP
    public String viptime = "";// VIP的到期时间。
    public String location = "";//居住地
    public String hometown = "";//家乡地
    public ArrayList<Notice> noticelist = new ArrayList<Notice>();

    public static PhpInfo instance;

    private PhpInfo() {
    }

    /**
     * Created on first call; after reset() the next call returns a new object with all defaults
     * and no user data.
     */
    public static PhpInfo getInstance() {
        if (instance == null) {
            instance = new PhpInfo();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Parameters for server requests, ordered by key because of the TreeMap; "username" is "mid"
     * plus the id, so mid 42 gives "mid42".
     */
    public TreeMap<String, Object> getTreeMap() {
        TreeMap<String, Object> tm = new TreeMap<String, Object>();
        tm.put("mtkey", "" + mtkey);
        tm.put("mid", mid);
        tm.put("deviceToken", UtilTool.getMachineId());//设备ID
        String _mid;
        _mid = "mid" + mid;
        tm.put("username", _mid);
        tm.put("api", Config.getCurrentApi());//渠道
        tm.put("unid", unid);
        tm.put("sid", Config.CURRENT_SID);//站点id
        tm.put("version", 11);//当前客户端版本号
        tm.put("sitemid", sitemid);
        tm.put("langtype", langtype);//语言类型
        // Milliseconds divided by 1000 with integer division, so 12345 ms becomes 12 seconds.
        tm.put("time", (new Date().getTime()) / 1000);
        return tm;
    }

    /**
     * 更新玩家信息
     */
    public void processSystemInitInfo(JSONObject jsonObject) {
        // optString and optInt give "" and 0 for missing keys, so every field listed here is
        // overwritten even when the reply leaves it out.
        Log.i(this, "phpInfo.processSystemInitInfo");
        mtkey = jsonObject.optString("mtkey");
        mid = jsonObject.optInt("mid");
        mstatus = jsonObject.optInt("mstatus");
        sitemid = jsonObject.optString("sitemid");//用户的身份ID
        mnick = jsonObject.optString("mnick");
        wintimes = jsonObject.optInt("wintimes");
        losetimes = jsonObject.optInt("losetimes");
        unid = jsonObject.optString("unid");
        name = jsonObject.optString("name");
        level = jsonObject.optInt("level");
        money = jsonObject.optInt("money");
        coin = jsonObject.optInt("coin");
        sid = jsonObject.optInt("sid");
        svid = jsonObject.optInt("svid");
        tid = jsonObject.optInt("tid");
        loginMoney = jsonObject.optInt("loginMoney");
        icon = jsonObject.optString("icon");
        big = jsonObject.optString("big");
        middle = jsonObject.optString("middle");
        location = jsonObject.optString("location");
        hometown = jsonObject.optString("hometown");
        sex = jsonObject.optInt("sex");

        bycoins = jsonObject.optInt("bycoins");
        // 获取任务组件xml
        taskXML = jsonObject.optString("xml", DEFAULT_TASK_XML);
        taskPath = jsonObject.optString("path", DEFAULT_TASK_PATH);
        JSONObject pay = jsonObject.optJSONObject("payurl");
        if (pay != null) {
            String orderurl = pay.optString("create_order");
            if (!"".equals(orderurl)) {
                createOrderUrl = orderurl;
            }
            payOrderUrl = pay.optString("pay_order");
        }

        // Keeps a reference to the passed object rather than a copy, so saveInfoToLocal adds
        // "mnick" and "logintype" to the caller's JSON.
        userInfo = jsonObject;
        saveInfoToLocal();
    }

    private LoadUserIconListener loadUserIconListener;

    public static interface LoadUserIconListener {
        public void ok();
    }

    /**
     * Uses mode 0, private to the app; values are read through getInstance(), which is this object
     * only while it is the current shared instance.
     */
    private void storeMyInfo() {
        SharedPreferences sharedPreferences = LanveriaApp.getApplication().getSharedPreferences("landlord_userInfo", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("landlord_user_mid", PhpInfo.getInstance().mid);
        editor.putInt("landlord_user_sex", PhpInfo.getInstance().sex);
        editor.putString("landlord_user_mnick", PhpInfo.getInstance().mnick);
        editor.putInt("landlord_user_level", PhpInfo.getInstance().level);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * userInfo must already be set by processSystemInitInfo; each step below catches its own
     * exceptions, so a reporter failure does not stop the file write.
     */
    public void saveInfoToLocal() {
        storeMyInfo();
        try {
            userInfo.put("mnick", mnick);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LocalUserInfo.saveUserInfo();
        try {
            GameStatsReporter.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Mode 0 replaces any earlier contents of "phpinfostore" instead of appending.
            OutputStream out = LanveriaApp.getApplication().openFileOutput("phpinfostore", 0);
            // Added so restore can recover the login type, which processSystemInitInfo never
            // reads.
            userInfo.put("logintype", loginType);
            out.write(userInfo.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把程序被销毁前保存在本地的用户信息读出来
     */
    public void restore() {
        try {
            String str = ReaderHelper.getStringFromStream(LanveriaApp.getApplication().openFileInput("phpinfostore"));
            JSONObject json = new JSONObject(str);
            // Read first because processSystemInitInfo leaves loginType alone and the save it
            // triggers writes this value back to the file.
            loginType = json.optInt("logintype");
            // This also stores json as userInfo and calls saveInfoToLocal, so the store file is
            // written again, with the login type just read.
            processSystemInitInfo(json);
            Log.i("restore成功：" + mnick + "," + loginType);
        } catch (FileNotFoundException e) {
            // On first run there is no store file, so all fields keep their current values.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last server or restored JSON; null until processSystemInitInfo runs.
     */
    private JSONObject userInfo;

    /**
     * Builds a new object, shadowing the field, with its own key names such as "nickName" and
     * "winCount"; if a put fails, whatever was added so far is returned.
     */
    public String getUserInfo() {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("sex", sex);//sex
            userInfo.put("level", level);//level
            userInfo.put("winCount", wintimes);
            userInfo.put("loseCount", losetimes);
            userInfo.put("nickName", mnick);//nickName
            userInfo.put("sitemid", sitemid);//sitemid
            userInfo.put("siteId", sid);//siteId
            userInfo.put("id", mid);//mid
            userInfo.put("money", money);
            userInfo.put("icon", icon);
            userInfo.put("middle", middle);
            userInfo.put("big", big);
            userInfo.put("plateformType", Config.getCurrentApi());
        } catch (Exception e) {
            Log.e(this, e);
        }
        return userInfo.toString();
    }

    public void loadUserIcon(Activity ctx, final String url) {
        ThreadTask.start(ctx, null, false, new OnThreadTask() {

            @Override
            public void onThreadRun() {
                // Runs off the UI thread; a failed download deletes the cached "battle_local_icon"
                // so an old picture is not kept.
                bmp_icon = UtilTool.getBitmapFromURL(url);
                if (bmp_icon != null) {
                    UtilTool.saveBitmap(bmp_icon, "battle_local_icon");
                } else {
                    LanveriaApp.getApplication().deleteFile("battle_local_icon");
                }
            }

            @Override
            public void onAfterUIRun() {
                // Runs on the UI thread after the download and reads the listener at that moment,
                // so one set during the download is still called.
                if (loadUserIconListener != null) {
                    loadUserIconListener.ok();
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setLoadUsericonListener(LoadUserIconListener loadUserIconListener) {
        this.loadUserIconListener = loadUserIconListener;
    }

    public void save_bmp_icon_user0(Bitmap bmp) {
        this.bmp_icon_user0 = bmp;
    }

    public void save_bmp_icon_user1(Bitmap bmp) {
        this.bmp_icon_user1 = bmp;
    }

    /**
     * Product-list addresses, one per login type; nothing in this class chooses among them.
     */
    public static final String getProductUrl_fb = "http://store.example/get_product.php?appid=113&sid=7&pmode=1";//fb账号
    public static final String getProductUrl_fb_visitor = "http://store.example/get_product.php?appid=114&sid=7&pmode=1";//fb游客
    public static final String getproductUrl_sina = "http://store.example/get_product.php?appid=116&sid=7&pmode=4";//新浪账号
    public static final String getproductUrl_sina_visitor = "http://store.example/get_product.php?appid=115&sid=7&pmode=4";//新浪游客
    public static final String getproductUrl_renren = "http://store.example/get_product.php?appid=126&sid=7&pmode=4";
    public static final String getproductUrl_qq = "http://store.example/get_product.php?appid=133&sid=7&pmode=4";
    public static final String getproductUrl_oopo = "http://store.example/get_product.php?appid=134&sid=7&pmode=8";
    public static final String getProductUrl_91 = "http://store.example/get_product.php?appid=2&sid=1&pmode=2";
    /**
     * 数据上报用到的地址
     */
    public static final String DATAREPORTED = "http://stats.example/api/crossp.php?api=";
}
