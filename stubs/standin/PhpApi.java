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
 * mid 0 and between a login and its loadInit, which gives the key) and its sig matches;
 * otherwise the reply is {"error": ...}. A method answers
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
	}

	/** One room level of the config: base chip (value), money required and allowed. */
	public static class Level {
		public int level, value, require, uppermost, type = 1;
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
				user.mtkey = md5(user.uid + System.nanoTime()).substring(0, 16);
				return new JSONObject().put("aUser", new JSONObject().put("mid", user.mid).put("mtkey", user.mtkey)
						.put("mnick", user.nick).put("money", user.money).put("level", user.level).put("sex", user.sex)
						.put("wintimes", user.wintimes).put("losetimes", user.losetimes).put("path", baseUrl() + "/api/api.php"));
			}
		});
		methods.put("MembersAndroid.BabyTime", new Method() {
			public Object call(JSONObject param, User user) throws JSONException {
				long online = (System.currentTimeMillis() - user.loginTime) / 1000;
				return new JSONObject().put("steptime", chestStep).put("activetime", online);
			}
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/api.php", this::api);
		server.createContext("/data/xml/tables.gz", ex -> gz(ex, "<servers><server svname=\"hall\" svip=\"" + hallIp
				+ "\" svport=\"" + hallPort + "\"/></servers>"));
		server.createContext("/data/xml/system.gz", ex -> gz(ex, systemXml()));
		server.start();
	}

	/** The base URL the client's Config is pointed at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The user with this uid, made on its first login. A login starts a session without a key until loadInit gives one. */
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
		u.mtkey = "";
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
			String mtkey = user == null ? "" : user.mtkey;
			Method method = api == null ? null : methods.get(api.optString("method"));
			if (api == null) {
				reply.put("error", "no api field");
			} else if (!mtkey.equals(api.optString("mtkey")) || !sign(api, mtkey).equals(api.optString("sig"))) {
				reply.put("error", "bad signature");
			} else if (method == null) {
				reply.put("error", "unknown method " + api.optString("method"));
			} else {
				JSONObject param = api.optJSONObject("param");
				reply.put("ret", method.call(param == null ? new JSONObject() : param, user));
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

	private String systemXml() {
		StringBuilder sb = new StringBuilder("<system>");
		for (Level l : levels) {
			sb.append("<chip level=\"").append(l.level).append("\" value=\"").append(l.value).append("\" require=\"")
					.append(l.require).append("\" uppermost=\"").append(l.uppermost).append("\"/>");
			sb.append("<info level=\"").append(l.level).append("\" value=\"").append(l.value).append("\" require=\"")
					.append(l.require).append("\" uppermost=\"").append(l.uppermost).append("\" roomname=\"").append(l.roomname)
					.append("\" type=\"").append(l.type).append("\" expend=\"0\" double=\"1\" fight=\"0\" task=\"1\" light=\"0\" open=\"1\"/>");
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

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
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
