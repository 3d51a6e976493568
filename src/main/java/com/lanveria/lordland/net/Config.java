/*
 * Holds the build's network settings as static state, chosen once by init(appVersion): the two
 * base domains, API version, feedback id, language and app id. init must run before any URL is
 * built. getCurrentURL and the XML getters prefix CURRENT_URL, and changeDomainName switches it
 * between the two domains. Hall ip and port come from the localinfo preferences and are refreshed
 * by updateServerInfo. updateServerInfo downloads two gzipped XML files, rewrites the hall
 * address, the levels preferences and the game table, and records the server date only after all
 * of that succeeds.
 */
package com.lanveria.lordland.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.mydb.GameDbUtil;
import com.lanveria.lordland.util.SharedPreference;
import com.lanveria.lordland.util.UtilTool;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Config {
	
	//=========================================
	/** 台湾服sid */
	public static final int SID_FB = 13;
	
	/** 电信服sid */
	public static final int SID_SINA = 203;
	
	/** 电信游客服sid */
	public static final int SID_SINA_VISITOR = 208;
	
	/** 电信QQ服sid */
	public static final int SID_SINA_QQ = 215;
	
	/** 台湾访客服sid */
	public static final int SID_FB_VISTOR = 206;
	
	/** 人人网服sid */
	public static final int SID_RENREN = 207;
	
	/** OPPO服sid */
	public static final int SID_OPPO = 221;
	
	/** 91服sid*/
	public static final int SID_91 = 79;
	//=========================================
	/** 服务器类型：大厅服务器 */
	public static final int SERVERTYPE_HALL = 1;
	
	/** 服务器类型：游戏服务器 */
	public static final int SERVERTYPE_GAME = 2;
	
	//=========================================================================
	/** API模式，与服务器通信的协议版本 */
	private static final short API_91 = 116;
	private static final short API_FB = 106;
	private static final short API_SINA = 107;
	private static final short API_OPPO = 114;
	
	/** 服务器协议版本 */
	public static final int SERVER_PACKET_VER = 1;
	public static final int SERVER_SUBPACKET_VER = 1;
	
	/** 当前API版本 */
	private static short CURRENT_API;
	
	/** flurry Appkey*/
	private static final String FLURRY_KEY_CS = "FLURRY_KEY_CS_PLACEHOLDER";
	private static final String FLURRY_KEY_FB = "FLURRY_KEY_FB_PLACEHOLDER";
	private static final String FLURRY_KEY_OPPO = null;
	/**
	 * Keeps this starting value for versions 1 to 3, which never assign it. Versions 9 and 10 set
	 * it to null.
	 */
	public static String FLURRY_APIKAY = FLURRY_KEY_FB;
	
	/** 语言*/
	private static final String LANG_CN = "cn";
	private static final String LANG_TW = "tw";
	
	/** 客户端版本号 */
	public static final int CLIENT_VERSION_CODE = 11;
	public static final String CLIENT_VERSION_NAME = "1.3.0";
	
	/** 渠道号 */
	public static final String CURRENT_KEY = "K";
	
	
	private static final int APPID_FB = 10;
	private static final int APPID_SINA = 15;
	private static final int APPID_91 = 15;
	
	/** 反馈系统的appId */
	private static final int FEEDBACK_APPID_FB = 4001;
	private static final int FEEDBACK_APPID_SINA = 4005;
	private static final int FEEDBACK_APPID_91 = 4002;
	
	/** 当前反馈系统的appId */
	public static int FEEDBACK_APPID;

	/** 本地测试地址 */
	public static final String DOMAIN_LOCAL = "http://local.example/landlord";
	
	/** 91测试服地址 */
	public static final String DOMAIN_91_TEST = "http://test-cn.example/test";

	/** 台湾测试服地址 */
	public static final String DOMAIN_FB_TEST = "http://203.0.113.10/test";

	/** 91正式服地址-1 */
	public static final String DOMAIN_91_NORMAL1 = "http://cn1.example";

	/** 91正式服地址-2 */
	public static final String DOMAIN_91_NORMAL2
			= "http://cn2.example";

	/** 台湾正式服地址-1 */
	public static final String DOMAIN_FB_NORMAL1 = "http://tw1.example";

	/** 台湾正式服地址-2 */
	public static final String DOMAIN_FB_NORMAL2
			= "http://tw2.example";
	
	/**
	 * URL1 and URL2 are the two base domains, and CURRENT_URL is whichever one is in use. All
	 * three stay empty until init runs.
	 */
	private static String URL1 = "";
	private static String URL2 = ""; 
	private static String CURRENT_URL = "";
	
	/**
	 * Default value until a sender such as oneKeyLogin replaces it.
	 */
	public static int CURRENT_SID = Config.SID_91;
	
	/** 国际化 */
	public static String lang = LANG_CN;
	
	
	/** 当前APPID */
	public static int APPID = APPID_91;
	

	/**
	 * 大厅ip
	 */
	private static String hallIp;
	
	/**
	 * 大厅port
	 */
	private static int hallPort;
	
	
	/**
	 * 游戏服务器ip
	 */
	private static String roomIp;
	
	/**
	 * 游戏服务器port
	 */
	private static int roomPort;
	
	
	/** 反馈默认地址 */
	public static final String FEEDBACK_URL = "http://feedback.example/api/api.php";
	
	/** 公告接口地址 */
	public static final String noticeURL = "http://notice-tw.example/mobile/application/api.php";
	
	public static final String noticeURL_SINA = "http://test-cn.example/mobile/application/api.php";
	
	
	public static final String MARKETADDRESS_URL = "http://pay.example/m/index.php?app=ddz";
	
	public static final String MARKETADDRESS_SUCCESS_URL = "http://pay.example/android/success.php";
	
	public static final String MARKETADDRESS_FAIL_URL = "http://pay.example/android/fail.php";
	
	public static final String ALIPAY_NOTIFY_URL = "http://pay.example/pay_order_alipay.php";
	
	public static final String MARKET_ADDRESS = "https://market.android.com/details?id=com.lanveria.lordland.fb";
	
	
	/**
	 * Loads the stored hall address first, then records appVersion in LanveriaApp.version, which
	 * is91, isFB, isSINA and isOppo test. Next it picks the domains, API, feedback id, language
	 * and app id for that version. An unknown version leaves all of these at their previous
	 * values.
	 */
	public static void init(int appVersion){
		SharedPreference	mysp = new SharedPreference(LanveriaApp.getApplication(), "localinfo");
	
		hallIp = mysp.getString("hallip", "203.0.113.9");
		hallPort = mysp.getInt("hallport", 4431);
		
		LanveriaApp.version = appVersion;
		
		// Example: version 6 selects the two FB normal domains, API_FB (106), FEEDBACK_APPID_FB
		// (4001), lang "tw" and APPID_FB (10).
		switch (appVersion) {
		case 1://91bata-cn
			URL1 = URL2 = DOMAIN_LOCAL;
			CURRENT_API = API_91;
			FEEDBACK_APPID = FEEDBACK_APPID_91;
			lang = LANG_CN;
			APPID = APPID_91;
			break;
		case 2://91test-cn
			URL1 = URL2 = DOMAIN_91_TEST;
			CURRENT_API = API_91;
			FEEDBACK_APPID = FEEDBACK_APPID_91;
			lang = LANG_CN;
			APPID = APPID_91;
			break;
		case 3://91nomal-cn
			URL1 = DOMAIN_91_NORMAL1;
			URL2 = DOMAIN_91_NORMAL2;
			CURRENT_API = API_91;
			FEEDBACK_APPID = FEEDBACK_APPID_91;
			lang = LANG_CN;
			APPID = APPID_91;
			break;
		case 4://fb-bata-tw
			URL1 = URL2 = DOMAIN_LOCAL;
			CURRENT_API = API_FB;
			FEEDBACK_APPID = FEEDBACK_APPID_FB;
			lang = LANG_TW;
			APPID = APPID_FB;
			FLURRY_APIKAY = FLURRY_KEY_FB;
			break;
		case 5://fb-test-tw
			URL1 = URL2 = DOMAIN_FB_TEST;
			CURRENT_API = API_FB;
			FEEDBACK_APPID = FEEDBACK_APPID_FB;
			lang = LANG_TW;
			APPID = APPID_FB;
			FLURRY_APIKAY = FLURRY_KEY_FB;
			break;
		case 6://fb-nomal-tw
			URL1 = DOMAIN_FB_NORMAL1;
			URL2 = DOMAIN_FB_NORMAL2;
			CURRENT_API = API_FB;
			FEEDBACK_APPID = FEEDBACK_APPID_FB;
			lang = LANG_TW;
			APPID = APPID_FB;
			FLURRY_APIKAY = FLURRY_KEY_FB;
			break;
		case 7://dianxin-test-cn
			URL1 = URL2 = DOMAIN_91_TEST;//共用同一个测试地址
			CURRENT_API = API_SINA;
			FEEDBACK_APPID = FEEDBACK_APPID_SINA;
			lang = LANG_CN;
			APPID = APPID_SINA;
			FLURRY_APIKAY = FLURRY_KEY_CS;
			break;
		case 8://dianxin-nomal-cn
			URL1 = DOMAIN_91_NORMAL1;//共用同一个正式地址
			URL2 = DOMAIN_91_NORMAL2;
			CURRENT_API = API_SINA;
			FEEDBACK_APPID = FEEDBACK_APPID_SINA;
			lang = LANG_CN;
			APPID = APPID_SINA;
			FLURRY_APIKAY = FLURRY_KEY_CS;
			break;
		case 9://oppo_test
			URL1 = DOMAIN_91_TEST;//共用同一个测试地址
			URL2 = DOMAIN_91_TEST;
			// Versions 9 and 10 use their own API_OPPO but reuse the SINA feedback and app ids.
			CURRENT_API = API_OPPO;
			FEEDBACK_APPID = FEEDBACK_APPID_SINA;
			lang = LANG_CN;
			APPID = APPID_SINA;
			FLURRY_APIKAY = FLURRY_KEY_OPPO;
			break;
		case 10://oppo_normal
			URL1 = DOMAIN_91_NORMAL1;//共用同一个正式地址
			URL2 = DOMAIN_91_NORMAL2;
			CURRENT_API = API_OPPO;
			FEEDBACK_APPID = FEEDBACK_APPID_SINA;
			lang = LANG_CN;
			APPID = APPID_SINA;
			FLURRY_APIKAY = FLURRY_KEY_OPPO;
			break;
		default:
			break;
		}
		// A base URL saved as "phpurl" in localinfo (beside hallip/hallport) replaces both domains.
		String phpurl = mysp.getString("phpurl", "");
		// The override comes after the switch, so it beats every version's domains. An empty
		// stored value keeps the domains the switch chose.
		if (phpurl.length() > 0) {
			URL1 = URL2 = phpurl;
		}
		// Every start uses URL1; only changeDomainName moves to URL2.
		CURRENT_URL = URL1;
		// So does "promourl" for the cross-promotion servers.
		String promourl = mysp.getString("promourl", "");
		if (promourl.length() > 0) {
			// Both promotion endpoints come from the same stored base. Without it, PromoCmdSender
			// keeps its own values.
			PromoCmdSender.URL = promourl + "/api/api.php";
			PromoCmdSender.URL_REWARD_CS = promourl + "/api/promote.php";
		}
		
		// Versions 7 to 10 and any unknown version all take the last branch.
		if(isFB()){
			Log.LOG_PATH = "lanveria_lordland_fb";
		}else if(is91()){
			Log.LOG_PATH = "lanveria_lordland_91";
		}else{
			Log.LOG_PATH = "lanveria_lordland_sina";
		}
		Log.init(10);//初始化
	}

	public static boolean is91() {
		// Each check compares the version that init stored.
		return LanveriaApp.version == 1|| LanveriaApp.version == 3 || LanveriaApp.version == 2 ;
	}

	public static boolean isFB() {
		return LanveriaApp.version == 4 || LanveriaApp.version == 6|| LanveriaApp.version == 5 ;
	}
	
	public static boolean isSINA() {
		return LanveriaApp.version == 7 || LanveriaApp.version == 8 ;
	}
	public static boolean isOppo() {
		return LanveriaApp.version == 9 || LanveriaApp.version == 10 ;
	}

	public static short getCurrentApi() {
		return CURRENT_API;
	}

	public static String getCurrentURL() {
		// Example: with base B, the result is convertUrl applied to B + "/api/api.php".
		String url = CURRENT_URL + "/api/api.php";
		return UtilTool.convertUrl(url);
	}
	
	public static String getTablesXML() {
		// Unlike getCurrentURL, this is not passed through convertUrl; updateServerInfo applies
		// convertUrl itself.
		return CURRENT_URL + "/data/xml/tables.gz";
	}
	
	public static String getSystemXML() {
		return CURRENT_URL + "/data/xml/system.gz";
	}
	
	public static void changeDomainName() {
		// Toggles between the domains, from URL1 to URL2 and back. When both are equal (test
		// builds or a phpurl override), the toggle has no visible effect. A CURRENT_URL that
		// matches neither resets to URL1.
		if (URL1.equals(CURRENT_URL)) {
			CURRENT_URL = URL2;
		} else {
			CURRENT_URL = URL1;
		}
	}
	
	
	/**
	 * Game server values come only from setRoomIp. Hall values are reloaded from localinfo when
	 * empty, and that reload rereads the port as well.
	 */
	public static String getIp(int serverType){
		String ip;
		if(SERVERTYPE_GAME==serverType){
			ip = Config.roomIp;
		}else{
			if(hallIp==null||"".equals(hallIp)){
				SharedPreference mysp = new SharedPreference(LanveriaApp.getApplication(), "localinfo");
				hallIp = mysp.getString("hallip", "203.0.113.9");
				hallPort = mysp.getInt("hallport", 4431);
			}
			ip = Config.hallIp;
		}
		return ip;
	}
	
	public static int getPort(int serverType){
		int port;
		if(SERVERTYPE_GAME==serverType){
			port = Config.roomPort;
		}else{
			// A port of 0 counts as not loaded, and the reload also refreshes hallIp.
			if(hallPort==0){
				SharedPreference mysp = new SharedPreference(LanveriaApp.getApplication(), "localinfo");
				hallIp = mysp.getString("hallip", "203.0.113.9");
				hallPort = mysp.getInt("hallport", 4431);
			}
			port = Config.hallPort;
		}
		return port;
	}
	
	/**
	 * Returns 0 when nothing is stored, so any server date counts as newer.
	 */
	public static long getLocalInfoDate() {
		return new SharedPreference(LanveriaApp.getApplication(), "localinfo")
		.getLong("localinfodate", 0);
	}
	
	public static void setLocalInfoDate(long date) {
		new SharedPreference(LanveriaApp.getApplication(),"localinfo").edit()
		.putLong("localinfodate", date).commit();
	}
	
	
	/**
	 * Parses tables.gz first and then system.gz. The date is stored only after both succeed, so a
	 * thrown exception keeps the old date, and a later systemInit with the same server date
	 * attempts the refresh again.
	 */
	public static void updateServerInfo(Long datetime) throws MalformedURLException, IOException, SAXException, ParserConfigurationException{
		Log.i("config.updateserverinfo");
		URLConnection  conn = new URL(UtilTool.convertUrl(getTablesXML())).openConnection();
		conn.setReadTimeout(10000);
		GZIPInputStream gzipin = new GZIPInputStream(conn.getInputStream());
		DefaultHandler dh = new DefaultHandler(){
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
//				<server svname="hall" svip="203.0.113.9" svport="4431" maxlicense="5000" regip="203.0.113.9"/>
				if(!qName.equalsIgnoreCase("server")) return ;
				// Only the server element named hall is used. Its values are saved at once, so
				// they persist even if system.gz later fails.
				if(attributes.getValue("svname").equalsIgnoreCase("hall")){
					Config.hallIp = attributes.getValue("svip");
					Config.hallPort = Integer.parseInt(attributes.getValue("svport"));
					
					new SharedPreference(LanveriaApp.getApplication(), "localinfo")
					.edit().putString("hallip", hallIp).putInt("hallport", hallPort).commit();
					
					Log.i(" IP " + hallIp+":"+hallPort);
				}
			};
			public void endDocument() throws SAXException {
				Log.i("tables.gz更新成功");
				super.endDocument();
			}
		};
		try{
			SAXParserFactory.newInstance().newSAXParser().parse(gzipin, dh);
		}finally{
			try{gzipin.close();}catch(Exception e){e.printStackTrace();}
		}
		
		/*等级表和数据库表在解析完成后再清空并写入*/
		final SharedPreferences sp_levels = LanveriaApp.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
		// clear() only marks the editor. Nothing leaves the levels preferences until commit in
		// endDocument, so a failure before then keeps the old levels.
		final SharedPreferences.Editor editor = sp_levels.edit().clear();
		final List<Game> games = new ArrayList<Game>();
		final GameDbUtil gameDbUtil = GameDbUtil.getInstance(LanveriaApp.getApplication());
		URLConnection  conn2 = new URL(UtilTool.convertUrl(getSystemXML())).openConnection();
		conn2.setReadTimeout(10000);
		GZIPInputStream gzipin2 = new GZIPInputStream(conn2.getInputStream());
		DefaultHandler dh2 = new DefaultHandler(){
			@Override
			public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
				if("chip".equalsIgnoreCase(qName)){
					int level = Integer.parseInt(attributes.getValue("level"));
					int value = Integer.parseInt(attributes.getValue("value"));
					int require = Integer.parseInt(attributes.getValue("require"));
					int uppermost = Integer.parseInt(attributes.getValue("uppermost"));
					JSONObject json = new JSONObject();
					try {
						json.put("level", level);
						json.put("value", value);
						json.put("require", require);
						json.put("uppermost", uppermost);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Each chip element becomes one entry keyed by its level, holding level,
					// value, require and uppermost as JSON.
					editor.putString(String.valueOf(level), json.toString());
				}else if("info".equalsIgnoreCase(qName)){
					Game game = new Game();
					// A bad number stops filling at that field, but the partly filled game is
					// still added.
					try{
						game.expend = attributes.getValue("expend");
						game.dble = attributes.getValue("double");
						game.roomname = attributes.getValue("roomname");
						game.level = Integer.parseInt(attributes.getValue("level"));
						game.value = Integer.parseInt(attributes.getValue("value"));
						game.require = Integer.parseInt(attributes.getValue("require"));
						game.type = Integer.parseInt(attributes.getValue("type"));
						game.uppermost = Integer.parseInt(attributes.getValue("uppermost"));
						game.fight = Integer.parseInt(attributes.getValue("fight"));
						game.task = Integer.parseInt(attributes.getValue("task"));
						game.light = Integer.parseInt(attributes.getValue("light"));
						game.open = Integer.parseInt(attributes.getValue("open"));
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
					games.add(game);
				}
			}
			@Override
			public void endDocument() throws SAXException {
				// Nothing is written until the whole document has been read. Then levels are
				// committed, the table is cleared and each game is inserted.
				editor.commit();
				gameDbUtil.clearAll();
				for (Game g : games) {
					boolean flag = gameDbUtil.add(g);
					Log.i(flag+g.toString());
				}
				Log.i("system.gz更新成功");
				super.endDocument();
			}
		};
		try{
			SAXParserFactory.newInstance().newSAXParser().parse(gzipin2, dh2);
		}finally{
			try{gzipin2.close();}catch(Exception e){e.printStackTrace();}
			// The database is closed even when parsing throws.
			gameDbUtil.close();
		}
		setLocalInfoDate(datetime);//全部更新完成后再记录日期
	}
	
	public static void setRoomIp(String roomIp){
		Config.roomIp = roomIp;
	}
	public static void setRoomPort(int roomPort){
		Config.roomPort = roomPort;
	}
}
