// Stand-in for the China Mobile MM channel billing server (FMM): a small HTTP server on 127.0.0.1 that answers a charge request with the SMS that bills it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /cssp/fmmcsspchannel with the request XML (PutChannelID, ServiceID, ExtData, ...) answers
 * {@code <response><SendNumber>N</SendNumber><SendContent>ServiceID#PutChannelID#ExtData</SendContent></response>},
 * N being the billing number it was made with; a request lacking ServiceID or ExtData gets an
 * empty answer. Sending that SMS is what bills the player: the server itself charges nothing.
 */
public class FmmBillingServer {
	private final HttpServer mServer;
	private final String mSendNumber;

	public FmmBillingServer(String sendNumber) throws IOException {
		mSendNumber = sendNumber;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/cssp/fmmcsspchannel", this::charge);
		mServer.start();
	}

	/** The billing URL to give the app (meta-data fmm_billing_url). */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/cssp/fmmcsspchannel?method=ChannelSubscribe";
	}

	public void stop() {
		mServer.stop(0);
	}

	private static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private void charge(HttpExchange ex) throws IOException {
		String xml = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String service = field(xml, "ServiceID");
		String order = field(xml, "ExtData");
		byte[] body = service.isEmpty() || order.isEmpty() ? new byte[0]
				: ("<?xml version='1.0' encoding='UTF-8'?><response><SendNumber>" + mSendNumber + "</SendNumber><SendContent>"
						+ service + "#" + field(xml, "PutChannelID") + "#" + order + "</SendContent></response>")
						.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
