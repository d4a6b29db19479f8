/*
 * Stand-in server, for tests and the start only: it answers, on 127.0.0.1 port 80, for the outside hosts
 * that the app names (stubs/hosts points them here). It stands in for
 * - the app store's search page (www.anzhi.com/search.php), in GB2312, listing the game with its opendown id;
 * - the ad service (apt.adserver.example, apt.sdkhost.example): connect, ad/get with the record of ad.json,
 *   the stat reports, which it keeps in reports, and the files of stubs/ that an ad names (its picture, its app).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class StubServer {

	/** The store's id of the game, which its page hands to opendown. */
	public static final String STORE_ID = "384716";

	/** What was posted to connect and the stat endpoints: "path body". */
	public static final List<String> reports = new CopyOnWriteArrayList<String>();

	/** The ad that ad/get answers with; null answers no ad. */
	public static volatile JSONObject ad;

	private static HttpServer server;

	/** Starts the server once, and puts back the ad of ad.json and no reports. */
	public static synchronized void start() throws Exception {
		ad = new JSONObject(new String(Files.readAllBytes(new File("stubs/ad.json").toPath()), StandardCharsets.UTF_8));
		reports.clear();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StubServer::answer);
			server.start();
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/search.php")) {
			body = ("<html><body><ul><li><h3>杀人游戏</h3><p>此款杀人游戏又称天黑请闭眼，是一款多人参加的推理游戏。</p>"
					+ "<a href=\"javascript:void(0)\" onclick=\"opendown('" + STORE_ID + "')\">下载</a></li></ul></body></html>")
					.getBytes("GB2312");
		} else if (path.equals("/api/sdk/ad/get")) {
			JSONObject current = ad;
			body = (current == null ? "{\"state\":\"empty\"}"
					: "{\"state\":\"success\",\"data\":" + current + "}").getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/api/sdk/")) {
			reports.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			body = "{\"state\":\"success\"}".getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File("stubs", path.substring(1));
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
