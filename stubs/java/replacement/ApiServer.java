/*
 * REPLACEMENT of the app's REST server (the maker's cloud API), which cannot be had here.
 * A small working server on 127.0.0.1 only (JDK com.sun.net.httpserver; JSON through the app's Gson):
 * users with profiles, one operator, traps with trapstatistics and locations, activity logs and
 * mobile-app versions are kept in memory, seeded from stubs/data/seed.json (a seed date may be
 * written "now", "now-2h", "now-3d"...), and every answer is computed from that state and the
 * request. It also plays Google's auth-code exchange (POST /google/oauth2/token) and takes the
 * trap stand-in's reports (POST /api/trapreports/). Run: java ... replacement.ApiServer [port]
 * (default 18080); tests call start(port), stop(), reset() and state().
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] TRAP_FIELDS = {"name", "ssid", "lat", "long", "auto_upgrade", "commercial_monitor_mode_enabled"};
    private static final String[] PROFILE_FIELDS = {"name", "email_address", "telephone_number", "fcmTokens", "fcmARNs",
            "apnsTokens", "apnsARNs", "emailAddresses", "notify_wifi_connection", "notify_empty_trap", "notify_low_battery",
            "notify_new_products", "notify_kill_alerts", "notifications_enabled", "email_notifications_enabled",
            "text_notifications_enabled", "terms_version"};
    private static final String[] LOCATION_FIELDS = {"description", "longitude", "latitude", "floor_number", "floor_plan_x", "floor_plan_y"};

    private static HttpServer server;
    private static JsonObject state;
    private static int port = DEFAULT_PORT;

    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("ApiServer on http://127.0.0.1:" + port + "/api/");
    }

    public static void start(int p) throws IOException {
        stop();
        synchronized (ApiServer.class) {
            port = p;
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
        }
    }

    /** Stops outside the lock: HttpServer.stop waits for a request in hand, which takes the lock. */
    public static void stop() {
        HttpServer s;
        synchronized (ApiServer.class) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    /** Reloads the seed file (system property stubs.seed, default stubs/data/seed.json). */
    public static synchronized void reset() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.seed", "stubs/data/seed.json"))), StandardCharsets.UTF_8);
        state = resolveDates(JsonParser.parseString(seed), System.currentTimeMillis()).getAsJsonObject();
        state.add("tokens", new JsonObject());
        state.add("google_tokens", new JsonObject());
        state.add("password_resets", new JsonArray());
    }

    /** The live state (users, operator, traps, locations, activitylogs, mobileapps, tokens...); alter it under synchronized (ApiServer.class). */
    public static synchronized JsonObject state() {
        return state;
    }

    private static JsonElement resolveDates(JsonElement e, long now) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveDates(m.getValue(), now));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolveDates(e.getAsJsonArray().get(i), now));
        Matcher m = e.isJsonPrimitive() ? Pattern.compile("now(?:-(\\d+)([mhd]))?").matcher(e.getAsString()) : null;
        if (m == null || !m.matches()) return e;
        long unit = m.group(1) == null ? 0 : "m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L;
        return new JsonPrimitive(date(now - unit * (m.group(1) == null ? 0 : Long.parseLong(m.group(1))), true));
    }

    static String date(long millis, boolean zone) {
        SimpleDateFormat f = new SimpleDateFormat(zone ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** An HTTP error reply: DRF-style {detail} or {non_field_errors}. */
    private static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body = new JsonObject();

        Fail(int code, String key, String message) {
            this.code = code;
            if ("detail".equals(key)) body.addProperty(key, message);
            else body.add(key, list(message));
        }
    }

    private static JsonArray list(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if ("POST".equals(method) && override != null) method = override.toUpperCase();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject in = new JsonObject();
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.trim().startsWith("{")) {
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) in.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } else if (!body.trim().isEmpty()) {
                try {
                    in = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(400, "detail", "JSON parse error.");
                }
            }
            synchronized (ApiServer.class) {
                reply = route(method, ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Authorization"), in);
            }
        } catch (Fail f) {
            code = f.code;
            reply = f.body;
        } catch (RuntimeException e) {
            code = 500;
            reply = message("Server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject route(String method, String path, String auth, JsonObject in) {
        String p = path.replaceAll("^/+|/+$", "");
        String key = method + " " + p.replaceAll("(?<=/)\\d+(?=/|$)", "#");
        Matcher idm = Pattern.compile("/(\\d+)(?:/|$)").matcher(p);
        long id = idm.find() ? Long.parseLong(idm.group(1)) : -1;
        switch (key) {
            case "POST google/oauth2/token": return googleToken(in);
            case "POST api/api-token-auth": return login(in);
            case "POST api/auth/convert-token": return convertToken(in);
            case "POST api/password/reset": return passwordReset(in);
            case "POST api/trapreports": return trapReport(in);
            default: break;
        }
        JsonObject me = authenticate(auth);
        switch (key) {
            case "POST api/createpermissions": return createPermissions(me);
            case "GET api/mobileapps": return results(state.getAsJsonArray("mobileapps"));
            case "GET api/users": return results(one(renderUser(me)));
            case "PUT api/profiles/#":
            case "PATCH api/profiles/#": return putProfile(me, id, in);
            case "GET api/operators/#": return renderOperator(id);
            case "GET api/traps": return results(myTraps(me));
            case "GET api/traps/#": return renderTrap(myTrap(me, id));
            case "PUT api/traps/#":
            case "PATCH api/traps/#": return renderTrap(copy(in, myTrap(me, id), TRAP_FIELDS));
            case "POST api/traps/#/uninstall": return uninstall(me, id);
            case "POST api/traps/#/changeaccess": return changeAccess(me, id, in);
            case "POST api/traps/#/location": return postLocation(me, id, in);
            case "PUT api/locations/#":
            case "PATCH api/locations/#": return putLocation(me, id, in);
            case "POST api/checkprovisioning": return checkProvisioning(in);
            case "GET api/activitylogs": return results(logs(me, -1));
            case "GET api/traps/#/history": return results(logs(me, myTrap(me, id).get("id").getAsLong()));
            case "POST api/clearhistory": return clearHistory(me, idOf(str(in, "trap_id"), "traps"));
            case "POST api/clearallhistory": return clearHistory(me, -1);
            default: throw new Fail(404, "detail", "Not found.");
        }
    }

    // ---- state helpers

    private static String base() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    private static String url(String kind, JsonElement id) {
        return base() + kind + "/" + id.getAsLong() + "/";
    }

    private static long idOf(String url, String kind) {
        Matcher m = Pattern.compile("/" + kind + "/(\\d+)/?$").matcher(url == null ? "" : url);
        if (!m.find()) throw new Fail(400, "non_field_errors", "Invalid " + kind + " URL: " + url);
        return Long.parseLong(m.group(1));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static JsonObject find(String list, String k, String v) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (v != null && v.equalsIgnoreCase(str(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(String list, long id) {
        return find(list, "id", String.valueOf(id));
    }

    private static long nextId(String list) {
        long max = 0;
        for (JsonElement e : state.getAsJsonArray(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String[] fields) {
        for (String f : fields) if (from.has(f)) to.add(f, from.get(f).deepCopy());
        return to;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject results(JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.add("results", items);
        return o;
    }

    private static JsonObject message(String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return o;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
    }

    private static JsonObject authenticate(String auth) {
        if (auth == null || auth.trim().isEmpty()) throw new Fail(401, "detail", "Authentication credentials were not provided.");
        String[] parts = auth.trim().split("\\s+", 2);
        JsonObject t = parts.length == 2 ? state.getAsJsonObject("tokens").getAsJsonObject(parts[1]) : null;
        if (t == null || !str(t, "type").equals(parts[0])) throw new Fail(401, "detail", "Invalid token.");
        return byId("users", t.get("user").getAsLong());
    }

    private static JsonObject issue(JsonObject user, String type) {
        String token = newToken();
        JsonObject t = new JsonObject();
        t.add("user", user.get("id"));
        t.addProperty("type", type);
        state.getAsJsonObject("tokens").add(token, t);
        JsonObject o = new JsonObject();
        o.addProperty("Token".equals(type) ? "token" : "access_token", token);
        return o;
    }

    // ---- rendering (internal ids become absolute URLs)

    private static JsonObject renderUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url("users", u.get("id")));
        copy(u, o, new String[]{"username", "email", "idleTimeoutInMinutes"});
        JsonObject profile = u.getAsJsonObject("profile").deepCopy();
        profile.addProperty("url", url("profiles", u.get("id")));
        profile.addProperty("user", url("users", u.get("id")));
        profile.addProperty("operator", url("operators", state.getAsJsonObject("operator").get("id")));
        o.add("profile", profile);
        return o;
    }

    private static JsonObject renderOperator(long id) {
        JsonObject op = state.getAsJsonObject("operator");
        if (op.get("id").getAsLong() != id) throw new Fail(404, "detail", "Not found.");
        JsonObject o = op.deepCopy();
        o.remove("id");
        o.addProperty("url", url("operators", op.get("id")));
        return o;
    }

    private static JsonObject renderTrap(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("id");
        o.remove("owner");
        o.remove("permission");
        o.addProperty("url", url("traps", t.get("id")));
        o.addProperty("operator", url("operators", state.getAsJsonObject("operator").get("id")));
        o.remove("location");
        if (t.has("location") && !t.get("location").isJsonNull()) o.addProperty("location", url("locations", t.get("location")));
        JsonObject stats = t.has("trapstatistics") ? t.getAsJsonObject("trapstatistics").deepCopy() : new JsonObject();
        stats.addProperty("url", url("trapstatistics", t.get("id")));
        stats.addProperty("trap", url("traps", t.get("id")));
        o.add("trapstatistics", stats);
        return o;
    }

    private static JsonObject renderLog(JsonObject l) {
        JsonObject o = l.deepCopy();
        o.remove("id");
        o.addProperty("trap", url("traps", l.get("trap")));
        JsonObject t = byId("traps", l.get("trap").getAsLong());
        if (t != null && str(t, "name") != null) o.addProperty("trap_name", str(t, "name"));
        return o;
    }

    private static JsonObject renderLocation(JsonObject l) {
        JsonObject o = copy(l, new JsonObject(), LOCATION_FIELDS);
        o.addProperty("url", url("locations", l.get("id")));
        return o;
    }

    // ---- calls that need no token

    private static JsonObject login(JsonObject in) {
        JsonObject u = find("users", "username", str(in, "username"));
        if (u == null || str(in, "password") == null || !str(in, "password").equals(str(u, "password"))) {
            throw new Fail(400, "non_field_errors", "Unable to log in with provided credentials.");
        }
        return issue(u, "Token");
    }

    private static JsonObject googleToken(JsonObject in) {
        JsonObject u = find("users", "google_code", str(in, "code"));
        if (!"authorization_code".equals(str(in, "grant_type")) || u == null) throw new Fail(400, "detail", "invalid_grant");
        String token = "ya29." + newToken();
        state.getAsJsonObject("google_tokens").add(token, u.get("id"));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3599);
        return o;
    }

    private static JsonObject convertToken(JsonObject in) {
        String token = str(in, "token");
        JsonObject u = null;
        if ("facebook".equals(str(in, "backend"))) u = find("users", "facebook_token", token);
        JsonElement gid = token == null ? null : state.getAsJsonObject("google_tokens").get(token);
        if ("google-oauth2".equals(str(in, "backend")) && gid != null) u = byId("users", gid.getAsLong());
        if (!"convert_token".equals(str(in, "grant_type")) || u == null) throw new Fail(400, "detail", "Invalid credentials given.");
        JsonObject o = issue(u, "Bearer");
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 36000);
        return o;
    }

    private static JsonObject passwordReset(JsonObject in) {
        String email = str(in, "email");
        JsonObject u = find("users", "email", email);
        if (u == null) u = find("users", "username", email);
        if (u == null) throw new Fail(400, "non_field_errors", "There is no account with this e-mail address.");
        JsonObject r = new JsonObject();
        r.addProperty("email", email);
        r.add("user", u.get("id"));
        r.addProperty("time", date(System.currentTimeMillis(), true));
        state.getAsJsonArray("password_resets").add(r);
        return message("Password reset e-mail has been sent.");
    }

    /** The trap stand-in reports in: a TRAP_PROVISIONED log with the current time. */
    private static JsonObject trapReport(JsonObject in) {
        JsonObject t = find("traps", "serial_number", str(in, "serial_number"));
        if (t == null) throw new Fail(404, "detail", "Not found.");
        String now = date(System.currentTimeMillis(), true);
        if (!t.has("trapstatistics")) t.add("trapstatistics", new JsonObject());
        JsonObject stats = t.getAsJsonObject("trapstatistics");
        stats.addProperty("last_report_date", now);
        if (!stats.has("install_date")) stats.addProperty("install_date", now);
        if (str(in, "ssid") != null) t.addProperty("ssid", str(in, "ssid"));
        long seq = 0;
        for (JsonElement e : state.getAsJsonArray("activitylogs")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("trap").getAsLong() == t.get("id").getAsLong()) seq = Math.max(seq, l.has("sequence_number") ? l.get("sequence_number").getAsLong() : 0);
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", nextId("activitylogs"));
        log.add("trap", t.get("id"));
        log.addProperty("sequence_number", seq + 1);
        log.addProperty("activity_type", "1");
        log.addProperty("time_stamp", now);
        log.addProperty("active", true);
        log.addProperty("validated", true);
        for (String[] f : new String[][]{{"kills_present", "kills_present"}, {"temperature", "temperature"},
                {"battery_level", "battery_level"}, {"wireless_network_rssi", "rx_power_level"}}) {
            if (stats.has(f[1])) log.add(f[0], stats.get(f[1]));
        }
        state.getAsJsonArray("activitylogs").add(log);
        return renderLog(log);
    }

    // ---- calls of a signed-in user

    private static JsonObject createPermissions(JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("user", url("users", me.get("id")));
        o.addProperty("created", !me.has("permissions"));
        if (!me.has("permissions")) me.add("permissions", JsonParser.parseString("[\"read\",\"update\",\"delete\"]"));
        o.add("permissions", me.get("permissions"));
        return o;
    }

    private static JsonObject putProfile(JsonObject me, long id, JsonObject in) {
        if (me.get("id").getAsLong() != id) throw new Fail(404, "detail", "Not found.");
        copy(in, me.getAsJsonObject("profile"), PROFILE_FIELDS);
        return renderUser(me);
    }

    private static boolean owns(JsonObject me, JsonObject t) {
        return t.has("owner") && !t.get("owner").isJsonNull() && t.get("owner").getAsLong() == me.get("id").getAsLong();
    }

    private static JsonArray myTraps(JsonObject me) {
        JsonArray a = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("traps")) if (owns(me, e.getAsJsonObject())) a.add(renderTrap(e.getAsJsonObject()));
        return a;
    }

    private static JsonObject myTrap(JsonObject me, long id) {
        JsonObject t = byId("traps", id);
        if (t == null || !owns(me, t)) throw new Fail(404, "detail", "Not found.");
        return t;
    }

    private static JsonObject uninstall(JsonObject me, long id) {
        JsonObject t = myTrap(me, id);
        t.remove("owner");
        t.remove("permission");
        return message("Trap " + str(t, "serial_number") + " was removed from the account.");
    }

    private static JsonObject changeAccess(JsonObject me, long id, JsonObject in) {
        JsonObject t = byId("traps", id);
        if (t == null) throw new Fail(404, "detail", "Not found.");
        if (!str(t, "serial_number").equalsIgnoreCase(String.valueOf(str(in, "serial_number")))) {
            throw new Fail(400, "non_field_errors", "The serial number does not match this trap.");
        }
        if (idOf(str(in, "user_id"), "users") != me.get("id").getAsLong()) {
            throw new Fail(403, "detail", "You do not have permission to perform this action.");
        }
        if (t.has("owner") && !t.get("owner").isJsonNull() && !owns(me, t)) {
            throw new Fail(420, "detail", "This trap is registered to another account.");
        }
        JsonArray permission = in.has("permission") && in.get("permission").isJsonArray() ? in.getAsJsonArray("permission") : new JsonArray();
        for (JsonElement e : permission) {
            if (!e.getAsString().matches("read|update|delete")) throw new Fail(400, "non_field_errors", "Unknown permission: " + e.getAsString());
        }
        t.add("owner", me.get("id"));
        t.add("permission", permission.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("trap", url("traps", t.get("id")));
        o.addProperty("user_id", url("users", me.get("id")));
        o.add("permission", permission);
        return o;
    }

    private static JsonObject postLocation(JsonObject me, long id, JsonObject in) {
        JsonObject t = myTrap(me, id);
        JsonObject l = copy(in, new JsonObject(), LOCATION_FIELDS);
        l.addProperty("id", nextId("locations"));
        l.add("trap", t.get("id"));
        state.getAsJsonArray("locations").add(l);
        t.add("location", l.get("id"));
        return renderLocation(l);
    }

    private static JsonObject putLocation(JsonObject me, long id, JsonObject in) {
        JsonObject l = byId("locations", id);
        if (l == null) throw new Fail(404, "detail", "Not found.");
        myTrap(me, l.get("trap").getAsLong());
        return renderLocation(copy(in, l, LOCATION_FIELDS));
    }

    private static JsonObject checkProvisioning(JsonObject in) {
        JsonObject t = find("traps", "serial_number", str(in, "serial_number"));
        if (t == null) throw new Fail(404, "detail", "No trap with serial number " + str(in, "serial_number") + ".");
        JsonObject o = renderTrap(t);
        o.addProperty("current_time", date(System.currentTimeMillis(), false));
        return o;
    }

    /** Logs of one of my traps (trapId) or of all of them (-1), newest first. */
    private static JsonArray logs(JsonObject me, long trapId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("activitylogs")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject t = byId("traps", l.get("trap").getAsLong());
            if (t != null && owns(me, t) && (trapId < 0 || trapId == l.get("trap").getAsLong())) found.add(l);
        }
        found.sort((a, b) -> String.valueOf(str(b, "time_stamp")).compareTo(String.valueOf(str(a, "time_stamp"))));
        JsonArray a = new JsonArray();
        for (JsonObject l : found) a.add(renderLog(l));
        return a;
    }

    private static JsonObject clearHistory(JsonObject me, long trapId) {
        if (trapId >= 0) myTrap(me, trapId);
        JsonArray all = state.getAsJsonArray("activitylogs");
        int removed = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject l = all.get(i).getAsJsonObject();
            JsonObject t = byId("traps", l.get("trap").getAsLong());
            if (t != null && owns(me, t) && (trapId < 0 || trapId == l.get("trap").getAsLong())) {
                all.remove(i);
                removed++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("deleted", removed);
        return o;
    }
}
