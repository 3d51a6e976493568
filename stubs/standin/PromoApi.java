// Stand-in for the cross-promotion API servers (the ad list at api/api.php, the reward at api/promote.php), on 127.0.0.1 at a free port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The client sends a form field "api" holding a JSON object: appid, type (1 the ad list, 4 a
 * reward), actid, toappid, mid, "decrypt" (md5 of the machine id) and "sig", the md5 of actid
 * (or "0"), appid, toappid (or "0"), decrypt, type and the app's password. A request with another
 * sig is answered {"error": ...}. Type 1 answers {"list": the ads of that app}; type 4 answers
 * {"getChips": the ad's money} the first time a user claims a reward ad (flag 1), -1 otherwise.
 */
public class PromoApi {
	/** The ads, as the list's objects: actid, appid, to_appid, appname, flag, icon, money, actdec, run_url. */
	public final JSONArray ads = new JSONArray();
	private final String appPassword;
	private final Set<String> claimed = new HashSet<String>();
	private final HttpServer server;

	public PromoApi(String appPassword) throws IOException {
		this.appPassword = appPassword;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/", this::api);
		server.start();
	}

	/** The base URL the client is pointed at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			JSONObject api = null;
			for (String pair : new String(PhpApi.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("api=")) api = new JSONObject(URLDecoder.decode(pair.substring(4), "UTF-8"));
			}
			if (api == null || !sig(api).equals(api.optString("sig"))) {
				reply.put("error", "bad signature");
			} else if (api.optString("type").equals("1")) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < ads.length(); i++) {
					if (ads.getJSONObject(i).optString("appid").equals(api.optString("appid"))) list.put(ads.get(i));
				}
				reply.put("list", list);
			} else if (api.optString("type").equals("4")) {
				reply.put("getChips", reward(api));
			} else {
				reply.put("error", "unknown type " + api.optString("type"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		PhpApi.send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private synchronized int reward(JSONObject api) throws JSONException {
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.optString("actid").equals(api.optString("actid")) && ad.optInt("flag") == 1
					&& claimed.add(api.optString("mid") + "/" + api.optString("actid"))) {
				return ad.optInt("money");
			}
		}
		return -1;
	}

	private String sig(JSONObject api) {
		return PhpApi.md5(api.optString("actid", "0") + api.optString("appid") + api.optString("toappid", "0")
				+ api.optString("decrypt") + api.optString("type") + appPassword);
	}
}
