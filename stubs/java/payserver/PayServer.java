/*
 * Requests reach handle, which parses the query string (or the POST body) into a map and passes it
 * to answer. answer matches the path against the ConstantInfo URLs and updates the shared static
 * maps under one lock. It returns either a reply map, or null for an unknown path, which is sent
 * as an empty 404. An order moves from unpaid to paid or cancelled only once, and the check path
 * succeeds only on a paid order. start must run before any request is made.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telteren.paysdk.config.ConstantInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the payment server at ConstantInfo.HOST: an in-process HTTP server on 127.0.0.1, at the port
 * that the system property paysdk.host names, serving the ConstantInfo paths with its data kept in memory.
 * It answers JSON: code 0 on success, another code with a msg on missing, bad or unknown input.
 */
public class PayServer {
	public static final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	public static final Map<String, Integer> opens = new ConcurrentHashMap<String, Integer>();
	public static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<String, Map<String, String>>();
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static final AtomicInteger sequence = new AtomicInteger(10000);
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			int port = URI.create(ConstantInfo.HOST).getPort();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", PayServer::handle);
			server.start();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		String query = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		Map<String, Object> answer = answer(path, params);
		byte[] body = answer == null ? new byte[0] : new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static synchronized Map<String, Object> answer(String path, Map<String, String> p) {
		Map<String, Object> a = new HashMap<String, Object>();
		if (path.equals(ConstantInfo.URL_USER_REGIST)) {
			if (missing(p, "imei", "userId")) return error(1, "missing imei or userId");
			devices.put(p.get("imei"), p.get("userId"));
		} else if (path.equals(ConstantInfo.URL_USER_ACTION)) {
			if (missing(p, "imei", "appId")) return error(1, "missing imei or appId");
			opens.merge(p.get("appId"), 1, Integer::sum);
		} else if (path.equals(ConstantInfo.URL_SDK_CHECK)) {
			if (missing(p, "uid", "token")) return error(2, "missing uid or token");
			Map<String, String> account = accounts.get(p.get("uid"));
			if (account == null) {
				String id = String.valueOf(sequence.incrementAndGet());
				account = new HashMap<String, String>();
				account.put("accountid", id);
				account.put("username", "u" + id);
				account.put("password", UUID.randomUUID().toString().substring(0, 8));
				account.put("userid", p.get("uid"));
				accounts.put(p.get("uid"), account);
			}
			account.put("sessionid", UUID.randomUUID().toString());
			account.put("token", p.get("token"));
			a.putAll(account);
		} else if (path.equals(ConstantInfo.URL_PAY_UPLOAD)) {
			if (!p.getOrDefault("amount", "").matches("[1-9][0-9]{0,8}")) return error(3, "bad amount");
			String id = String.valueOf(sequence.incrementAndGet());
			p.put("status", "unpaid");
			orders.put(id, p);
			a.put("orderid", id);
		} else {
			boolean check = path.equals(ConstantInfo.URL_PAY_CHECK);
			boolean cancel = path.equals(ConstantInfo.URL_PAY_CANCEL);
			if (!check && !cancel && !path.equals(URI.create(ConstantInfo.URL_PAY_CALLBACK).getPath())) return null;
			Map<String, String> order = orders.get(p.getOrDefault("orderid", ""));
			if (order == null) return error(4, "unknown order");
			String status = order.get("status");
			if (check) {
				if (!status.equals("paid")) return error(5, "order " + status);
			} else if (!status.equals("unpaid")) {
				return error(6, "order " + status);
			} else if (cancel) {
				order.put("status", "cancelled");
			} else {
				if (!order.get("amount").equals(p.get("amount"))) return error(7, "bad amount");
				order.put("status", "paid");
			}
			a.put("msg", order.get("status"));
		}
		a.put("code", 0);
		return a;
	}

	private static boolean missing(Map<String, String> p, String... names) {
		for (String name : names) {
			if (p.get(name) == null || p.get(name).isEmpty()) return true;
		}
		return false;
	}

	private static Map<String, Object> error(int code, String msg) {
		Map<String, Object> a = new HashMap<String, Object>();
		a.put("code", code);
		a.put("msg", msg);
		return a;
	}
}
