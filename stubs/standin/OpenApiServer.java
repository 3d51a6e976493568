// Stand-in for the open-API servers of QQ (graph.qq.com), Sina Weibo (api.weibo.com) and RenRen (api.m.renren.com): a small HTTP server on 127.0.0.1 that knows the accounts it is given.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paths under /qq/, /weibo/ and /renren/ answer as those services do for the account whose
 * access_token the request carries: profiles (oauth2.0/m_me, user/get_simple_userinfo,
 * users/show.json, profile/getInfo, signed with the RenRen app secret) and picture posts
 * (photo/upload_pic, statuses/upload.json, photos/uploadbin: the picture is the request body,
 * the text in the query). Each post is kept in posts as "service|text|picture bytes".
 */
public class OpenApiServer {
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	private final Map<String, String[]> mAccounts = new ConcurrentHashMap<String, String[]>();
	private final String mRenRenSecret;
	private final HttpServer mServer;

	public OpenApiServer(String renrenSecret) throws IOException {
		mRenRenSecret = renrenSecret;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::serve);
		mServer.start();
	}

	/** The address to give the app, e.g. http://127.0.0.1:PORT */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** An account of one service; gender as that service writes it (QQ 男/女, Weibo m/f, RenRen 1/0). */
	public void addAccount(String token, String id, String name, String gender) {
		mAccounts.put(token, new String[] {id, name, gender});
	}

	public void stop() {
		mServer.stop(0);
	}

	private static Map<String, String> params(String encoded) throws IOException {
		Map<String, String> map = new TreeMap<String, String>();
		for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			body.write(buf, 0, n);
		}
		if (path.equals("/renren/profile/getInfo")) {
			q.putAll(params(body.toString("UTF-8")));
		}
		String[] a = q.get("access_token") == null ? null : mAccounts.get(q.get("access_token"));
		int code = 200;
		JSONObject out = new JSONObject();
		try {
			switch (path) {
			case "/qq/oauth2.0/m_me":
				out = a == null ? out.put("error", 100016) : out.put("client_id", q.get("oauth_consumer_key")).put("openid", a[0]);
				break;
			case "/qq/user/get_simple_userinfo":
				out = a == null || !a[0].equals(q.get("openid")) ? out.put("ret", 100016).put("msg", "access token check failed")
						: out.put("ret", 0).put("nickname", a[1]).put("gender", a[2]).put("figureurl", avatar(a, 30))
								.put("figureurl_1", avatar(a, 50)).put("figureurl_2", avatar(a, 100));
				break;
			case "/weibo/users/show.json":
				code = a == null || !a[0].equals(q.get("uid")) ? 401 : 200;
				out = code == 401 ? out.put("error", "invalid_access_token")
						: out.put("id", Long.parseLong(a[0])).put("name", a[1]).put("gender", a[2]).put("profile_image_url", avatar(a, 50));
				break;
			case "/renren/profile/getInfo":
				out = a == null || !signed(q) ? out.put("error_code", 2002).put("error_msg", "invalid token or sig")
						: out.put("uid", Long.parseLong(a[0])).put("name", a[1]).put("gender", Integer.parseInt(a[2]));
				break;
			case "/qq/photo/upload_pic":
			case "/weibo/statuses/upload.json":
			case "/renren/photos/uploadbin":
				String service = path.substring(1, path.indexOf('/', 1));
				if (a == null || body.size() == 0) {
					code = service.equals("qq") ? 200 : 401;
					out.put("ret", 100016).put("error", "not signed in or no picture");
				} else {
					posts.add(service + "|" + (q.containsKey("photodesc") ? q.get("photodesc") : q.containsKey("status")
							? q.get("status") : q.get("caption")) + "|" + body.size());
					out.put("ret", 0).put("id", posts.size());
				}
				break;
			default:
				code = 404;
			}
		} catch (JSONException e) {
			code = 500;
		}
		byte[] bytes = out.toString().getBytes("UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private String avatar(String[] account, int size) {
		return url() + "/avatar/" + account[0] + "/" + size;
	}

	/** RenRen's sig: MD5 of the sorted name=value pairs, joined, then the app secret. */
	private boolean signed(Map<String, String> q) {
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (!e.getKey().equals("sig")) {
				pairs.add(e.getKey() + "=" + e.getValue());
			}
		}
		Collections.sort(pairs);
		StringBuilder text = new StringBuilder();
		for (String p : pairs) {
			text.append(p);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.append(mRenRenSecret).toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equals(q.get("sig"));
		} catch (Exception e) {
			return false;
		}
	}
}
