package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph, which can't be reached here: a small HTTP server on loopback
 * answering the app's Graph calls from a friends data file and the posts sent to it.
 * Data file: {"me":{"id","name"}, "friends":[{"id","name","birthday":"MM/dd/yyyy","picture":"a.png"}]},
 * pictures being image files next to it.
 * GET me/friends, GET {id} (fields=... picks fields), GET {id}/picture (no token needed, as for
 * an image loader), POST {id}/feed (message) answers {"id"}, GET {id}/feed lists the posts,
 * POST auth.expireSession ends the token's session and answers "true". Every call but the picture
 * needs a live access_token, else {"error":{"message":"Invalid API key","type":"OAuthException","code":101}}.
 */
public class GraphServer
{
	private HttpServer server;
	private String base;
	private File dir;
	private String meId;
	private Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private Map<String, List<JSONObject>> feeds = new HashMap<String, List<JSONObject>>();
	private Set<String> expiredTokens = new HashSet<String>();

	public String start(File dataFile) throws IOException, JSONException
	{
		return start(dataFile, 0);
	}

	// Returns the base URL "http://127.0.0.1:PORT/"; port 0 takes a free one.
	public String start(File dataFile, int port) throws IOException, JSONException
	{
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		dir = dataFile.getAbsoluteFile().getParentFile();
		JSONObject me = data.getJSONObject("me");
		meId = me.getString("id");
		users.put(meId, me);
		JSONArray friends = data.getJSONArray("friends");
		for (int i = 0; i < friends.length(); i++) users.put(friends.getJSONObject(i).getString("id"), friends.getJSONObject(i));

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return base;
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException
	{
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try
		{
			boolean post = ex.getRequestMethod().equals("POST");
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			if (post) params.putAll(parse(new String(read(ex.getRequestBody()), "UTF-8")));
			String[] path = ex.getRequestURI().getPath().substring(1).split("/");
			String id = path[0].equals("me") ? meId : path[0];
			String edge = path.length > 1 ? path[1] : "";
			String token = params.get("access_token");
			JSONObject user = users.get(id);

			Object result;
			// This stub answers the picture edge with the image bytes and status 200. The real
			// Graph API answers it with a redirect to the image unless redirect=false is given.
			if (user != null && edge.equals("picture") && !post && user.has("picture"))
			{
				File picture = new File(dir, user.getString("picture"));
				body = Files.readAllBytes(picture.toPath());
				type = URLConnection.guessContentTypeFromName(picture.getName());
				result = null;
			}
			else
			{
				body = null;
				// Any token that is non-empty and not ended through auth.expireSession passes in
				// this stub, whereas the real Graph API rejects tokens it did not issue.
				if (token == null || token.equals("") || expiredTokens.contains(token))
					result = error("Invalid API key", "OAuthException", 101);
				else if (path[0].equals("auth.expireSession") && post)
				{
					expiredTokens.add(token);
					result = "true";
				}
				else if (user == null || path.length > 2)
					result = error("Unknown path components: /" + path[0], "OAuthException", 2500);
				else if (edge.equals("") && !post)
					result = fields(id, params.get("fields"));
				else if (edge.equals("friends") && !post && id.equals(meId))
				{
					JSONArray list = new JSONArray();
					for (String friendId : users.keySet())
						if (!friendId.equals(meId)) list.put(fields(friendId, params.get("fields")));
					result = new JSONObject().put("data", list);
				}
				else if (edge.equals("feed") && post && params.get("message") != null)
				{
					if (!feeds.containsKey(id)) feeds.put(id, new ArrayList<JSONObject>());
					List<JSONObject> feed = feeds.get(id);
					JSONObject entry = new JSONObject().put("id", id + "_" + (feed.size() + 1)).put("message", params.get("message"));
					feed.add(entry);
					result = new JSONObject().put("id", entry.getString("id"));
				}
				else if (edge.equals("feed") && !post)
					result = new JSONObject().put("data", feeds.containsKey(id) ? new JSONArray(feeds.get(id)) : new JSONArray());
				else
					result = error("Unsupported " + ex.getRequestMethod() + " request", "GraphMethodException", 100);
			}
			if (result instanceof JSONObject && ((JSONObject) result).has("error")) status = 400;
			if (body == null) body = result.toString().getBytes("UTF-8");
		}
		catch (Exception e)
		{
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// The user's object with the asked fields (all when none are asked); picture is its Graph URL.
	private JSONObject fields(String id, String fields) throws JSONException
	{
		JSONObject user = users.get(id);
		JSONObject out = new JSONObject();
		for (String field : (fields == null ? "id,name,birthday,picture" : fields).split(","))
		{
			if (field.equals("picture") && user.has("picture"))
				out.put("picture", new JSONObject().put("data", new JSONObject().put("url", base + id + "/picture")));
			else if (!field.equals("picture") && user.has(field))
				out.put(field, user.get(field));
		}
		return out;
	}

	private static JSONObject error(String message, String type, int code) throws JSONException
	{
		return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
	}

	private static Map<String, String> parse(String query) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && query.length() > 0)
			for (String pair : query.split("&"))
			{
				int i = pair.indexOf('=');
				if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		return params;
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
