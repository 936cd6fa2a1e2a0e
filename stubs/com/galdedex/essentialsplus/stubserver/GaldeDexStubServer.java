/*
 * Stand-in for the app's own backend: the host behind api/GaldeDexServiceApi (reached through
 * MyApplication.getRetrofit()) and behind R.string.contact_restore_url. That server cannot be
 * reached here, so this one serves the same paths on loopback with the JDK's HTTP server and
 * keeps its data in memory (optionally in a JSON file). Every reply is computed from what earlier
 * calls stored, with the reply codes the app's callers test for.
 *
 * The licence part always refuses: keyregistration.php never answers "#000", a Google purchase is
 * never confirmed and a dealer/referral code is never applied ("0", not available).
 *
 * Base URL: the host root ending in "/" (getBaseUrl()), because some service paths are absolute
 * ("/androidlive/plus/login.php") and some relative ("androidlive/plus/keyregistration.php").
 * Contact restore: <base>androidlive/contact/<imei>.vcf
 *
 * Manual run: java ... GaldeDexStubServer [port, default 8080] [state.json]
 */
package com.galdedex.essentialsplus.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GaldeDexStubServer {

    private static final String PROD_ID = "7";
    private static final String CONTACT_PATH = "/androidlive/contact/";

    private final HttpServer server;
    private final File stateFile;
    private final JsonObject state;

    private GaldeDexStubServer(HttpServer server, File stateFile, JsonObject state) {
        this.server = server;
        this.stateFile = stateFile;
        this.state = state;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Data is kept in memory only. */
    public static GaldeDexStubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(int), and keeps the data in stateFile (read at start, written after each call). */
    public static GaldeDexStubServer start(int port, File stateFile) throws IOException {
        JsonObject state = new JsonObject();
        if (stateFile != null && stateFile.isFile()) {
            state = JsonParser.parseString(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        GaldeDexStubServer stub = new GaldeDexStubServer(http, stateFile, state);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = args.length > 1 ? new File(args[1]) : null;
        GaldeDexStubServer stub = start(port, file);
        System.out.println("GaldeDex stand-in server at " + stub.getBaseUrl() + (file != null ? " (data in " + file + ")" : ""));
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            Request r = new Request(ex);
            synchronized (state) {
                Object reply = route(r);
                code = reply == null ? 404 : 200;
                if (reply instanceof String) type = "text/x-vcard; charset=utf-8";
                out = reply == null ? "{\"error\":\"not found\"}" : reply.toString();
                save();
            }
        } catch (Exception e) {
            code = 500;
            out = "{\"error\":\"" + String.valueOf(e).replace("\\", "\\\\").replace("\"", "'") + "\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Returns a JsonElement (JSON reply), a String (vcf text) or null (404). */
    private Object route(Request r) {
        String path = r.path;
        if (path.startsWith(CONTACT_PATH) && path.endsWith(".vcf")) {
            return restoreContacts(path.substring(CONTACT_PATH.length(), path.length() - 4));
        }
        switch (path) {
            case "/androidlive/plus/login.php": return login(r);
            case "/androidlive/plus/registration.php": return register(r);
            case "/androidlive/plus/keyregistration.php": return licenceKey(r);
            case "/androidlive/register_google_user.php": return googlePurchase(r);
            case "/androidlive/dealer.php": return dealer(r);
            case "/androidlive/login_new.php": return googleLogin(r);
            case "/androidlive/plus/mobile_child.php": return childCode(r);
            case "/androidlive/plus/verify_pin.php": return verifyPin(r);
            case "/androidlive/plus/child_list.php": return childList(r);
            case "/androidlive/plus/child_password.php": return childPassword(r);
            case "/androidlive/plus/parental_control.php": return parentalControl(r);
            case "/androidlive/plus/parent_data.php": return parentData(r);
            case "/androidlive/plus/notify_parent.php": return notifyParent(r);
            case "/androidlive/app_locker.php": return appLockStore(r);
            case "/androidlive/update_details.php": return appLockList(r);
            case "/androidlive/location/locationhist.php": return locationHistory(r);
            case "/androidlive/setting.php": return controllerSetting(r);
            case "/androidlive/lock_tracker/lock_tracer_cloud.php": return lockTracer(r);
            case "/upload.php": return backupUpload(r);
            case "/androidlive/upload_list.php": return backupList(r);
            case "/androidlive/importcontact.php": return storeContacts(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    /** registration.php: "#000" stored, "#006" e-mail taken, "#007" device taken by another e-mail. */
    private JsonElement register(Request r) {
        JsonObject users = map("users");
        String email = r.p("Email");
        String imei = r.p("Imei");
        JsonObject user = blank(email) ? userByImei(imei) : users.getAsJsonObject(key(email));
        String msg;
        if (blank(email)) {
            // Token update (GaldeDexFirebaseInstanceIdService): no e-mail, the device id and uni_fb.
            if (user != null) user.addProperty("uni_fb", r.p("uni_fb"));
            msg = user != null ? "#000" : "#002";
        } else if (user != null) {
            msg = "#006";
        } else if (realImei(imei) && userByImei(imei) != null) {
            msg = "#007";
        } else {
            user = new JsonObject();
            String[][] fields = {{"name", "Name"}, {"password", "Password"}, {"phone", "No"}, {"imei", "Imei"}, {"country_ip", "CountryIP"},
                    {"lat", "Lat"}, {"long", "Long"}, {"uni_fb", "uni_fb"}, {"city", "city"}, {"region", "region"}, {"lang", "lang"}};
            for (String[] f : fields) user.addProperty(f[0], r.p(f[1]));
            user.addProperty("email", email.trim());
            user.addProperty("date", today());
            users.add(key(email), user);
            msg = "#000";
        }
        JsonObject out = field("date", str(user, "date"));
        out.addProperty("days", "0");
        out.addProperty("msg", msg);
        return out;
    }

    /** login.php (User): "000" ok, "002" unknown e-mail, "003" wrong password, "004" no device id. */
    private JsonElement login(Request r) {
        JsonObject user = map("users").getAsJsonObject(key(r.p("username")));
        String status = user == null ? "002" : !str(user, "password").equals(r.p("password")) ? "003" : blank(r.p("Imei")) ? "004" : "000";
        JsonObject out = "000".equals(status) ? account(user) : new JsonObject();
        out.addProperty("status", status);
        return out;
    }

    /** login_new.php (GoogleLoginUser): "000" known, "001" new user, "002" not an e-mail. */
    private JsonElement googleLogin(Request r) {
        String email = r.p("email");
        JsonObject user = map("users").getAsJsonObject(key(email));
        String status = blank(email) || !email.contains("@") ? "002" : user == null ? "001" : "000";
        JsonObject out = new JsonObject();
        out.add("login_response", field("status", status));
        if ("000".equals(status)) {
            if (!blank(r.p("unifb"))) user.addProperty("uni_fb", r.p("unifb"));
            out.add("data", account(user));
        }
        return out;
    }

    /** The account fields of a login reply. No licence is ever granted, so no key and no days. */
    private static JsonObject account(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("email", str(user, "email"));
        out.addProperty("name", str(user, "name"));
        out.addProperty("password", str(user, "password"));
        out.addProperty("phone", str(user, "phone"));
        out.addProperty("serialkey", "");
        out.addProperty("licence", "0");
        out.addProperty("expire_days", "0");
        return out;
    }

    // ---------------------------------------------------------------- licence (always refused)

    /** keyregistration.php (LicenceKeyModel): never "#000". "#004" wrong product, "#002" unknown e-mail, else "#005" bad key. */
    private JsonElement licenceKey(Request r) {
        String msg;
        if (!PROD_ID.equals(r.p("ProdID"))) msg = "#004";
        else if (!map("users").has(key(r.p("Email")))) msg = "#002";
        else msg = "#005";
        JsonObject out = new JsonObject();
        out.addProperty("msg", msg);
        out.addProperty("days", "0");
        return out;
    }

    /** register_google_user.php (GPurchasePOJO): a purchase is never confirmed. */
    private JsonElement googlePurchase(Request r) {
        return field("msg", "#005");
    }

    /** dealer.php (DealerResponse): "0", not available. */
    private JsonElement dealer(Request r) {
        return field("message", "0");
    }

    // ---------------------------------------------------------------- parental control

    /** mobile_child.php: the child device posts its code; controllerStatus "0" stored, "1" missing data. */
    private JsonElement childCode(Request r) {
        String pin = r.p("pin");
        boolean ok = !blank(pin) && !blank(r.p("imei"));
        if (ok) {
            JsonObject child = new JsonObject();
            child.addProperty("imei", r.p("imei"));
            child.addProperty("email", r.p("email"));
            map("child_codes").add(pin.trim(), child);
        }
        return status(ok ? "0" : "1");
    }

    /**
     * verify_pin.php, body {"pin","imei" (parent),"child_name"}: a known code is used up and the child
     * joins the parent's list. result[0] status, [1] imei, [2] URL, [3] username, [4] password.
     */
    private JsonElement verifyPin(Request r) {
        JsonObject b = r.json();
        JsonElement code = map("child_codes").remove(str(b, "pin").trim());
        JsonArray result = new JsonArray();
        JsonObject out = new JsonObject();
        out.add("result", result);
        if (code == null) {
            result.add(status("1"));
            return out;
        }
        JsonObject child = code.getAsJsonObject();
        String imei = str(child, "imei");
        String email = str(child, "email");
        JsonArray list = children(str(b, "imei"));
        JsonObject entry = null;
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) entry = e.getAsJsonObject();
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("id", nextId());
            list.add(entry);
        }
        entry.addProperty("child_name", str(b, "child_name"));
        entry.addProperty("email", email);
        entry.addProperty("imei", imei);
        result.add(status("0"));
        result.add(field("imei", imei));
        result.add(field("URL", childUrl(imei)));
        result.add(field("username", email));
        result.add(field("password", childPasswordOf(email)));
        return out;
    }

    /** child_list.php, body {"parent_imei","id","status"}: status 1 deletes child id first. Reply status "2" parent, "3" child, "1" neither. */
    private JsonElement childList(Request r) {
        JsonObject b = r.json();
        String parent = str(b, "parent_imei");
        JsonArray list = children(parent);
        if ("1".equals(str(b, "status"))) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (str(list.get(i).getAsJsonObject(), "id").equals(str(b, "id"))) list.remove(i);
            }
        }
        String role = list.size() > 0 ? "2" : childEntry(parent) != null ? "3" : "1";
        JsonObject out = new JsonObject();
        out.addProperty("status", role);
        out.add("child_data", list);
        return out;
    }

    /** child_password.php, body {"imei"}: the child's space URL and password; 404 for an unknown child. */
    private JsonElement childPassword(Request r) {
        String imei = str(r.json(), "imei");
        JsonObject child = childEntry(imei);
        if (child == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("URL", childUrl(imei));
        out.addProperty("password", childPasswordOf(str(child, "email")));
        return out;
    }

    /** parental_control.php (UpdateFencingEntity): status "2" deletes id, a known id is updated, else added. Reply: that pair's fences. */
    private JsonElement parentalControl(Request r) {
        JsonObject f = r.json();
        JsonArray fences = list("fences");
        String id = str(f, "id");
        int found = -1;
        for (int i = 0; i < fences.size(); i++) {
            if (!blank(id) && str(fences.get(i).getAsJsonObject(), "id").equals(id)) found = i;
        }
        if ("2".equals(str(f, "status"))) {
            if (found >= 0) fences.remove(found);
        } else {
            JsonObject fence = found >= 0 ? fences.get(found).getAsJsonObject() : new JsonObject();
            for (String k : new String[]{"parent_imei", "parent_email", "parent_mobile", "child_imei", "child_lat", "child_long", "circle_radius", "child_address"}) fence.addProperty(k, str(f, k));
            if (found < 0) {
                fence.addProperty("id", nextId());
                fence.addProperty("date", today());
                fences.add(fence);
            }
        }
        return fencesOf(str(f, "parent_imei"), str(f, "child_imei"));
    }

    /** parent_data.php, body {"parent_imei","child_imei"}: that pair's fences. */
    private JsonElement parentData(Request r) {
        JsonObject b = r.json();
        return fencesOf(str(b, "parent_imei"), str(b, "child_imei"));
    }

    /** notify_parent.php: a geofence event (any text) is stored. */
    private JsonElement notifyParent(Request r) {
        JsonObject event = new JsonObject();
        event.addProperty("event", r.text());
        event.addProperty("date", now());
        list("events").add(event);
        return status("0");
    }

    // ---------------------------------------------------------------- device data

    /** app_locker.php, body {"imei","AppList":[...]}: entries are merged by package name. */
    private JsonElement appLockStore(Request r) {
        JsonObject b = r.json();
        JsonArray stored = appList(str(b, "imei"));
        if (b.has("AppList") && b.get("AppList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("AppList")) {
                String pkg = packageOf(e);
                for (int i = stored.size() - 1; i >= 0 && pkg != null; i--) {
                    if (pkg.equals(packageOf(stored.get(i)))) stored.remove(i);
                }
                stored.add(e);
            }
        }
        return appLockList(r);
    }

    /** update_details.php, body {"imei"} (AppListMain): the stored list. */
    private JsonElement appLockList(Request r) {
        JsonObject out = new JsonObject();
        out.add("AppList", appList(str(r.json(), "imei")));
        return out;
    }

    /** locationhist.php: POST TrackingDataToSend appends tracking_list under user_info's imei (or email); GET ?imei= lists it. */
    private JsonElement locationHistory(Request r) {
        JsonObject all = map("locations");
        if ("GET".equals(r.method)) return all.has(r.p("imei")) ? all.get(r.p("imei")) : new JsonArray();
        JsonObject b = r.json();
        JsonObject info = b.has("user_info") && b.get("user_info").isJsonObject() ? b.getAsJsonObject("user_info") : new JsonObject();
        String owner = !blank(str(info, "imei")) ? str(info, "imei") : str(info, "email");
        if (!all.has(owner)) all.add(owner, new JsonArray());
        if (b.has("tracking_list") && b.get("tracking_list").isJsonArray()) {
            all.getAsJsonArray(owner).addAll(b.getAsJsonArray("tracking_list"));
        }
        return status("0");
    }

    /** setting.php: POST DeviceHealthUpdateResponse {imei, action, updateInfo} keeps action → updateInfo; GET ?imei= lists them. */
    private JsonElement controllerSetting(Request r) {
        JsonObject all = map("settings");
        if ("GET".equals(r.method)) return all.has(r.p("imei")) ? all.get(r.p("imei")) : new JsonObject();
        JsonObject b = r.json();
        String imei = str(b, "imei");
        if (blank(imei) || blank(str(b, "action"))) return status("1");
        if (!all.has(imei)) all.add(imei, new JsonObject());
        all.getAsJsonObject(imei).addProperty(str(b, "action"), str(b, "updateInfo"));
        return status("0");
    }

    /** lock_tracer_cloud.php (form): the photo record is stored; the reply lists that device's photos. */
    private JsonElement lockTracer(Request r) {
        JsonObject photo = new JsonObject();
        for (String k : new String[]{"email", "imei", "file_name", "lat", "long", "image_time"}) photo.addProperty(k, r.p(k));
        JsonArray photos = list("lock_tracer");
        photos.add(photo);
        JsonArray mine = new JsonArray();
        for (JsonElement e : photos) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "email").equals(r.p("email")) && str(o, "imei").equals(r.p("imei"))) mine.add(o);
        }
        JsonObject out = status("0");
        out.add("photos", mine);
        return out;
    }

    /** upload.php (multipart + query email, imei, file_name, file_size, file_hash): each file part is stored. */
    private JsonElement backupUpload(Request r) {
        JsonArray backups = list("backups");
        for (Map.Entry<String, byte[]> part : r.files) {
            JsonObject entry = new JsonObject();
            entry.addProperty("email", r.p("email"));
            entry.addProperty("imei", r.p("imei"));
            entry.addProperty("file_name", !blank(r.p("file_name")) ? r.p("file_name") : part.getKey());
            entry.addProperty("file_size", !blank(r.p("file_size")) ? r.p("file_size") : String.valueOf(part.getValue().length));
            entry.addProperty("file_hash", r.p("file_hash"));
            entry.addProperty("date", now());
            entry.addProperty("data", Base64.getEncoder().encodeToString(part.getValue()));
            backups.add(entry);
        }
        return field("upload file status", r.files.isEmpty() ? "no file" : "success");
    }

    /** upload_list.php?email=&Imei= (BackupDataHistoryPOJO): that account's uploads, without the data. */
    private JsonElement backupList(Request r) {
        JsonArray entries = new JsonArray();
        for (JsonElement e : list("backups")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "email").equals(r.p("email")) && str(o, "imei").equals(r.p("Imei"))) {
                JsonObject copy = o.deepCopy();
                copy.remove("data");
                entries.add(copy);
            }
        }
        JsonObject out = new JsonObject();
        out.add("all_entry", entries);
        return out;
    }

    /** importcontact.php?imei= with form field contact: the vcf text is kept for the restore URL. */
    private JsonElement storeContacts(Request r) {
        boolean ok = !blank(r.p("imei")) && !blank(r.p("contact"));
        if (ok) map("contacts").addProperty(r.p("imei"), r.p("contact"));
        return status(ok ? "0" : "1");
    }

    /** /androidlive/contact/<id>.vcf: the stored vcf text, 404 if none. */
    private String restoreContacts(String id) {
        JsonObject contacts = map("contacts");
        return contacts.has(id) ? contacts.get(id).getAsString() : null;
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject map(String name) {
        if (!state.has(name)) state.add(name, new JsonObject());
        return state.getAsJsonObject(name);
    }

    private JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private JsonArray children(String parentImei) {
        JsonObject all = map("children");
        if (!all.has(parentImei)) all.add(parentImei, new JsonArray());
        return all.getAsJsonArray(parentImei);
    }

    private JsonArray appList(String imei) {
        JsonObject all = map("app_locks");
        if (!all.has(imei)) all.add(imei, new JsonArray());
        return all.getAsJsonArray(imei);
    }

    /** The child entry (of any parent) with this device id, or null. */
    private JsonObject childEntry(String childImei) {
        for (Map.Entry<String, JsonElement> p : map("children").entrySet()) {
            for (JsonElement c : p.getValue().getAsJsonArray()) {
                if (!blank(childImei) && str(c.getAsJsonObject(), "imei").equals(childImei)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByImei(String imei) {
        for (Map.Entry<String, JsonElement> u : map("users").entrySet()) {
            if (!blank(imei) && str(u.getValue().getAsJsonObject(), "imei").equals(imei)) return u.getValue().getAsJsonObject();
        }
        return null;
    }

    private String childPasswordOf(String email) {
        JsonObject user = map("users").getAsJsonObject(key(email));
        return user != null ? str(user, "password") : "";
    }

    /** The child's space: its location history on this server. */
    private String childUrl(String imei) {
        return getBaseUrl() + "androidlive/location/locationhist.php?imei=" + imei;
    }

    private JsonArray fencesOf(String parentImei, String childImei) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("fences")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "parent_imei").equals(parentImei) && str(o, "child_imei").equals(childImei)) out.add(o);
        }
        return out;
    }

    private String nextId() {
        int id = state.has("next_id") ? state.get("next_id").getAsInt() + 1 : 1;
        state.addProperty("next_id", id);
        return String.valueOf(id);
    }

    private void save() throws IOException {
        if (stateFile != null) Files.write(stateFile.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The value of the first member whose name mentions "package". */
    private static String packageOf(JsonElement e) {
        if (!e.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            if (m.getKey().toLowerCase(Locale.ROOT).contains("package") && m.getValue().isJsonPrimitive()) return m.getValue().getAsString();
        }
        return null;
    }

    private static JsonObject status(String code) {
        return field("controllerStatus", code);
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A device id that identifies a device (not empty, not the all-zero "unknown" id). */
    private static boolean realImei(String imei) {
        return !blank(imei) && !imei.matches("[0\\-]+");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---------------------------------------------------------------- requests

    /** Query string, form or multipart fields (@Query, @Field, @Part), the raw body (@Body) and file parts. */
    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>(); // file name, bytes
        final byte[] body;
        final String contentType;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            parseForm(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/")) {
                parseMultipart();
            }
        }

        /** A parameter, "" when it was not sent. */
        String p(String name) {
            return params.getOrDefault(name, "");
        }

        /** The @Body text. Sent through Gson instead of a scalars converter, it arrives as a quoted JSON string. */
        String text() {
            String raw = new String(body, StandardCharsets.UTF_8).trim();
            if (raw.startsWith("\"")) {
                try {
                    return JsonParser.parseString(raw).getAsString();
                } catch (RuntimeException e) {
                    return raw;
                }
            }
            return raw;
        }

        /** The @Body as a JSON object (an empty one if it is not JSON). */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart() {
            int b = contentType.indexOf("boundary=");
            if (b < 0) return;
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headersEnd = indexOf(body, headerEnd, start);
                int next = indexOf(body, delimiter, start);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int dataStart = headersEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // drop the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) files.add(new AbstractMap.SimpleEntry<>(fileName, data));
                else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attribute(String headers, String attr) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
