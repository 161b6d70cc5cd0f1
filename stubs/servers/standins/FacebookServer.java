// Plain stand-in for the three mobile web pages of Facebook (a sign-in service) that FacebookClient
// uses; runs and tests only, no part of the app. The login page answers a page holding fresh
// post_form_id and fb_dtsg values; the status and upload pages keep the forms that they got.
package standins;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookServer extends StandInServer {
	/** Each login's form, with the post_form_id and fb_dtsg values it was given. */
	public final List<Map<String, String>> logins = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> statuses = new ArrayList<Map<String, String>>();
	/** Each upload's parts, as ISO-8859-1 text so that file bytes stay as they came. */
	public final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();

	public FacebookServer() throws IOException {
	}

	@Override
	protected String[] answer(HttpExchange exchange, byte[] body) {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/login.php")) {
			Map<String, String> login = form(new String(body, StandardCharsets.UTF_8));
			login.put("post_form_id", token());
			login.put("fb_dtsg", token());
			logins.add(login);
			return new String[] { "200", "text/html", "<form><input type=\"hidden\" name=\"post_form_id\" value=\""
					+ login.get("post_form_id") + "\" /><input type=\"hidden\" name=\"fb_dtsg\" value=\""
					+ login.get("fb_dtsg") + "\" /></form>" };
		}
		if (path.equals("/a/home.php")) {
			statuses.add(form(new String(body, StandardCharsets.UTF_8)));
		} else if (path.equals("/mobile_upload.php")) {
			uploads.add(parts(exchange.getRequestHeaders().getFirst("Content-Type"), body));
		} else {
			return new String[] { "404", "text/html", "not found" };
		}
		return new String[] { "200", "text/html", "<p>ok</p>" };
	}

	private static Map<String, String> parts(String contentType, byte[] body) {
		Map<String, String> parts = new LinkedHashMap<String, String>();
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(part);
			if (split > 0 && m.find() && m.start() < split) {
				parts.put(m.group(1), part.substring(split + 4, part.length() - 2));
			}
		}
		return parts;
	}
}
