package standin.broker;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): one HTTP request as the
 * dispatcher sees it (path, query and form fields merged, JSON body, headers, cookies) and the
 * reply being built for it.
 */
final class Call {

    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    final byte[] rawBody;
    final String body;
    JsonElement json;
    /** Values taken from the path by a pattern route, e.g. {accountNo}. */
    final Map<String, String> pathVars = new HashMap<>();

    int status = 200;
    String contentType = "text/plain; charset=UTF-8";
    byte[] reply = new byte[0];
    final List<String> setCookies = new ArrayList<>();
    Market.Session session;
    /** The port the request came in on (this server's port). */
    int localPort;

    Call(String method, String path, String query, Map<String, String> headers, byte[] rawBody) {
        this.method = method;
        this.path = path;
        this.rawBody = rawBody;
        this.body = new String(rawBody, StandardCharsets.UTF_8);
        this.headers.putAll(headers);
        parseForm(query, params);
        String type = header("Content-Type");
        String trimmed = body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
            } catch (RuntimeException e) {
                json = null;
            }
        } else if (type == null || type.contains("form") || trimmed.contains("=")) {
            parseForm(body, params);
        }
        String cookieHeader = header("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    String header(String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    String var(String name) {
        return pathVars.get(name);
    }

    /** True for a request that reads (GET, or a POST carrying no JSON body). */
    boolean isRead() {
        return "GET".equals(method) || json == null;
    }

    String jsonString(String name) {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has(name)
                || json.getAsJsonObject().get(name).isJsonNull()) {
            return "";
        }
        JsonElement value = json.getAsJsonObject().get(name);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    void text(String text) {
        contentType = "text/plain; charset=UTF-8";
        reply = text.getBytes(StandardCharsets.UTF_8);
    }

    void json(Object value) {
        contentType = "application/json; charset=UTF-8";
        reply = Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    void bytes(String type, byte[] data) {
        contentType = type;
        reply = data;
    }

    void error(int code, String errorCode, String message) {
        status = code;
        json(Json.obj("code", errorCode, "message", message));
    }
}
