// Stand-in for the landlord game's PHP API server (api/api.php and the data/xml config files), on 127.0.0.1 at a free port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

/**
 * The client posts a form field "api" holding a JSON object: the user's mid and mtkey, the
 * method, its "param" object and "sig", the MD5 of the other fields joined with the mtkey (see
 * sign). A request is answered only when its mtkey is the one this server gave that mid (none for
 * mid 0; between a login and its loadInit, which gives the key, the key the request carries: the
 * last session's or none) and its sig matches; otherwise the reply is {"error": ...}. A method answers
 * {"ret": ...}; loadInit adds "sys": [date of the level config].
 * tables.gz names the hall server; system.gz holds the level config (chip and info rows).
 * Methods are looked up in methods, so callers can add the ones their jobs use.
 */
public class PhpApi {
	/** One method of the API: the answer ("ret") to param from user. */
	public interface Method {
		Object call(JSONObject param, User user) throws JSONException;
	}

	public static class User {
		public int mid;
		public String mtkey;
		public String uid;
		public String nick;
		public int money = 10000;
		public int level = 1;
		public int sex;
		public int wintimes, losetimes;
		public long loginTime = System.currentTimeMillis();
		/** A refused user: loadInit answers noAllowLogin. */
		public boolean banned;
		public String rewardDay = "", bankruptDay = "";
		/** Money changes as {desc, money, time}, feedback as {msgtitle, rptitle, msgtime}. */
		public final JSONArray coins = new JSONArray(), feedback = new JSONArray();
		/** Task id -> {status, create}, and the progress counters of TaskUserInfo. */
		public final JSONObject tasks = new JSONObject(), schedules = new JSONObject();
		/** Match game id -> {score, records: [{time, score}], ranks: [{date, matchtype, rank}]}. */
		public final JSONObject match = new JSONObject();
		public final java.util.Set<String> claimed = new java.util.HashSet<String>();
	}

	/** One room level of the config: base chip (value), money required and allowed. */
	public static class Level {
		public int level, value, require, uppermost, type = 1;
		/** 1: call and grab the landlord instead of bidding scores. */
		public int fight;
		public String roomname;

		public Level(int level, String roomname, int value, int require, int uppermost) {
			this.level = level;
			this.roomname = roomname;
			this.value = value;
			this.require = require;
			this.uppermost = uppermost;
		}
	}

	public final Map<String, Method> methods = new HashMap<String, Method>();
	public final Map<Integer, User> users = new HashMap<Integer, User>();
	public final List<Level> levels = new ArrayList<Level>();
	/** Seconds between two chests. */
	public int chestStep = 600;
	/** Money of the first login of a day; chest money; bankruptcy aid for a user below bankruptLine. */
	public int loginReward = 500, chestMoney = 200, bankruptLine = 200, bankruptAid = 1000;
	/** A test may set it: the billing server then answers paid. */
	public boolean paid;
	/** The task library of task.gz: id, category (1 system, 2 daily), level, type (1 play, 2 win), achieve, award, title. */
	public final List<String[]> taskLib = new ArrayList<String[]>();
	/** Activities of checkExistActivity, as its "data" objects; matches of rankRoomState by game id. */
	public final JSONArray activities = new JSONArray();
	public final JSONObject matches = new JSONObject();
	public final JSONArray faq = new JSONArray(), products = new JSONArray();
	/** The params of each reportError. */
	public final List<JSONObject> errors = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	public String hallIp = "127.0.0.1";
	public int hallPort;
	public final String configDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private final HttpServer server;
	private int nextMid = 1000;

