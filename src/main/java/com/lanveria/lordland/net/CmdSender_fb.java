/*
 * Sends the game client's requests to the server's named methods and turns the JSON replies into
 * shared state or small return values. Most methods put their arguments into a TreeMap, pass it
 * with a method name to PHPPost.post, which fills a PHPResult in place, and then read result.code
 * and the "ret" part of result.obj. The two login methods set Config.CURRENT_SID, store the
 * returned mid in the PhpInfo singleton and then run systemInit on the same result, so later calls
 * that send PhpInfo's mid rely on a login having run first. uploadVisitorIcon builds its own
 * multipart HTTP request instead of going through post. On a failed or incomplete reply the
 * methods return null, -1, 0, false or the raw result, each in its own way.
 */
package com.lanveria.lordland.net;

import android.os.Build;

import com.lanveria.lordland.bean.CoinRecord;
import com.lanveria.lordland.bean.Festival;
import com.lanveria.lordland.bean.Notice;
import com.lanveria.lordland.bean.matchgame.GameState;
import com.lanveria.lordland.bean.matchgame.MatchUser;
import com.lanveria.lordland.bean.matchgame.MyMatchRecord;
import com.lanveria.lordland.bean.matchgame.UserRank;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.entity.FestivalReward;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.JSONUtil;
import com.lanveria.lordland.net.php.Md5;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.UtilTool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The METHOD_ constants are the server method names handed to post; the package-private ones are
 * only reached through this class's own methods.
 */
public class CmdSender_fb {
	public static final String METHOD_FB_LOGIN = "MembersAndroid.Create";// facebook登录

	public static final String METHOD_FB_LOADINIT = "SystemAndroid.loadInit";// 初始化
	public static final String METHOD_FB_PUSH = "AndroidPush.SaveUserRid";// 推送
	public static final String METHOD_FB_REWARD = "AndroidPush.getPushReward";// 兑奖

	public static final String METHOD_ONEKEY_LOGIN = "MembersAndroid.oneKeyLogin";

	public static final String METHOD_NOTICE_LIST = "notice.getList";

	public static final String METHOD_VISITOR_UPDATEINFO = "MembersAndroid.changeUserInfo";
	public static final String METHOD_VISITOR_UPLOADICON = "IconAndroid.upload";

	public static final String METHOD_GETBABYTIME = "MembersAndroid.BabyTime";
	public static final String METHOD_GETPLAYINGTIMEMONEY = "MembersAndroid.setPlayingTimeMoney";
	public static final String METHOD_CHECKACTIVITY = "ActivityAndroid.checkExistActivity";
	public static final String METHOD_GETACTIVITYREWARD = "ActivityAndroid.activityReward";
	public static final String METHOD_BANKRUPT = "SystemAndroid.bankruptcyMoney";

	static final String METHOD_MATCH_RANKROOMSTATE = "MembersAndroid.rankRoomState"; // 开赛状态
	static final String METHOD_MATCH_TODAYRANK = "MembersAndroid.todayRank"; // 今日排行
	static final String METHOD_MATCH_USERRANKLIST = "MembersAndroid.getUserRankList";
	static final String METHOD_MATCH_REWARD = "MembersAndroid.getIntimeMatchReward";// 领奖
	static final String METHOD_MATCH_RECORD = "MembersAndroid.userMatchRecord"; // 比赛记录

	public static final String METHOD_CHECK_DAYREWARD = "AndroidLoginReward.isGetReward";
	public static final String METHOD_GET_DAYREWARD = "AndroidLoginReward.getLoginReward";

	static final String METHOD_PLAY_RECORD = "AndroidUserRecord.getPlayRecord";
	static final String METHOD_COIN_RECORD = "AndroidUserRecord.getCoinRecord";

	static final String METHOD_GETPAYUSERMONEY = "AndroidOther.getPayUserMoney";

	static final String METHOD_USER_TASKS = "TaskAndroid.getUserTasks";
	static final String METHOD_FAQ = "FeedbackAndroid.getFAQ";
	static final String METHOD_FEEDBACK_LIST = "FeedbackAndroid.getFeedBack";
	static final String METHOD_FEEDBACK_SEND = "FeedbackAndroid.sendFeedBack";
	static final String METHOD_REPORT_ERROR = "SystemAndroid.reportError";
	static final String METHOD_IS_DELIVERED = "PayAndroid.isDelivered";


