/*
 * Stand-in for the game center's API server (api.gamehub.example), which can't be had here.
 * Run from the project's folder: java stubs/ApiServer.java PORT APPKEY PRIVATEKEY
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
	static String appKey, privateKey;
	static final Map<String, Map<String, String>> accounts = new HashMap<>();

	public static void main(String[] args) throws IOException {
		appKey = args[1];
		privateKey = args[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/2/", ApiServer::handle);
		server.start();
		System.out.println("ApiServer listening on " + args[0]);
	}

	static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new TreeMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
		}
		String answer = appKey.equals(p.get("appkey")) && md5(md5(p.get("time") + privateKey).substring(5, 21))
				.equals(p.get("token")) ? answer(exchange.getRequestURI().getPath(), p) : json(1, Map.of());
		byte[] body = answer.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** code 0 success, 1 failed, 2 wrong account or password, 3 name taken; accounts live in memory */
	static String answer(String path, Map<String, String> p) throws IOException {
		String name = p.getOrDefault("username", "");
		Map<String, String> account = accounts.get(name);
		boolean pwdOk = account != null && account.get("password").equals(p.get(path.endsWith("passwd") ? "oldpwd" : "password"));
		switch (path) {
		case "/2/stat/active":
		case "/2/stat/online":
			System.out.println(path + " " + p);
			return json(0, Map.of());
		case "/2/user/reg":
			if (account != null) {
				return json(3, Map.of());
			}
			account = new TreeMap<>(Map.of("uid", String.valueOf(10000 + accounts.size()), "username", name));
			accounts.put(name, account);
			account.put("password", p.getOrDefault("password", ""));
			pwdOk = true; // and signs in
		case "/2/user/login":
			if (!pwdOk) {
				return json(2, Map.of());
			}
			account.put("sessid", UUID.randomUUID().toString());
			Map<String, String> user = new TreeMap<>(account);
			user.remove("password");
			return json(0, user);
		case "/2/user/editpasswd":
			if (pwdOk) {
				account.put("password", p.get("newpwd"));
			}
			return json(pwdOk ? 0 : 2, Map.of());
		case "/2/game/info":
			Properties push = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream("stubs/push.properties"), UTF_8)) {
				push.load(in);
			}
			return json(0, push);
		}
		return json(1, Map.of());
	}

	static String json(int code, Map<?, ?> data) {
		StringJoiner fields = new StringJoiner(",", "{\"code\":" + code + ",\"data\":{", "}}");
		data.forEach((k, v) -> fields.add(quote(k) + ":" + quote(v)));
		return fields.toString();
	}

	static String quote(Object s) {
		return "\"" + s.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