	public PhpApi() throws IOException {
		levels.add(new Level(11, "新手场", 20, 500, 20000));
		levels.add(new Level(12, "初级场", 50, 2000, 50000));
		levels.add(new Level(13, "中级场", 100, 5000, 200000));
		levels.add(new Level(14, "高级场", 200, 10000, 500000));
		levels.add(new Level(15, "大师场", 500, 30000, 1000000));
		levels.add(new Level(16, "至尊场", 1000, 100000, 5000000));
		methods.put("MembersAndroid.oneKeyLogin", new Method() {
			public Object call(JSONObject param, User user) throws JSONException {
				User u = login(param.optString("uid"), param.optString("nick"));
				return new JSONObject().put("aUser", new JSONObject().put("mid", u.mid));
			}
		});
		methods.put("SystemAndroid.loadInit", new Method() {
			public Object call(JSONObject param, User user) throws JSONException {
				if (user.banned) return new JSONObject().put("noAllowLogin", "1");
				user.mtkey = md5(user.uid + System.nanoTime()).substring(0, 16);
				int reward = 0;
				if (!today().equals(user.rewardDay)) {
					user.rewardDay = today();
					reward = loginReward;
					addMoney(user, reward, "登录奖励");
				}
				String api = baseUrl() + "/api/api.php";
				return new JSONObject().put("aUser", new JSONObject().put("mid", user.mid).put("mtkey", user.mtkey)
						.put("mnick", user.nick).put("money", user.money).put("level", user.level).put("sex", user.sex)
						.put("wintimes", user.wintimes).put("losetimes", user.losetimes).put("loginMoney", reward)
						.put("path", api).put("xml", baseUrl() + "/data/xml/task.gz")
						.put("payurl", new JSONObject().put("create_order", api).put("pay_order", api)));
			}
		});
		methods.put("MembersAndroid.BabyTime", new Method() {
			public Object call(JSONObject param, User user) throws JSONException {
				long online = (System.currentTimeMillis() - user.loginTime) / 1000;
				return new JSONObject().put("steptime", chestStep).put("activetime", online);
			}
		});
		methods.put("MembersAndroid.setPlayingTimeMoney", (param, user) -> {
			long online = (System.currentTimeMillis() - user.loginTime) / 1000;
			boolean open = online >= chestStep;
			if (open) {
				addMoney(user, chestMoney, "宝箱");
				user.loginTime = System.currentTimeMillis();
			}
			return new JSONObject().put("flag", open ? 1 : 0).put("money", open ? chestMoney : 0).put("steptime", chestStep)
					.put("activetime", open ? 0 : online);
		});
		methods.put("SystemAndroid.bankruptcyMoney", (param, user) -> {
			boolean aid = user.money < bankruptLine && !today().equals(user.bankruptDay);
			if (aid) {
				user.bankruptDay = today();
				addMoney(user, bankruptAid, "破产补助");
			}
			return new JSONObject().put("bankruptTime", aid ? 1 : -1).put("money", aid ? bankruptAid : 0);
		});
		methods.put("ActivityAndroid.checkExistActivity", (param, user) -> {
			JSONObject ret = new JSONObject();
			for (int i = 0; i < activities.length(); i++) ret.put(String.valueOf(i), new JSONObject().put("data", activities.get(i)));
			return ret;
		});
		methods.put("ActivityAndroid.activityReward", (param, user) -> {
			JSONObject activity = null;
			for (int i = 0; i < activities.length(); i++) {
				if (activities.getJSONObject(i).optInt("activityID") == param.optInt("activityID")) activity = activities.getJSONObject(i);
			}
			boolean ok = activity != null && user.claimed.add("activity" + param.optInt("activityID"));
			int money = ok ? activity.optInt("reward") : 0;
			addMoney(user, money, "活动奖励");
			return new JSONObject().put("flag", ok ? 1 : 0).put("rewardMoney", money).put("info", ok ? "领取成功" : "不能领取");
		});
		methods.put("MembersAndroid.rankRoomState", (param, user) -> matches);
		methods.put("MembersAndroid.todayRank", (param, user) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (User u : users.values()) {
				JSONObject m = u.match.optJSONObject(param.optString("gameId"));
				if (m != null) rows.add(new JSONObject().put("mnick", u.nick).put("level", u.level).put("score", m.optInt("score")));
			}
			rows.sort((a, b) -> b.optInt("score") - a.optInt("score"));
			return new JSONArray(rows);
		});
		methods.put("MembersAndroid.userMatchRecord", (param, user) -> {
			JSONObject m = user.match.optJSONObject(param.optString("gameId"));
			return m == null ? new JSONArray() : m.optJSONArray("records");
		});
		methods.put("MembersAndroid.getUserRankList", (param, user) -> {
			JSONArray ranks = new JSONArray();
			for (String gameId : keys(user.match)) {
				JSONArray r = user.match.getJSONObject(gameId).optJSONArray("ranks");
				for (int i = 0; r != null && i < r.length(); i++) ranks.put(r.get(i));
			}
			return ranks;
		});
		methods.put("MembersAndroid.getIntimeMatchReward", (param, user) -> {
			int rank = param.optInt("rank");
			boolean ok = rank >= 1 && rank <= 3 && user.claimed.add("match" + param.optString("date") + "/" + param.optString("matchtype"));
			int coins = ok ? 1000 >> (rank - 1) : 0;
			addMoney(user, coins, "比赛奖励");
			return new JSONObject().put("IOSCoins", coins);
		});
		methods.put("AndroidUserRecord.getPlayRecord", (param, user) -> {
			int money = 0;
			for (int i = 0; i < user.coins.length(); i++) {
				if (user.coins.getJSONObject(i).optString("time").startsWith(today())) money += user.coins.getJSONObject(i).optInt("money");
			}
			return new JSONObject().put("win", user.wintimes).put("loss", user.losetimes).put("sum", user.wintimes + user.losetimes)
					.put("money", money);
		});
		methods.put("AndroidUserRecord.getCoinRecord", (param, user) -> {
			JSONObject ret = new JSONObject();
			for (int i = 0; i < user.coins.length(); i++) ret.put(String.valueOf(i), user.coins.get(i));
			return ret;
		});
		methods.put("TaskAndroid.getUserTasks", (param, user) -> {
			for (String[] t : taskLib) {
				String key = "m:" + user.mid + (t[1].equals("1") ? ":h:" : ":t:") + t[2] + (t[3].equals("1") ? ":i" : ":w");
				boolean done = user.schedules.optInt(key) >= Integer.parseInt(t[4]);
				user.schedules.put(key, user.schedules.optInt(key));
				user.tasks.put(t[0], new JSONObject().put("status", done ? 2 : 1).put("create", user.loginTime));
			}
			return new JSONObject().put("list", user.tasks).put("userInfo", user.schedules);
		});
		methods.put("FeedbackAndroid.getFAQ", (param, user) -> faq);
		methods.put("FeedbackAndroid.getFeedBack", (param, user) -> user.feedback);
		methods.put("FeedbackAndroid.sendFeedBack", (param, user) -> {
			if (param.optString("content").trim().isEmpty()) throw new JSONException("empty feedback");
			user.feedback.put(new JSONObject().put("msgtitle", param.optString("content")).put("rptitle", "")
					.put("msgtime", System.currentTimeMillis() / 1000));
			return new JSONObject().put("flag", 1);
		});
		methods.put("SystemAndroid.reportError", (param, user) -> {
			errors.add(param);
			return new JSONObject().put("flag", 1);
		});
		methods.put("MembersAndroidSina.gameStats", (param, user) -> new JSONObject().put("flag", 1));
		methods.put("PayAndroid.getProducts", (param, user) -> products);
		methods.put("PayAndroid.createOrder", (param, user) -> {
			String orderid = "O" + user.mid + "-" + (orders.size() + 1);
			orders.put(orderid, new JSONObject().put("id", param.optString("id")).put("mid", user.mid).put("delivered", 0));
			return new JSONObject().put("orderid", orderid);
		});
		methods.put("PayAndroid.payOrder", (param, user) -> {
			JSONObject order = orders.get(param.optString("orderid"));
			if (order != null && paid && order.optInt("delivered") == 0) {
				order.put("delivered", 1);
				for (int i = 0; i < products.length(); i++) {
					JSONObject p = products.getJSONObject(i);
					if (p.optString("id").equals(order.optString("id"))) addMoney(user, p.optInt("pchips"), "充值");
				}
			}
			return new JSONObject().put("paid", order != null && order.optInt("delivered") == 1 ? 1 : 0);
		});
		methods.put("PayAndroid.isDelivered", (param, user) -> {
			JSONObject order = orders.get(param.optString("orderid"));
			return new JSONObject().put("delivered", order == null ? 0 : order.optInt("delivered"));
		});
		try {
			taskLib.add(new String[] { "1", "1", "0", "1", "5", "500", "新手任务：玩5局" });
			taskLib.add(new String[] { "2", "2", "0", "2", "1", "200", "每日任务：赢1局" });
			matches.put("2", new JSONObject().put("start", "20:00").put("holdTime", 60).put("end", "21:00").put("score", 200).put("open", 1));
			matches.put("5", new JSONObject().put("start", "21:00").put("holdTime", 60).put("end", "22:00").put("score", 500).put("open", 1));
			activities.put(new JSONObject().put("activityID", 1).put("activitySubject", "周末活动").put("activityDesc", "周末登录送金币")
					.put("activityTime", "周六至周日").put("botton", 1).put("reward", 300).put("thumbImage", "").put("activityImage", "").put("dongtai", ""));
			faq.put(new JSONObject().put("createtime", "2012-01-01").put("title", "如何获得金币？").put("content", "每日登录和完成任务都可获得金币。"));
			products.put(new JSONObject().put("id", "p1").put("pname", "10000金币").put("pamount", 1).put("pchips", 10000));
			products.put(new JSONObject().put("id", "p2").put("pname", "60000金币").put("pamount", 5).put("pchips", 60000));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/api.php", this::api);
		server.createContext("/data/xml/tables.gz", ex -> gz(ex, "<servers><server svname=\"hall\" svip=\"" + hallIp
				+ "\" svport=\"" + hallPort + "\"/></servers>"));
		server.createContext("/data/xml/system.gz", ex -> gz(ex, systemXml()));
		server.createContext("/data/xml/task.gz", ex -> gz(ex, taskXml()));
		server.start();
	}

