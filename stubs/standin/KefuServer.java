// Stand-in for the customer-service server (not rebuilt): plain HTTP on 127.0.0.1 and a free port,
// serving the paths that com.lanveria.customer.service.main.Constant names. It keeps what it is sent
// (tokens, appeals, reports, advises, uploads, ratings, logs) and answers from it; the agent's side
// (settings, replies, status texts, chat messages) is set through its public methods.
// start() points every URL (and URL prefix) of Constant at it, the setting the module reads its host from; it
// speaks plain HTTP for the https prefixes too.
package standin;

import com.lanveria.customer.service.main.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KefuServer {

	/** One request as received: its path (after the prefix) and its parameters, query and body. */
	public static class Received {
		public final String path;
		public final JSONObject params;

		Received(String path, JSONObject params) {
			this.path = path;
			this.params = params;
		}
	}

	private final HttpServer http;
	private final List<Received> received = new ArrayList<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, JSONArray> records = new HashMap<>();
	private final Map<String, JSONArray> chats = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private JSONObject modules = new JSONObject();
	private JSONObject statusTexts = new JSONObject();
	private int lastId;

	private KefuServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static KefuServer start() throws IOException, IllegalAccessException {
		KefuServer server = new KefuServer();
		String base = server.url();
		for (Field f : Constant.class.getFields()) {
			Object url = f.get(null);
			if (url instanceof String && ((String) url).matches("https?://.*") && !Modifier.isFinal(f.getModifiers())) {
				f.set(null, ((String) url).replaceFirst("https?://[^/]*/", base));
			}
		}
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	// ---- the agent's side ----

	/** The module switches that client/settings answers with (1 = on). */
	public synchronized void setModules(JSONObject modules) {
		this.modules = modules;
	}

	/** The texts that appeal/tag answers with, keyed "status0", "status1"... */
	public synchronized void setStatusTexts(JSONObject texts) {
		statusTexts = texts;
	}

	/** A chat message from the agent to a user, unread until the user reads the chat history. */
	public synchronized JSONObject agentSays(String gameId, String siteId, String stationId, String text) throws JSONException {
		JSONObject message = new JSONObject().put("id", ++lastId).put("from", "agent").put("type", 1)
				.put("content", text).put("clock", System.currentTimeMillis()).put("read", false);
		list(chats, user(gameId, siteId, stationId)).put(message);
		return message;
	}

	/** A chat message that the user sent (through the chat's broker): kept in the chat's history. */
	synchronized void userSays(String gameId, String siteId, String stationId, JSONObject message) throws JSONException {
		list(chats, user(gameId, siteId, stationId)).put(message.put("read", true));
	}

	/** Something the chat's broker heard from the app, kept like a request: the topic's last two levels and the message. */
	synchronized void heard(String path, JSONObject message) {
		received.add(new Received(path, message));
	}

	/** The chat of a user, oldest first. */
	public synchronized JSONArray chat(String gameId, String siteId, String stationId) {
		return list(chats, user(gameId, siteId, stationId));
	}

	/** The agent answers an appeal, report or advise: its reply, its replies list and its status. */
	public synchronized void reply(String kind, int id, String text, String status) throws JSONException {
		JSONObject record = find(kind, id);
		record.put("reply", text).put("status", status);
		record.getJSONArray("replies").put(text);
	}

	// ---- what it was sent ----

	public synchronized List<Received> received(String path) {
		List<Received> found = new ArrayList<>();
		for (Received r : received) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	public synchronized JSONArray records(String kind) {
		return list(records, kind);
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	// ---- serving ----

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			answer = answer(exchange);
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private synchronized byte[] answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = readAll(exchange.getRequestBody());
		JSONObject params = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		} else if (body.length > 0) {
			JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
			for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				params.put(key, json.get(key));
			}
		}
		received.add(new Received(path, params));
		if (path.startsWith("files/")) {
			return files.get(path);
		}
		String token = params.optString(Constant.COLUMN_TOKEN_CONFIG, null);
		if (token != null && !tokens.containsKey(token)) {
			return ok().put("code", 401).put("desc", "unknown token").toString().getBytes(StandardCharsets.UTF_8);
		}
		String user = user(params.optString(Constant.COLUMN_GID_CONFIG), params.optString(Constant.COLUMN_SID_CONFIG),
				params.optString(Constant.COLUMN_STATIONID_CONFIG));
		JSONObject result = ok();
		switch (path) {
			case "auth":
				String issued = UUID.randomUUID().toString();
				tokens.put(issued, user);
				result.put("token", issued);
				break;
			case "client/settings":
				result.put("data", new JSONObject().put("modules", modules));
				break;
			case "offmsgnum":
				int unread = 0;
				JSONArray chat = list(chats, user);
				for (int i = 0; i < chat.length(); i++) {
					unread += chat.getJSONObject(i).getBoolean("read") ? 0 : 1;
				}
				result.put("num", unread);
				break;
			case "chat/history":
				// the limit messages before the newest start ones, oldest first
				JSONArray messages = list(chats, user);
				int end = Math.max(0, messages.length() - params.optInt("start", 0));
				JSONArray page = new JSONArray();
				for (int i = Math.max(0, end - params.optInt("limit", Integer.MAX_VALUE)); i < end; i++) {
					page.put(messages.getJSONObject(i).put("read", true));
				}
				result.put("data", page);
				break;
			case "appeal":
			case "report":
			case "advise":
				result.put("id", store(path, params));
				break;
			case "appeal/history":
			case "report/history":
			case "advise/history":
				result.put("data", history(path.substring(0, path.indexOf('/')), params));
				break;
			case "appeal/tag":
				result.put("data", statusTexts);
				break;
			case "upload":
				String name = "files/" + (++lastId) + "_" + params.optString("filename");
				files.put(name, (byte[]) params.remove(Constant.FILE_UPLOAD_INPUTNAME));
				result.put("file", name);
				break;
			case "advise/reply":
			case "advise/reply/feedback":
			case "chat/rating":
			case "uplog":
				break;
			default:
				result.put("code", 404).put("desc", "no such path: " + path);
		}
		return result.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", 0).put("desc", "ok");
	}

	private static String user(String gameId, String siteId, String stationId) {
		return gameId + "/" + siteId + "/" + stationId;
	}

	private static JSONArray list(Map<String, JSONArray> map, String key) {
		JSONArray list = map.get(key);
		if (list == null) {
			list = new JSONArray();
			map.put(key, list);
		}
		return list;
	}

	/** A new record, or, with the id of an earlier one (a re-complaint), that record sent again. */
	private int store(String kind, JSONObject params) throws JSONException {
		JSONObject record = params.has("id") ? find(kind, params.getInt("id")) : null;
		if (record == null) {
			record = new JSONObject().put("id", ++lastId).put("reply", "").put("replies", new JSONArray());
			list(records, kind).put(record);
		}
		for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
			String key = keys.next();
			record.put(key, params.get(key));
		}
		record.put("gid", params.optString(Constant.COLUMN_GID_CONFIG))
				.put("client_id", params.optString(Constant.COLUMN_STATIONID_CONFIG))
				.put("clock", System.currentTimeMillis() / 1000).put("status", "0").put("err_info", "");
		return record.getInt("id");
	}

	private JSONObject find(String kind, int id) throws JSONException {
		JSONArray list = list(records, kind);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("id") == id) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray history(String kind, JSONObject params) throws JSONException {
		JSONArray mine = new JSONArray();
		JSONArray list = list(records, kind);
		int start = params.optInt("start", 0);
		int limit = params.optInt("limit", Integer.MAX_VALUE);
		for (int i = 0, n = 0; i < list.length() && mine.length() < limit; i++) {
			JSONObject record = list.getJSONObject(i);
			if (record.optString("gid").equals(params.optString(Constant.COLUMN_GID_CONFIG))
					&& record.optString("client_id").equals(params.optString(Constant.COLUMN_STATIONID_CONFIG))
					&& n++ >= start) {
				mine.put(record);
			}
		}
		return mine;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Text parts become parameters; the file part's bytes go under its name, its file name under "filename". */
	private static void readMultipart(byte[] body, String boundary, JSONObject params) throws JSONException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String value = part.substring(split + 4, part.length() - 2);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				params.put("filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
				params.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