	/**
	 * 获取facebook登录用户信息请求
	 * @param _post  php post对象
	 * @param _nick  nickname
	 * @param _sitemid  facebook用户id
	 * @param _access_token  facebook token
	 * @param _big  头像地址
	 * @return
	 */
		public static PHPResult facebookLogin(PHPPost _post, String _nick, String _sitemid,
				String _access_token, String _big) {
			// The session id is set before this login's request and before the systemInit that
			// follows it, so both run under the same id.
			Config.CURRENT_SID = 13;
			// A TreeMap keeps its keys sorted, so the parameters reach post in key order:
			// access_token, mbig, mnick, sitemid.
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mbig", _big);
			parameter.put("mnick", _nick);
			parameter.put("sitemid", _sitemid);
			parameter.put("access_token", _access_token);
			String methodName = METHOD_FB_LOGIN;

			PHPResult result = new PHPResult();
			_post.post(result, Config.getCurrentURL(), methodName, null,
					parameter, 10 * 1000, true);

			// A reply with no JSON body is marked with code -1 and returned before any field is
			// read, so callers only need to check code.
			if (null == result.obj) {
				result.code = -1;
				return result;
			}
			// JsonError records the missing part on the result; the method then returns without
			// storing a mid or running the init.
			JSONObject ret = result.obj.optJSONObject("ret");
			if (null == ret) {
				result.JsonError("没有ret");
				return result;
			}

			JSONObject aUser = ret.optJSONObject("aUser");
			if (null == aUser) {
				result.JsonError("没有auser");
				return result;
			}
			// A result with code -5 is returned as it stands, after the ret and aUser checks but
			// before the mid is stored or systemInit runs.
			if (result.code == -5) {
				return result;
			}
			int mid = aUser.optInt("mid");
			// Later requests such as bankrupt, checkActivity and sendFeedBack send this stored mid
			// as their "mid" parameter.
			PhpInfo.getInstance().mid = mid;

			// System/LoadInit接口
			PHPPost _post2 = new PHPPost();
			// The init request gets a new PHPPost but writes into the same result, so the caller
			// gets back the outcome of the init call.
			systemInit(_post2, result, true);
			return result;
		}

		/**
		 * 获取游客用户信息请求
		 * @return
		 */
		public static PHPResult oneKeyLogin( PHPPost _post) {
			Config.CURRENT_SID = 206;
			String methodName = METHOD_ONEKEY_LOGIN;

			Map<String, Object> parameter = new TreeMap<String, Object>();
			// This nickname is kept only when Build.MODEL is null.
			String sNick = "示例游客";
			String model = Build.MODEL;
			// The last two words of a model with three or more words become the nickname, e.g.
			// "Brand X Model 5" splits into 4 words and gives "Model 5"; a model such as "Pixel 7"
			// has 2 words and is kept whole.
			if (null != model) {
				String[] split = model.split(" ");
				int length = split.length;
				if (length >= 3) {
					sNick = split[length - 2] + " " + split[length - 1];
				} else {
					sNick = model;
				}
			}

			parameter.put("nick", sNick);
			// The uid is the Md5 hash of the machine id, so the same device sends the same uid on
			// every one-key login.
			parameter.put("uid", Md5.hash(UtilTool.getMachineId()));

			PHPResult result = new PHPResult();
			_post.post(result, Config.getCurrentURL(), methodName, null,
					parameter, 10 * 1000, true);

			// Unlike facebookLogin, the reply is parsed only when the request succeeded with code
			// 0; any other code is returned untouched.
			if (result.code == 0) {
				JSONObject ret = result.obj.optJSONObject("ret");
				if (null == ret) {
					result.JsonError("没有ret");
					return result;
				}

				JSONObject aUser = ret.optJSONObject("aUser");
				if (null == aUser) {
					result.JsonError("没有aUser");
					return result;
				}

				if (result.code == -5) {
					return result;
				}
				int mid = aUser.optInt("mid");
				PhpInfo.getInstance().mid = mid;

				// System/LoadInit接口
				PHPPost _post2 = new PHPPost();
				systemInit(_post2, result, true);
			}
			return result;
		}


		/**
		 * 公告列表
		 * @param _post
		 * @return
		 */
		public static PHPResult requestNoticeList(PHPPost _post) {
			String methodName = METHOD_NOTICE_LIST;
			Map<String, Object> parameter = new TreeMap<String, Object>();

			PHPResult result = new PHPResult();

			// The notice list is posted to a fixed address, not to Config.getCurrentURL().
			_post.post(result, "http://api.example/mobile/application/api.php", methodName,
					null, parameter, 10 * 1000, true);

			if (result.code == 0) {
				// For this method ret is an array, not an object.
				JSONArray array = result.obj.optJSONArray("ret");
				if (null == array) {
					result.JsonError("没有array");
					return result;
				}
				int len = array.length();
				// The shared list is cleared only once an array has arrived, so a failed request
				// leaves the earlier notices in place; array entries that are not objects are
				// skipped.
				PhpInfo.getInstance().noticelist.clear();
				for (int i = 0; i < len; i++) {
					JSONObject noticeJson = array.optJSONObject(i);
					if (null != noticeJson) {
						Notice notice = new Notice();
						notice.id = noticeJson.optInt("nid");
						notice.title = noticeJson.optString("ntitle");
						notice.content = noticeJson.optString("ncontent");
						PhpInfo.getInstance().noticelist.add(notice);
					}
				}
			}

			return result;
		}