	/** The base URL the client's Config is pointed at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The user with this uid, made on its first login. A login starts a session without a key (null) until loadInit gives one. */
	public synchronized User login(String uid, String nick) {
		User u = null;
		for (User each : users.values()) {
			if (each.uid.equals(uid)) u = each;
		}
		if (u == null) {
			u = new User();
			u.mid = nextMid++;
			u.uid = uid;
			u.nick = nick;
			users.put(u.mid, u);
		}
		u.mtkey = null;
		u.loginTime = System.currentTimeMillis();
		return u;
	}

	private void api(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			JSONObject api = null;
			for (String pair : form.split("&")) {
				if (pair.startsWith("api=")) api = new JSONObject(URLDecoder.decode(pair.substring(4), "UTF-8"));
			}
			User user;
			synchronized (this) {
				user = api == null ? null : users.get(api.optInt("mid"));
			}
			String mtkey = user == null ? "" : user.mtkey == null ? api.optString("mtkey") : user.mtkey;
			Method method = api == null ? null : methods.get(api.optString("method"));
			if (api == null) {
				reply.put("error", "no api field");
			} else if (!mtkey.equals(api.optString("mtkey")) || !sign(api, mtkey).equals(api.optString("sig"))) {
				reply.put("error", "bad signature");
			} else if (method == null) {
				reply.put("error", "unknown method " + api.optString("method"));
			} else {
				JSONObject param = api.optJSONObject("param");
				synchronized (this) {
					reply.put("ret", method.call(param == null ? new JSONObject() : param, user));
				}
				if ("SystemAndroid.loadInit".equals(api.optString("method"))) reply.put("sys", new JSONArray().put(configDate));
			}
		} catch (JSONException e) {
			try {
				reply.put("error", "bad request: " + e.getMessage());
			} catch (JSONException ignored) {
			}
		}
		send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** md5 of "K" followed by key=value for each field but sig, in key order; see join. */
	static String sign(JSONObject api, String mtkey) {
		StringBuilder sb = new StringBuilder("K");
		for (String key : new TreeSet<String>(keys(api))) {
			if (!key.equals("sig")) sb.append(key).append('=').append(join(api.opt(key), mtkey));
		}
		return md5(sb.toString());
	}

