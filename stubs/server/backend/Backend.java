// Stand-in for the game's backend server, which is not part of this project: login bridging,
// recharge and statistics, on the loopback address and port that the app's settings file names.
// Started by the tests and by the start; it keeps what it was sent so that a test can read it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class Backend {
	public static final String SETTINGS = "src/main/assets/dragonsdk.properties";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;
	private static HttpServer server;

	/** Tokens issued at login, each with its user id. */
	public static final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
	/** Each statistics event, its name under "event". */
	public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Each order made by recharge, its number under "order_sn". */
	public static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts the server on the settings file's serverUrl, once per class loader. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(SETTINGS)) {
			settings.load(in);
		}
		URI url = URI.create(settings.getProperty("serverUrl"));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject reply;
				try {
					reply = answer(exchange.getRequestURI().getPath(), parseForm(body));
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
		server.start();
	}

	private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
		if (path.startsWith("/bridging/")) {
			String id = form.get("id");
			if (isEmpty(id) || isEmpty(form.get("t"))) {
				return failure(1, "登录参数缺少 id 或 t");
			}
			String token = UUID.randomUUID().toString();
			String userId = "u_" + id;
			tokens.put(token, userId);
			JSONObject data = new JSONObject().put("token", token).put("userId", userId)
					.put("expiry", System.currentTimeMillis() + DAY_MS);
			return new JSONObject().put("code", 0).put("data", data);
		}
		if (path.startsWith("/recharge/")) {
			if (!tokens.containsKey(form.get("token"))) {
				return failure(2, "token 无效");
			}
			String orderSn = "SN" + System.nanoTime();
			form.put("order_sn", orderSn);
			orders.add(form);
			JSONObject data = new JSONObject().put("order_sn", orderSn).put("e3", "");
			return new JSONObject().put("code", 0).put("data", data);
		}
		if (path.startsWith("/statistics/")) {
			form.put("event", path.substring("/statistics/".length()));
			events.add(form);
			return new JSONObject().put("code", 0).put("data", new JSONObject());
		}
		return failure(404, "unknown path " + path);
	}

	private static JSONObject failure(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