		/**
		 * Sends the new nickname and sex together with hometown and sitemid taken from PhpInfo;
		 * email and name go as empty strings. Returns true only when the reply holds
		 * ret.changeInfo.
		 */
		public static boolean updateVisitorInfo(String name, int sex) {
			PHPResult result = new PHPResult();
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("hometown", PhpInfo.getInstance().hometown);
			parameter.put("memail", "");
			parameter.put("mnick", name);
			parameter.put("msex", sex);
			parameter.put("name", "");
			parameter.put("sitemid", PhpInfo.getInstance().sitemid);
			String methodName = METHOD_VISITOR_UPDATEINFO;

			PHPPost post = new PHPPost();
			post.post(result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			if (result.code != 0) {
				return false;
			} else {
				JSONObject ret = result.obj.optJSONObject("ret");
				if (ret == null) {
					return false;
				} else {
					JSONObject changeInfo = ret.optJSONObject("changeInfo");
					if (changeInfo == null) {
						return false;
					} else {
						// The nickname stored is the one the server sends back in changeInfo, not
						// the name argument.
						PhpInfo.getInstance().mnick = changeInfo.optString("mnick");

						// Any sex value other than 1, including a missing one (optInt gives 0), is
						// stored as 0.
						int temsex = changeInfo.optInt("sex");
						if (temsex == 1) {
							PhpInfo.getInstance().sex = 1;
						} else {
							PhpInfo.getInstance().sex = 0;
						}
						return true;
					}
				}
			}
		}



		public static boolean uploadVisitorIcon(String filepic) {

			HttpURLConnection con = null;

			String lineEnd = "\r\n";
			String twoHyphens = "--";
			// Every part delimiter and the closing delimiter are built from this boundary, and it
			// also goes into the Content-Type header, so all of them must use the same value.
			final String boundary = "*****";// 数据分隔线
			int bytesRead, bytesAvailable, bufferSize;
			byte[] buffer;
			// Caps a single read at 1048576 bytes (1 MiB).
			int maxBufferSize = 1048576;

			FileInputStream fileInputStream = null;
			try {
				// A missing file returns false before any connection is opened.
				try {

					File file = new File(filepic);
					Log.i("将要上传的图片："+file.getAbsolutePath());
					fileInputStream = new FileInputStream(file);
					Log.i("获得图片输入流成功，文件大小："+fileInputStream.available());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				}
				String surl = Config.getCurrentURL();
				Log.i("请求url:"+surl);

				URL url = new URL(surl);
				con = (HttpURLConnection) url.openConnection();

				con.setConnectTimeout(10 * 1000);//超时时间
				con.setDoInput(true);// 允许输入流
				con.setDoOutput(true);// 允许输出流
				con.setUseCaches(false);// 不允许使用缓存
				con.setRequestMethod("POST");// 请求方式
				con.setRequestProperty("Connection", "Keep-Alive");// 设置连接属性
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				// 设置DataOutputStream
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());

				PHPPost post = new PHPPost();
				Map<String, Object> param = new TreeMap<String, Object>();
				// getApi builds the request string for the upload method from an empty parameter
				// map; it is sent as the ordinary form field "api" ahead of the file part.
				String api = post.getApi(param, METHOD_VISITOR_UPLOADICON);
				Log.i("参数："+api);

				String apistring = addParam("api", api,twoHyphens,boundary,lineEnd);
				ds.writeBytes(apistring);

				// Starts the file part: delimiter line, then the part headers naming the field
				// "icon" with the file name "icon.jpg".
				ds.writeBytes(twoHyphens + boundary + lineEnd);

				String headString = "Content-Disposition: form-data; name=\"icon\";filename=\"icon.jpg\""
						+ lineEnd + "Content-Type: " + "application/octet-stream" + lineEnd	+ "Content-Transfer-Encoding: binary"+ lineEnd;

				ds.writeBytes(headString);
				// The blank line ends the part headers; the raw file bytes follow directly.
				ds.writeBytes(lineEnd);

				// available() is taken as the file size. For a 300,000-byte file the buffer is
				// 300,000 bytes and one read fills it; after that available() gives 0, the next
				// read asks for 0 bytes and returns 0, and the loop ends.
				bytesAvailable = fileInputStream.available();
				int total = bytesAvailable;
				Log.i("文件大小："+total);
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];

				// 从文件读取数据至缓冲区
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					// 将资料写入DataOutputStream中
					ds.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}

