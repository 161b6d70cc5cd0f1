// Base of the loopback stand-ins for the sign-in services (runs and tests only, no part of the app):
// a JDK HTTP server on localhost at a free port, that keeps what it got for a run to read.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StandInServer {
	private static final SecureRandom RANDOM = new SecureRandom();
	private final HttpServer server;

	protected StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			try {
				byte[] body = exchange.getRequestBody().readAllBytes();
				String[] answer = answer(exchange, body);
				byte[] out = answer[2].getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", answer[1] + "; charset=utf-8");
				exchange.sendResponseHeaders(Integer.parseInt(answer[0]), out.length);
				try (OutputStream stream = exchange.getResponseBody()) {
					stream.write(out);
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	/** Answers a request as {status, content type, text}. */
	protected abstract String[] answer(HttpExchange exchange, byte[] body) throws IOException;

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	static String token() {
		return Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
	}

	/** The fields of an application/x-www-form-urlencoded text. */
	static Map<String, String> form(String encoded) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
