// Plain stand-in for Twitter's OAuth 1.0 endpoints and status update (a sign-in service); runs and
// tests only, no part of the app. Request tokens are authorised through its login form, traded for
// access tokens, and each status posted with an access token is kept.
package standins;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer extends StandInServer {
	private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
	/** Request token to whether its user logged in. */
	private final Map<String, Boolean> requestTokens = new HashMap<String, Boolean>();
	private final Set<String> accessTokens = new HashSet<String>();
	public final List<String> statuses = new ArrayList<String>();

	public TwitterServer() throws java.io.IOException {
	}

	@Override
	protected synchronized String[] answer(HttpExchange exchange, byte[] body) {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8) + "&" + (query == null ? "" : query));
		Matcher auth = TOKEN.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		String token = auth.find() ? auth.group(1) : null;
		if (path.equals("/oauth/request_token")) {
			String requestToken = token();
			requestTokens.put(requestToken, false);
			return new String[] { "200", "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret=" + token()
					+ "&oauth_callback_confirmed=true" };
		}
		if (path.equals("/oauth/authorize") && requestTokens.containsKey(fields.get("oauth_token"))) {
			String user = fields.get("session[username_or_email]");
			if (user == null || user.isEmpty() || fields.getOrDefault("session[password]", "").isEmpty()) {
				return new String[] { "200", "text/html", "<form action=\"/oauth/authorize\" method=\"post\">"
						+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + fields.get("oauth_token") + "\">"
						+ "<input id=\"username_or_email\" name=\"session[username_or_email]\">"
						+ "<input id=\"password\" type=\"password\" name=\"session[password]\">"
						+ "<input type=\"submit\"></form>" };
			}
			requestTokens.put(fields.get("oauth_token"), true);
			return new String[] { "200", "text/html", "<div id=\"oauth_pin\"><code>" + (int) (Math.random() * 9000000 + 1000000)
					+ "</code></div>" };
		}
		// The request token is traded for an access token without checking the oauth_verifier PIN
		// or the OAuth signature, unlike Twitter, which requires both.
		if (path.equals("/oauth/access_token") && Boolean.TRUE.equals(requestTokens.remove(token))) {
			String accessToken = token();
			accessTokens.add(accessToken);
			return new String[] { "200", "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret=" + token()
					+ "&user_id=1&screen_name=user" };
		}
		// A status is accepted whenever the Authorization header names a known access token. The
		// signature is never verified, unlike Twitter.
		if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(token)) {
			statuses.add(fields.get("status"));
			String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
			return new String[] { "200", "application/json", "{\"id\":" + statuses.size() + ",\"id_str\":\"" + statuses.size()
					+ "\",\"text\":\"" + fields.get("status").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
					+ "\",\"created_at\":\"" + created + "\",\"user\":{\"id\":1,\"screen_name\":\"user\"}}" };
		}
		return new String[] { "401", "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}" };
	}
}