				// 写上结尾标识
				ds.writeBytes(lineEnd);
				// The closing delimiter is the boundary with "--" on both sides, which ends the
				// multipart body.
				ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				fileInputStream.close();
				ds.flush();
				ds.close();
				Log.i("往服务器写数据完成");
			} catch (MalformedURLException e) {
				Log.e("DEBUG", "[MalformedURLException while sending a picture]");
			} catch (IOException e) {
				Log.e("DEBUG", "[IOException while sending a picture]");
			} finally {
				// The file stream is closed here on every path out of the try, including the early
				// return for a missing file.
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						Log.e(e);
					}
				}
			}

			BufferedReader reader = null;
			try {

				// Only an HTTP 200 reply is parsed; any other status falls through to return
				// false.
				int c = con.getResponseCode();
				StringBuilder sb1 = new StringBuilder();
				Log.i("上传头像，服务器返回："+c);
				if (c == 200) {
					InputStream in = con.getInputStream();
					reader = new BufferedReader(
							new InputStreamReader(in));
					String sCurrentLine;
					while ((sCurrentLine = reader.readLine()) != null) {

						sb1.append(sCurrentLine);
					}
					reader.close();
					Log.i("读数据完成");
					con.disconnect();
					Log.i("结果："+sb1.toString());
					// The reply must be a JSON object with a ret object; otherwise the upload
					// counts as failed even though the server answered 200.
					JSONObject jsonObject = JSONUtil.parse(sb1.toString());
					if(jsonObject==null){
						return false;
					}
					JSONObject jobj=jsonObject.optJSONObject("ret");
					if(jobj==null){
						return false;
					}
					// The three icon addresses from the reply are stored in PhpInfo for later
					// display.
					PhpInfo phpi=PhpInfo.getInstance();
					phpi.big = jobj.optString("big");
					phpi.middle = jobj.optString("middle");
					phpi.icon = jobj.optString("icon");
					return true;
				}
			} catch (IOException e) {
				Log.e(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e(e);
					}
				}
				// The connection is disconnected on every path out of the try, after the reader
				// has been closed.
				if (con != null) {
					con.disconnect();
				}
			}

			return false;
		}

		/**
		 * Builds one text part of the multipart body: delimiter line, Content-Disposition naming
		 * field k, a blank line, then the value and a line end. With k "api" this gives the field
		 * the upload sends before the icon.
		 */
		private static final String addParam(String k,String v,String twoHyphens ,String boundary,String lineEnd){
			return twoHyphens + boundary + lineEnd
					+ "Content-Disposition: form-data; name=\"" + k + "\"" + lineEnd
					+ lineEnd + v + lineEnd;
		}

		/**
		 * Posts loadInit and, if the reply is complete, loads the user's data into PhpInfo; with
		 * containsVersion it may also refresh the server configuration first.
		 */
		public static void systemInit(PHPPost _post, PHPResult result,
				boolean containsVersion) {
			Log.i("systeminit");
			Map<String, Object> parameter = new TreeMap<String, Object>();
			String methodName = METHOD_FB_LOADINIT;

			_post.post(result, Config.getCurrentURL(), methodName, null,
					parameter, 10 * 1000, true);
			// As in the login methods, no JSON body means code -1 and nothing else is read.
			if (null == result.obj) {
				result.code = -1;
				return;
			}
			JSONObject ret = result.obj.optJSONObject("ret");
			if (null == ret) {
				result.JsonError("没有ret");
				return;
			}

			// A missing flag defaults to "-1"; only the exact string "1" blocks login.
			String noAllowLogin = ret.optString("noAllowLogin", "-1");

			if (null != noAllowLogin && "1".equals(noAllowLogin)) {
				// The block is kept in RoomData and the method returns at once, without touching
				// result.code and without loading aUser.
				RoomData.loginForbided = true;
				return;
			}

			JSONObject aUser = ret.optJSONObject("aUser");
			if (null == aUser) {
				result.JsonError("没有auser");
				return;
			}
			// sys is read from the top level of the reply, beside ret, not inside it.
			JSONArray sys = result.obj.optJSONArray("sys");
			if (null == sys) {
				result.JsonError("没有sys");
				return;
			}
			if (containsVersion) {
				// The first sys element is read as a "yyyy-MM-dd" date; if it fails to parse, date
				// stays at the current time and that is what gets compared.
				String sdate = sys.optString(0);// 取第一个元素，是日期
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				try {
					date = sdf.parse(sdate);
				} catch (ParseException e) {
					Log.e(CmdSender_fb.class, e);
				}
				// Only a date newer than the one stored locally triggers a configuration update.
				if (date.getTime() > Config.getLocalInfoDate()) {
					try {
						Config.updateServerInfo(date.getTime());
					} catch (Exception e) {
						Log.e(e);
						// A failed update sets code 1 and returns, so processSystemInitInfo is
						// skipped.
						result.code = 1;
						result.error = "更新服务器配置失败";
						return;
					}
				}
			}
			// The user data is applied last, only after the ret, aUser and sys checks and any
			// configuration update have passed.
			PhpInfo.getInstance().processSystemInitInfo(aUser);
		}

		/**
		 * 获取开宝箱时间，在线时间
		 */
		public static int[] getBabyTime(PHPPost _post) {
			// Returns {steptime, activetime} from ret, or null when the request fails or both
			// values are 0.
			Log.i("cmdSender.getbabytime");
			Map<String, Object> parameter = new TreeMap<String, Object>();
			String methodName = METHOD_GETBABYTIME;
			int[] result = null;
			PHPResult go_result = new PHPResult();
			_post.post(go_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			if (go_result.code == 0) {
				JSONObject ret = go_result.obj.optJSONObject("ret");
				int steptime = ret.optInt("steptime");
				int activetime = ret.optInt("activetime");
				// Both values at 0 are treated as no answer and leave result null.
				if (steptime != 0 || activetime != 0) {
					Log.i("开宝箱时间：" + steptime + ",已在线时间：" + activetime);
					result = new int[2];
					result[0] = steptime;
					result[1] = activetime;
				}
			}
			return result;
		}

		/**
		 * 获取宝箱奖励
		 */
		public static int[] getPlayingTimeMoney(PHPPost _post) {
			// Claims the chest reward for the stored mid and returns {flag, money, steptime,
			// activetime}.
			Log.i("cmdSender.getplayingtimemoney");
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mid", PhpInfo.getInstance().mid);
			String methodName = METHOD_GETPLAYINGTIMEMONEY;
			int[] result = null;
			PHPResult go_result = new PHPResult();
			_post.post(go_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (go_result.code == 0 && go_result.obj != null) {
				JSONObject ret = go_result.obj.optJSONObject("ret");
				if (ret != null) {
					int flag = ret.optInt("flag");
					int money = ret.optInt("money");
					int steptime = ret.optInt("steptime");
					int playingtime = ret.optInt("activetime");
					Log.i("得到宝箱奖励：" + money + ",宝箱间隔时间：" + steptime + "playingtime:"
							+ playingtime);
					// As in getBabyTime, both times at 0 leave result null, even if flag and money
					// were sent.
					if (steptime != 0 || playingtime != 0) {
						result = new int[4];
						result[0] = flag;
						result[1] = money;
						result[2] = steptime;
						result[3] = playingtime;
					}
				}
			}
			return result;
		}

		/**
		 * Asks for the bankruptcy money for the stored mid. Returns null when there is no body or
		 * no ret, {bankruptTime, money} when a positive amount and a time came back, and {0, 0}
		 * otherwise.
		 */
		public static int[] bankrupt(PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mid", PhpInfo.getInstance().mid);
			String methodName = METHOD_BANKRUPT;
			int[] result = null;
			PHPResult go_result = new PHPResult();
			_post.post(go_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			// Unlike the other requests here, result.code is not checked; any reply that has a
			// body is read.
			if (go_result.obj != null) {
				JSONObject ret = go_result.obj.optJSONObject("ret");
				if (ret != null) {
					// -1 marks a missing time so it can be told apart from a sent value of 0; e.g.
					// money 500 with no bankruptTime gives {0, 0}.
					int bankruptTime = ret.optInt("bankruptTime", -1);
					int money = ret.optInt("money", 0);
					if (money > 0 && bankruptTime != -1) {
						result = new int[2];
						result[0] = bankruptTime;
						result[1] = money;
					} else {
						result = new int[2];
					}
				}
			}
			return result;
		}

		/**
		 * Builds a Festival from each key of ret whose value holds a data object; other keys are
		 * skipped and the order follows ret.keys(). Returns null if the request fails or ret is
		 * missing, and an empty list if ret has no usable entries.
		 */
		public static List<Festival> checkActivity(PHPPost _post) {
			String methodName = METHOD_CHECKACTIVITY;
			PHPResult go_result = new PHPResult();
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mid", PhpInfo.getInstance().mid);
			_post.post(go_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (go_result.code == 0) {
				JSONObject ret = go_result.obj.optJSONObject("ret");
				if (ret != null) {
					List<Festival> list = new ArrayList<Festival>();
					Iterator<String> it = ret.keys();
					while (it.hasNext()) {
						String next = it.next();
						JSONObject obj = ret.optJSONObject(next);
						if (obj != null) {
							JSONObject data = obj.optJSONObject("data");
							if (data != null) {
								Festival fivt = new Festival();
								fivt.description = data.optString("activityDesc");
								fivt.id = data.optInt("activityID");
								fivt.smallImg = data.optString("thumbImage");
								fivt.img = data.optString("activityImage");
								fivt.title = data.optString("activitySubject");
								fivt.dongtai = data.optString("dongtai");
								// The flag is true only when the server's "botton" field is 1.
								fivt.flag = data.optInt("botton") == 1;
								fivt.time = data.optString("activityTime");
								fivt.smallImg = data.optString("thumbImage");
								list.add(fivt);
							}
						}
					}
					return list;
				}
			}
			return null;
		}

		/**
		 * Claims the reward of one activity for the stored mid. Returns null if the request fails
		 * or ret is missing.
		 */
		public static FestivalReward getActivityReward(PHPPost _post, int id) {
			PHPResult go_result = new PHPResult();
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mid", PhpInfo.getInstance().mid);
			parameter.put("activityID", id);
			String methodName = METHOD_GETACTIVITYREWARD;
			_post.post(go_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (go_result.code == 0) {
				JSONObject ret = go_result.obj.optJSONObject("ret");
				if (ret != null) {
					FestivalReward fr = new FestivalReward();
					// success is true only when flag is 1; info and rewardMoney are copied
					// whatever the flag.
					fr.success = ret.optInt("flag") == 1 ? true : false;
					fr.info = ret.optString("info");
					fr.money = ret.optInt("rewardMoney");
					return fr;
				}
			}
			return null;
		}

		/**
		 * Returns the prelogin reply unparsed, so the caller decides what to do with it.
		 */
		public static PHPResult checkUpdate(PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			String methodName = "ClientAndroid.prelogin";
			PHPResult phpr = new PHPResult();
			parameter.put("version", 11);
			_post.post(phpr, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			return phpr;
		}

		/**
		 * Each key of ret is taken as a game id. Returns null on a failed request; an entry
		 * missing start, end, holdTime, score or open makes its getX call throw, and that entry is
		 * logged and skipped.
		 */
		public static List<GameState> getMatchRoomState(PHPPost _post) {
			PHPResult php_result = new PHPResult();
			String methodName = METHOD_MATCH_RANKROOMSTATE;
			Map<String, Object> parameter = new TreeMap<String, Object>();

			_post.post(php_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (php_result.code != 0) {
				return null;
			}

			JSONObject ret = php_result.obj.optJSONObject("ret");
			Iterator<String> ids = ret.keys();
			List<GameState> states = new ArrayList<GameState>();
			GameState gs = null;
			String gameid = null;
			String start = null;
			int holdtime = 0;
			String end = null;
			int basechip = 0;
			boolean open = false;
			while (ids.hasNext()) {
				gameid = ids.next();
				try {
					JSONObject json = ret.getJSONObject(gameid);
					start = json.getString("start");
					holdtime = json.getInt("holdTime");
					end = json.getString("end");
					basechip = json.getInt("score");
					// Any nonzero open value counts as open.
					open = json.getInt("open") == 0 ? false : true;
					int iid = 0;
					try {
						// A key that is not a number gives the id 0 rather than dropping the
						// entry.
						iid = Integer.parseInt(gameid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					gs = new GameState(iid, start, end, holdtime, basechip, open,
							null);

					states.add(gs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return states;
		}

		/**
		 * Returns null on a failed request and an empty list when ret is not an array; entries
		 * missing date, matchtype or rank are skipped.
		 */
		public static List<UserRank> getUserRankList(PHPPost _post) {
			PHPResult php_result = new PHPResult();
			String methodName = METHOD_MATCH_USERRANKLIST;
			Map<String, Object> parameter = new TreeMap<String, Object>();

			_post.post(php_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (php_result.code != 0) {
				return null;
			}

			JSONArray ret = php_result.obj.optJSONArray("ret");

			List<UserRank> urs = new ArrayList<UserRank>();
			if (null != ret) {
				JSONObject uobj = null;
				UserRank ur = null;
				String date = null;
				int matchtype = 0;
				int rank = 0;
				int len = ret.length();
				for (int i = 0; i < len; i++) {
					try {
						uobj = ret.getJSONObject(i);
						date = uobj.getString("date");
						matchtype = uobj.getInt("matchtype");
						rank = uobj.getInt("rank");
						ur = new UserRank(date, matchtype, rank);
						urs.add(ur);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return urs;
		}

		/**
		 * Claims the match reward for one date, match type and rank with its own PHPPost. Returns
		 * -1 if the request fails, otherwise ret.IOSCoins, which is 0 when that field is missing.
		 */
		public static int getMatchReward(String date, int match, int rank) {
			PHPResult php_result = new PHPResult();
			String methodName = METHOD_MATCH_REWARD;
			PHPPost post = new PHPPost();
			TreeMap<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("date", date);
			parameter.put("matchtype", match);
			parameter.put("rank", rank);
			post.post(php_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			if (php_result.code != 0)
				return -1;

			JSONObject ret = php_result.obj.optJSONObject("ret");
			return ret.optInt("IOSCoins");
		}

		/**
		 * Returns the day's ranking for one game id; a missing ret array gives len 0 and so an
		 * empty list, while a failed request gives null.
		 */
		public static List<MatchUser> getTodayRank(int match, PHPPost _post) {
			PHPResult php_result = new PHPResult();
			String methodName = METHOD_MATCH_TODAYRANK;
			TreeMap<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("gameId", match);
			_post.post(php_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			if (php_result.code != 0)
				return null;
			JSONArray array = php_result.obj.optJSONArray("ret");

			List<MatchUser> mu_list = new ArrayList<MatchUser>();
			int len = array == null ? 0 : array.length();
			JSONObject obj = null;
			String nickname = null;
			int level;
			int score;
			MatchUser mu = null;
			for (int i = 0; i < len; i++) {
				try {
					obj = array.getJSONObject(i);
					nickname = obj.getString("mnick");
					level = obj.getInt("level");
					score = obj.getInt("score");
					mu = new MatchUser(nickname, level, score);
					mu_list.add(mu);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return mu_list;
		}

		/**
		 * Returns the user's records for one game id: null on a failed request, an empty list when
		 * ret is not an array, and entries missing time or score are skipped.
		 */
		public static List<MyMatchRecord> getUserRecord(int match, PHPPost post) {
			PHPResult php_result = new PHPResult();
			String methodName = METHOD_MATCH_RECORD;
			TreeMap<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("gameId", match);
			post.post(php_result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);
			if (php_result.code != 0)
				return null;
			JSONArray array = php_result.obj.optJSONArray("ret");
			List<MyMatchRecord> list = new ArrayList<MyMatchRecord>();
			if (array != null) {
				int len = array.length();
				JSONObject json;
				String time;
				int score;
				MyMatchRecord mmr;
				for (int i = 0; i < len; i++) {
					json = null;
					try {
						json = array.getJSONObject(i);
						if (json != null) {
							time = json.getString("time");
							score = json.getInt("score");
							mmr = new MyMatchRecord(time, score);
							list.add(mmr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return list;
		}

		/**
		 * Sends no parameters and returns the raw result; the caller reads whether today's reward
		 * is available.
		 */
		public static PHPResult checkDayReward() {
			PHPResult phpr = new PHPResult();
			String methodName = METHOD_CHECK_DAYREWARD;
			PHPPost _post = new PHPPost();
			_post.post(phpr, Config.getCurrentURL(), methodName, null, new TreeMap<String, Object>(),
					10 * 1000, true);
			return phpr;
		}

		/**
		 * Claims the login reward; the raw result goes back to the caller to read.
		 */
		public static PHPResult getDayReward() {
			PHPResult phpr = new PHPResult();
			String methodName = METHOD_GET_DAYREWARD;
			PHPPost _post = new PHPPost();
			_post.post(phpr, Config.getCurrentURL(), methodName, null, new TreeMap<String, Object>(),
					10 * 1000, true);
			return phpr;
		}

		/**
		 * Sends the push registration id; true only when the request succeeds with code 0 and
		 * ret.flag is 1.
		 */
		public static boolean sendRegisterid(PHPPost _post, String registerid) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("rid", registerid);
			String methodName = METHOD_FB_PUSH;

			PHPResult result = new PHPResult();
			_post.post(result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			boolean rtn = false;
			if (result.code == 0 && result.obj != null) {
				if (result.obj.optJSONObject("ret") != null) {
					int flag = result.obj.optJSONObject("ret").optInt("flag");
					if (flag == 1) {
						rtn = true;
					}
				}
			}

			return rtn;
		}

		/**
		 * The coin amount is sent as a string; the method returns ret.coins, and 0 when the
		 * request fails, so a failure and a zero award look the same.
		 */
		public static int requestPushMoney( String coins) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("coins", coins);
			String methodName = METHOD_FB_REWARD;

			PHPResult result = new PHPResult();
			PHPPost mPost = new PHPPost();
			mPost.post(result, Config.getCurrentURL(), methodName, null, parameter,
					10 * 1000, true);

			int rtn = 0;
			if (result.code == 0 && result.obj != null) {
				if (result.obj.optJSONObject("ret") != null) {
					rtn = result.obj.optJSONObject("ret").optInt("coins");
				}
			}
			return rtn;
		}

		/**
		 * Returns {win, loss, sum, money} from ret, or null when the request fails or ret is
		 * missing.
		 */
		public static int[] getPlayRecord() {
			int[] values = null;
			PHPResult result = new PHPResult();
			PHPPost mPost = new PHPPost();
			mPost.post(result, Config.getCurrentURL(),
					METHOD_PLAY_RECORD, null, new TreeMap<String, Object>(),
					10 * 1000, true);
			if (result.code == 0 && result.obj.optJSONObject("ret") != null) {
				JSONObject myRcord = result.obj.optJSONObject("ret");
				int win = myRcord.optInt("win");// 赢局数
				int loss = myRcord.optInt("loss");// 输局数
				int sum = myRcord.optInt("sum");// 总局数
				int money = myRcord.optInt("money");
				values = new int[] { win, loss, sum,money };
			}
			return values;
		}

		/**
		 * Turns each object-valued key of ret into a CoinRecord and keeps its toString text.
		 * Returns null when the request fails, and an empty list when ret holds no objects.
		 */
		public static ArrayList<String> getCoinRecord() {
			ArrayList<String> list = new ArrayList<String>();
			PHPResult result = new PHPResult();
			PHPPost mPost = new PHPPost();
			mPost.post(result, Config.getCurrentURL(),
					METHOD_COIN_RECORD, null, new TreeMap<String, Object>(),
					10 * 1000, true);
			if (result.code == 0 && result.obj != null
					&&result.obj.optJSONObject("ret")!=null) {
				JSONObject myRecord= result.obj.optJSONObject("ret");
				Log.i("myRecord:"+myRecord);
				Iterator<?>  it= myRecord.keys();
				while (it.hasNext()) {
					String object = (String) it.next();
					Object temp = myRecord.opt(object);
					if(temp instanceof JSONObject){
						String desc = ((JSONObject)temp).optString("desc");
						int money = ((JSONObject) temp).optInt("money");
						String time=((JSONObject) temp).optString("time");
						CoinRecord coinRecord = new CoinRecord(money, desc, time);
						list.add(coinRecord.toString());
					}

				}
				return list;
			}else{
				return null;
			}
		}

		/**
		 * Uses PHPPost's three-argument post, which takes no address or timeout from here. Returns
		 * ret.money, or -1 when the request fails or the field is missing.
		 */
		public static int refreshMoney(){
			PHPPost post = new PHPPost();
			PHPResult phpr=new PHPResult();
			Map<String, Object> param = new TreeMap<String, Object>();
			post.post(phpr, METHOD_GETPAYUSERMONEY, param);
			int money = -1;
			if (phpr.code == 0 && phpr.obj != null) {
				JSONObject ret = phpr.obj.optJSONObject("ret");
				if (ret != null) {
					money = ret.optInt("money",-1);
				}
			}
			return money;
		}

		/**
		 * The user's tasks, posted to the task path that loadInit gives: ret.list holds
		 * {status, create} under each task id, ret.userInfo the progress counters.
		 */
		public static PHPResult getUserTasks(PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("mid", PhpInfo.getInstance().mid);
			PHPResult result = new PHPResult();
			// Posts to PhpInfo's task path instead of Config.getCurrentURL() and returns the
			// result unparsed.
			_post.post(result, PhpInfo.getInstance().taskPath, METHOD_USER_TASKS, null,
					parameter, 10 * 1000, true);
			return result;
		}

		/**
		 * The questions and answers: ret is an array of {createtime, title, content}.
		 */
		public static PHPResult getFAQ(PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("appid", Config.FEEDBACK_APPID);
			PHPResult result = new PHPResult();
			// Every feedback call sends Config.FEEDBACK_APPID as "appid"; this one needs no user
			// id.
			_post.post(result, Config.getCurrentURL(), METHOD_FAQ, null, parameter,
					10 * 1000, true);
			return result;
		}

		/**
		 * The user's earlier feedback and its replies: ret is an array of
		 * {msgtitle, rptitle, msgtime}.
		 */
		public static PHPResult getFeedBack(PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("appid", Config.FEEDBACK_APPID);
			parameter.put("mid", PhpInfo.getInstance().mid);
			PHPResult result = new PHPResult();
			_post.post(result, Config.getCurrentURL(), METHOD_FEEDBACK_LIST, null, parameter,
					10 * 1000, true);
			return result;
		}

		/**
		 * Sends one feedback message; true when the server took it.
		 */
		public static boolean sendFeedBack(PHPPost _post, String title, String content,
				String contact) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("appid", Config.FEEDBACK_APPID);
			parameter.put("mid", PhpInfo.getInstance().mid);
			parameter.put("title", title);
			parameter.put("content", content);
			parameter.put("contact", contact);
			PHPResult result = new PHPResult();
			_post.post(result, Config.getCurrentURL(), METHOD_FEEDBACK_SEND, null, parameter,
					10 * 1000, true);
			// Only the request code is checked; the reply body is not read.
			return result.code == 0;
		}

		/**
		 * Reports a failure to reach a server (type and sub-type of the failure, the server's
		 * address). A null post uses a new one.
		 */
		public static PHPResult reportError(int type, int subtype, String ip, int port,
				PHPPost _post) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			// The failure type, sub-type, address and port are sent as given, and the raw result
			// is returned.
			parameter.put("type", type);
			parameter.put("subtype", subtype);
			parameter.put("ip", ip);
			parameter.put("port", port);
			PHPResult result = new PHPResult();
			(_post != null ? _post : new PHPPost()).post(result, Config.getCurrentURL(),
					METHOD_REPORT_ERROR, null, parameter, 10 * 1000, true);
			return result;
		}

		/**
		 * Whether the goods of an order were delivered (ret.delivered is 1).
		 */
		public static boolean isDelivered(String orderid) {
			Map<String, Object> parameter = new TreeMap<String, Object>();
			parameter.put("orderid", orderid);
			PHPResult result = new PHPResult();
			new PHPPost().post(result, Config.getCurrentURL(), METHOD_IS_DELIVERED, null,
					parameter, 10 * 1000, true);
			// Delivered only when the request succeeds with code 0, ret is present and
			// ret.delivered is 1; any other reply counts as not delivered.
			return result.code == 0 && result.obj.optJSONObject("ret") != null
					&& result.obj.optJSONObject("ret").optInt("delivered") == 1;
		}
}