	/** An object: "K" then key=value in key order; anything else: "KT" + mtkey + its letters and digits. */
	private static String join(Object value, String mtkey) {
		if (value instanceof JSONObject) {
			StringBuilder sb = new StringBuilder("K");
			for (String key : new TreeSet<String>(keys((JSONObject) value))) {
				sb.append(key).append('=').append(join(((JSONObject) value).opt(key), mtkey));
			}
			return sb.toString();
		}
		return "KT" + mtkey + value.toString().replaceAll("[^0-9a-zA-Z]", "");
	}

	private static List<String> keys(JSONObject o) {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = o.keys(); it.hasNext();) keys.add(it.next());
		return keys;
	}

	/** Adds money to a user and records it for the coin record. */
	public synchronized void addMoney(User user, int money, String desc) {
		if (money == 0) return;
		user.money = Math.max(0, user.money + money);
		try {
			user.coins.put(new JSONObject().put("desc", desc).put("money", money).put("time", now()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String taskXml() {
		StringBuilder sb = new StringBuilder("<tasks>");
		for (String[] t : taskLib) {
			sb.append("<task id=\"").append(t[0]).append("\" category=\"").append(t[1]).append("\" level=\"").append(t[2])
					.append("\" type=\"").append(t[3]).append("\" achieve=\"").append(t[4]).append("\" award=\"").append(t[5])
					.append("\" image=\"\" title=\"").append(t[6]).append("\"/>");
		}
		return sb.append("</tasks>").toString();
	}

	private String systemXml() {
		StringBuilder sb = new StringBuilder("<system>");
		for (Level l : levels) {
			sb.append("<chip level=\"").append(l.level).append("\" value=\"").append(l.value).append("\" require=\"")
					.append(l.require).append("\" uppermost=\"").append(l.uppermost).append("\"/>");
			sb.append("<info level=\"").append(l.level).append("\" value=\"").append(l.value).append("\" require=\"")
					.append(l.require).append("\" uppermost=\"").append(l.uppermost).append("\" roomname=\"").append(l.roomname)
					.append("\" type=\"").append(l.type).append("\" expend=\"0\" double=\"1\" fight=\"").append(l.fight).append("\" task=\"1\" light=\"0\" open=\"1\"/>");
		}
		return sb.append("</system>").toString();
	}

	private static void gz(HttpExchange ex, String xml) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(xml.getBytes(StandardCharsets.UTF_8));
		gz.close();
		send(ex, out.toByteArray());
	}

	static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
