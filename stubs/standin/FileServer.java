// Stand-in for the HTTP file server that the game downloads its files from (not rebuilt): plain HTTP on
// 127.0.0.1 and a free port, serving the files it is given under their paths, honouring Range ("bytes=N-",
// "bytes=N-M") with 206 and Content-Range, 416 past the end, 404 for an unknown path. rate() slows its answers
// as a slow network would; cutAfter() ends each answer's body after so many bytes, as a broken connection does.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private final HttpServer http;
	private final ExecutorService threads = Executors.newCachedThreadPool();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<String> ranges = new CopyOnWriteArrayList<>();
	private volatile int bytesPerSecond;
	private volatile long cutAfter = -1;

	private FileServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(threads);
		http.start();
	}

	public static FileServer start() throws IOException {
		return new FileServer();
	}

	/** Serves data under path; returns its URL. */
	public String put(String path, byte[] data) {
		files.put(path, data);
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	/** Sends at most this many body bytes a second; 0: as fast as it can. */
	public void rate(int bytesPerSecond) {
		this.bytesPerSecond = bytesPerSecond;
	}

	/** Ends each answer's body after this many bytes by closing the connection; -1: never. */
	public void cutAfter(long bytes) {
		cutAfter = bytes;
	}

	/** The Range header of each request so far, "" for none. */
	public List<String> ranges() {
		return ranges;
	}

	public void stop() {
		http.stop(0);
		threads.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		ranges.add(range == null ? "" : range);
		byte[] data = files.get(exchange.getRequestURI().getPath());
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int from = 0;
		int to = data.length - 1;
		int code = 200;
		if (range != null) {
			Matcher m = RANGE.matcher(range);
			if (!m.matches() || Long.parseLong(m.group(1)) >= data.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			from = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = (int) Math.min(to, Long.parseLong(m.group(2)));
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		int length = to - from + 1;
		exchange.sendResponseHeaders(code, length);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int sent = 0; sent < length && (cutAfter < 0 || sent < cutAfter); ) {
				int n = (int) Math.min(Math.min(1024, length - sent), cutAfter < 0 ? length : cutAfter - sent);
				out.write(data, from + sent, n);
				out.flush();
				sent += n;
				if (bytesPerSecond > 0) {
					Thread.sleep(n * 1000L / bytesPerSecond);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client went away, or stop()
		}
		exchange.close();
	}
}
