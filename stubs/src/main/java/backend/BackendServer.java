/*
 * Stand-in for the app's backend (the service behind api.ApiServices), which can't be had.
 * A small in-memory HTTP server written from the app's calls (../shared/ref/server.md): it
 * answers under /dratavio (and at /) on 127.0.0.1, keeps users, tokens, balances, ads, polls,
 * campaigns, redemptions and coupons in memory and answers from what it was sent.
 * Start: java -cp target/classes:<gson jar> backend.BackendServer <port>  (0 = any free port).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {

    private static final String PREFIX = "/dratavio";
    private static final String[][] OPERATORS = {
            {"VIVO", "10.00", "15.00", "20.00"}, {"TIM", "10.00", "15.00", "20.00"},
            {"OI", "10.00", "20.00"}, {"CLARO", "10.00", "15.00", "20.00"}};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> ads = new LinkedHashMap<>();
    private final Map<Long, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Long, JsonObject> polls = new LinkedHashMap<>();
    private final Map<Long, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<Long, Delivery> deliveries = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> places = new HashMap<>();
    private final JsonArray hotspots = new JsonArray();
    private final List<JsonObject> redemptions = new ArrayList<>();
    private final List<String> outbox = new ArrayList<>();
    private long nextId = 1000;
    private long clockTolerance = 600;
    private int dailyAdLimit = 20;
    private String newVersion, minimumVersion, updateMessage;

    /** One user: the public fields the app reads, plus what the server keeps about them. */
    private static class Account {
        long id, carrierId, balance, earned, invitedBy;
        int birthYear;
        String name, email, phone, areaCode, gender, token, salt, hash, inviteCode;
        boolean complete = true;
        JsonObject device, lastSync;
        final List<Delivery> adDeliveries = new ArrayList<>();
        final Set<Long> viewedAds = new LinkedHashSet<>(), doneVideos = new LinkedHashSet<>();
        final Map<Long, List<Integer>> adEvents = new HashMap<>();
        final Map<Long, String> pollStatus = new HashMap<>(), cpiStatus = new HashMap<>();
        final Map<Long, Long> pollResponses = new LinkedHashMap<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<String> ticketReplies = new ArrayList<>();
        Delivery video, cpi;
    }

    /** An ad, video or install campaign handed to a user, open until the user reports it. */
    private static class Delivery {
        long id, userId, itemId, deliveredAt, ttlMinutes;
        boolean open = true;
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- content and settings put in by tests or the start -------------------------------------

    /** Adds a user as POST /users would; returns its id. */
    public synchronized long addUser(String name, String email, String areaCode, String phone,
                                     long carrierId, String password) {
        Account a = newAccount(password);
        a.name = name;
        a.email = email;
        a.areaCode = areaCode;
        a.phone = phone;
        a.carrierId = carrierId;
        return a.id;
    }

    /** A banner ad; its image is served by this server. reward = points for a view. */
    public synchronized void addAd(long id, String title, String link, String phone,
                                   boolean directLink, long reward, long ttlMinutes) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("title", title);
        ad.addProperty("link", link);
        ad.addProperty("phone", phone);
        ad.addProperty("image", baseUrl() + "/static/ads/" + id + ".png");
        ad.addProperty("direct_link", directLink);
        ad.addProperty("reward", reward);
        ad.addProperty("ttl", ttlMinutes);
        files.put("/static/ads/" + id + ".png", image(320, 100, new Color(0x1E88E5 ^ (int) (id * 0x3355))));
        ads.put(id, ad);
    }

    /** A video ad; the given bytes are served as its video file. */
    public synchronized void addVideoAd(long id, String title, String extension, long userValue,
                                        long ttlMinutes, byte[] video) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("title", title);
        v.addProperty("video_url", baseUrl() + "/static/videos/" + id + "." + extension);
        v.addProperty("time_to_live", ttlMinutes);
        v.addProperty("user_value", userValue);
        v.addProperty("extension", extension);
        files.put("/static/videos/" + id + "." + extension, video);
        videos.put(id, v);
    }

    /** A poll container as the app receives it: id, title, user_value, time_to_live, polls, rule. */
    public synchronized void addPollContainer(String json) {
        JsonObject container = new JsonParser().parse(json).getAsJsonObject();
        polls.put(container.get("id").getAsLong(), container);
    }

    /** An app-install campaign; its icon is served by this server. */
    public synchronized void addCpiCampaign(long id, String appName, String appPackage,
                                            long valuePerInstall, long minutesToInstall) {
        JsonObject c = new JsonObject();
        c.addProperty("app_name", appName);
        c.addProperty("app_package", appPackage);
        c.addProperty("value_per_install", valuePerInstall);
        c.addProperty("icon_url", baseUrl() + "/static/cpi/" + id + ".png");
        c.addProperty("minutes_to_install", minutesToInstall);
        files.put("/static/cpi/" + id + ".png", image(96, 96, new Color(0x43A047)));
        campaigns.put(id, c);
    }

    public synchronized void addHotspot(String name, double latitude, double longitude, float radius) {
        JsonObject h = new JsonObject();
        h.addProperty("name", name);
        h.addProperty("latitude", latitude);
        h.addProperty("longitude", longitude);
        h.addProperty("radius", radius);
        hotspots.add(h);
    }

    /** A code coupon of a user. status: 0 used, 1 unused (listed as active), 2 expired. */
    public synchronized void addCoupon(String email, long id, String title, String code, int status,
                                       Date expiration) {
        Account a = byEmail(email);
        JsonObject c = coupon(id, 1, status == 1 ? "Cupom disponível" : "Cupom", status, title, a.id);
        c.addProperty("code", code);
        if (expiration != null) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            c.addProperty("expiration_date", iso.format(expiration));
        }
        a.coupons.add(c);
    }

    /** Marks a redemption (transaction id "tx_…") done or rejected. */
    public synchronized void finishRedemption(String transactionId, boolean done) {
        for (JsonObject r : redemptions)
            if (r.get("tx").getAsString().equals(transactionId))
                r.addProperty("status", done ? 0 : 1);
    }

    /** How far (seconds) the device clock may be off before /sync answers code 4. */
    public synchronized void setClockTolerance(long seconds) {
        clockTolerance = seconds;
    }

    public synchronized void setDailyAdLimit(int limit) {
        dailyAdLimit = limit;
    }

    /** The update notice of /sync: required when the app's version is below minimumVersion. */
    public synchronized void setUpdate(String newVersion, String minimumVersion, String message) {
        this.newVersion = newVersion;
        this.minimumVersion = minimumVersion;
        this.updateMessage = message;
    }

    public synchronized void setBalance(String email, long points) {
        byEmail(email).balance = points;
    }

    public synchronized void setProfileComplete(String email, boolean complete) {
        byEmail(email).complete = complete;
    }

    public synchronized void setInvitedBy(String friendEmail, String inviterEmail) {
        byEmail(friendEmail).invitedBy = byEmail(inviterEmail).id;
    }

    // ---- what the server received ---------------------------------------------------------------

    public synchronized long userId(String email) {
        return byEmail(email).id;
    }

    public synchronized String token(String email) {
        return byEmail(email).token;
    }

    public synchronized long balance(String email) {
        return byEmail(email).balance;
    }

    /** Event types (0 VIEW, 1 CLICK, ...) reported for an ad. */
    public synchronized List<Integer> adEvents(String email, long adId) {
        List<Integer> events = byEmail(email).adEvents.get(adId);
        return events == null ? new ArrayList<Integer>() : events;
    }

    /** "open", "answered", "expired", or null if the container was never handed out. */
    public synchronized String pollStatus(String email, long containerId) {
        return byEmail(email).pollStatus.get(containerId);
    }

    /** The answers received: poll id to choice id. */
    public synchronized Map<Long, Long> pollResponses(String email) {
        return new LinkedHashMap<>(byEmail(email).pollResponses);
    }

    /** "open", "clicked", "installed", "already_installed", "expired", or null. */
    public synchronized String cpiStatus(String email, long campaignId) {
        return byEmail(email).cpiStatus.get(campaignId);
    }

    /** The last /sync request body of a user (location, device time, version, reports). */
    public synchronized JsonObject lastSync(String email) {
        return byEmail(email).lastSync;
    }

    public synchronized JsonObject device(String email) {
        return byEmail(email).device;
    }

    public synchronized List<String> ticketReplies(String email) {
        return new ArrayList<>(byEmail(email).ticketReplies);
    }

    /** E-mail addresses that asked for a password reset. */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    /** Ends a request with an HTTP status and a JSON body. */
    private static class Reply extends RuntimeException {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, long code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(PREFIX + "/") || path.equals(PREFIX))
                path = path.substring(PREFIX.length());
            synchronized (this) {
                if (path.startsWith("/static/") && files.containsKey(path)) {
                    out = files.get(path);
                    type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    out = route(ex.getRequestMethod() + " " + path, ex).toString()
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Reply r) {
            status = r.status;
            out = r.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = error(500, 500, String.valueOf(e)).body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String call, HttpExchange ex) throws IOException {
        JsonObject body = readBody(ex);
        switch (call) {
            case "POST /sign_in":
                return signIn(body);
            case "POST /users":
                return createUser(body);
            case "GET /phone-operators/list":
                return operators();
            case "PUT /users/me/password":
                return updatePassword(auth(ex, body), body);
            case "POST /users/me/upgrade":
                return upgrade(body);
            case "PUT /users/me":
                return updateProfile(auth(ex, body), body);
            case "GET /advertisements/locations":
                auth(ex, body);
                return envelope(0, "locations", hotspots);
            case "GET /advideo":
                auth(ex, body);
                return envelope(0, "result", values(videos));
            case "POST /transactions/add":
                return redeem(auth(ex, body), body);
            case "POST /forgot-password":
                return forgotPassword(body);
            case "GET /user/coupon":
                return coupons(auth(ex, body));
            case "PUT /users/me/gcm_token":
                return gcmToken(auth(ex, body), body);
            case "POST /sync":
                return sync(auth(ex, body), body);
            case "POST /users/me/invite_link":
                return inviteLink(auth(ex, body));
            case "POST /uservoice_reply":
                return ticketReply(auth(ex, body), body);
            case "GET /users/me/invited_friends":
                return invitedFriends(auth(ex, body));
            default:
                throw error(404, 404, "not found");
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; )
                bytes.write(buf, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty())
            return new JsonObject();
        try {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject())
                return json.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw error(400, 1, "malformed body");
    }

    /** The user of the token in the header, else the query, else the body; 401 otherwise. */
    private Account auth(HttpExchange ex, JsonObject body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        String query = ex.getRequestURI().getRawQuery();
        if (token == null && query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith("token="))
                    token = URLDecoder.decode(pair.substring(6), "UTF-8");
        if (token == null)
            token = str(body, "token");
        for (Account a : users.values())
            if (a.token.equals(token))
                return a;
        throw error(401, 401, "invalid token");
    }

    // ---- accounts -------------------------------------------------------------------------------

    private JsonObject signIn(JsonObject body) {
        String login = str(body, "login"), password = str(body, "password");
        if (isEmpty(login) || isEmpty(password))
            throw error(400, 1, "invalid parameter");
        String digits = login.replaceAll("\\D", "");
        for (Account a : users.values()) {
            boolean match = login.equalsIgnoreCase(a.email)
                    || (!digits.isEmpty() && (digits.equals(a.areaCode + a.phone) || digits.equals(a.phone)));
            if (match && a.hash.equals(hash(password, a.salt))) {
                storeDevice(a, body);
                return result(a.complete ? 0 : 3, userJson(a));
            }
        }
        // 403, not 401: the JVM's HttpURLConnection, which the app's Retrofit uses in tests and the
        // start, drops the body of a 401 answer to a streamed POST, and the app reads code 2 there.
        throw error(403, 2, "wrong login or password");
    }

    private JsonObject createUser(JsonObject body) {
        if (isEmpty(str(body, "password")))
            throw error(400, 1, "invalid parameter");
        Account a = newAccount(str(body, "password"));
        try {
            applyProfile(a, body);
        } catch (Reply r) {
            users.remove(a.id);
            throw r;
        }
        a.balance = Math.min(Math.max(num(body, "balance"), 0), 2);
        storeDevice(a, body);
        return result(0, userJson(a));
    }

    private JsonObject updateProfile(Account a, JsonObject body) {
        applyProfile(a, body);
        a.complete = true;
        storeDevice(a, body);
        return result(0, userJson(a));
    }

    /** Validates the profile fields of a POST /users or PUT /users/me body and stores them. */
    private void applyProfile(Account a, JsonObject body) {
        String name = str(body, "name"), email = str(body, "email"), gender = str(body, "gender");
        String area = str(body, "phone_area_code"), phone = str(body, "phone");
        long carrier = num(body, "carrier_id"), birthYear = num(body, "birth_year");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (isEmpty(name) || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || area == null || !area.matches("[1-9][1-9]") || phone == null || !phone.matches("\\d{8,9}")
                || carrier < 1 || carrier > OPERATORS.length || birthYear < 1000 || year - birthYear < 18)
            throw error(400, 1, "invalid parameter");
        for (Account other : users.values()) {
            if (other == a || other.email == null)
                continue;
            if (other.email.equalsIgnoreCase(email))
                throw error(409, 4, "e-mail already taken");
            if ((other.areaCode + other.phone).equals(area + phone))
                throw error(409, 5, "phone already taken");
        }
        a.name = name;
        a.email = email;
        a.areaCode = area;
        a.phone = phone;
        a.carrierId = carrier;
        a.gender = gender;
        a.birthYear = (int) birthYear;
    }

    private JsonObject updatePassword(Account a, JsonObject body) {
        String newPassword = str(body, "new_password");
        if (!a.hash.equals(hash(String.valueOf(str(body, "password")), a.salt)))
            throw error(403, 2, "wrong password");
        if (isEmpty(newPassword))
            throw error(400, 1, "invalid password");
        a.hash = hash(newPassword, a.salt);
        JsonObject result = new JsonObject();
        result.addProperty("token", a.token);
        return result(0, result);
    }

    private JsonObject upgrade(JsonObject body) {
        String token = str(body, "token");
        for (Account a : users.values()) {
            if (a.token.equals(token)) {
                storeDevice(a, body);
                return result(0, userJson(a));
            }
        }
        throw error(401, 1, "unknown token");
    }

    private JsonObject forgotPassword(JsonObject body) {
        String email = str(body, "email");
        if (isEmpty(email))
            throw error(400, 1, "invalid parameter");
        for (Account a : users.values()) {
            if (email.equalsIgnoreCase(a.email)) {
                outbox.add(a.email);
                return result(0, null);
            }
        }
        throw error(404, 1, "e-mail not registered");
    }

    private JsonObject gcmToken(Account a, JsonObject body) {
        if (a.device == null)
            a.device = new JsonObject();
        a.device.addProperty("gcm_token", str(body, "gcm_token"));
        a.device.addProperty("imei", str(body, "imei"));
        return result(0, null);
    }

    private Account newAccount(String password) {
        Account a = new Account();
        a.id = users.size() + 1;
        a.token = randomHex(16);
        a.salt = randomHex(16);
        a.hash = hash(password, a.salt);
        a.inviteCode = randomHex(3).toUpperCase();
        users.put(a.id, a);
        return a;
    }

    private static void storeDevice(Account a, JsonObject body) {
        if (body.has("device") && body.get("device").isJsonObject())
            a.device = body.getAsJsonObject("device");
    }

    private static JsonObject userJson(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("_id", a.id);
        u.addProperty("name", a.name);
        u.addProperty("email", a.email);
        u.addProperty("phone", a.phone);
        u.addProperty("phone_area_code", a.areaCode);
        u.addProperty("carrier_id", a.carrierId);
        u.addProperty("token", a.token);
        u.addProperty("balance", a.balance);
        u.addProperty("gender", a.gender);
        u.addProperty("birth_year", a.birthYear);
        return u;
    }

    // ---- reference data, redemption, coupons, social -------------------------------------------

    private static JsonObject operators() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < OPERATORS.length; i++) {
            JsonObject op = new JsonObject();
            op.addProperty("_id", i + 1);
            op.addProperty("name", OPERATORS[i][0]);
            JsonArray values = new JsonArray();
            for (int j = 1; j < OPERATORS[i].length; j++)
                values.add(new JsonPrimitive(OPERATORS[i][j]));
            op.add("values", values);
            list.add(op);
        }
        return envelope(0, "result", list);
    }

    private JsonObject redeem(Account a, JsonObject body) {
        long carrier = num(body, "carrier_id");
        String value = str(body, "value");
        String[] operator = carrier < 1 || carrier > OPERATORS.length ? null : OPERATORS[(int) carrier - 1];
        if (operator == null || !Arrays.asList(operator).subList(1, operator.length).contains(value))
            throw error(400, 1, "invalid operator or value");
        long points = Math.round(Double.parseDouble(value) * 100);
        if (a.balance < points)
            throw error(200, 1, "insufficient balance");
        a.balance -= points;
        String phone = String.valueOf(str(body, "phone_area_code")) + str(body, "phone");
        JsonObject r = new JsonObject();
        r.addProperty("tx", String.format("tx_%06d", redemptions.size() + 1));
        r.addProperty("id", ++nextId);
        r.addProperty("user", a.id);
        r.addProperty("status", 2);
        r.addProperty("title", "Recarga " + operator[0] + " R$ " + value.replace('.', ','));
        r.addProperty("phone", phone);
        redemptions.add(r);
        JsonObject tx = new JsonObject();
        tx.addProperty("_id", r.get("tx").getAsString());
        tx.addProperty("done", false);
        tx.addProperty("value", points);
        tx.addProperty("client", String.valueOf(a.id));
        tx.addProperty("phone", phone);
        tx.addProperty("phoneOperator", operator[0]);
        JsonObject response = result(0, userJson(a));
        response.add("transaction", tx);
        return response;
    }

    private static JsonObject coupon(long id, int typeCode, String description, int status,
                                     String title, long userId) {
        JsonObject type = new JsonObject();
        type.addProperty("type_code", typeCode);
        type.addProperty("description", description);
        type.addProperty("status", status);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.add("type", type);
        c.addProperty("title", title);
        c.addProperty("user_id", userId);
        return c;
    }

    private JsonObject coupons(Account a) {
        JsonArray active = new JsonArray(), inactive = new JsonArray();
        String[] states = {"Recarga concluída", "Recarga recusada", "Recarga em processamento"};
        for (JsonObject r : redemptions) {
            if (r.get("user").getAsLong() != a.id)
                continue;
            int status = r.get("status").getAsInt();
            JsonObject c = coupon(r.get("id").getAsLong(), 0, states[status], status,
                    r.get("title").getAsString(), a.id);
            c.addProperty("description", "Pedido de recarga");
            c.addProperty("redeem_phone", r.get("phone").getAsString());
            (status == 2 ? active : inactive).add(c);
        }
        for (JsonObject c : a.coupons)
            (c.getAsJsonObject("type").get("status").getAsInt() == 1 ? active : inactive).add(c);
        JsonObject response = new JsonObject();
        response.add("active", active);
        response.add("inactive", inactive);
        return response;
    }

    private JsonObject inviteLink(Account a) {
        JsonObject response = result(0, null);
        response.addProperty("result", baseUrl() + "/invite/" + a.inviteCode);
        return response;
    }

    private JsonObject invitedFriends(Account a) {
        JsonArray friends = new JsonArray();
        for (Account f : users.values()) {
            if (f.invitedBy != a.id)
                continue;
            JsonObject friend = new JsonObject();
            friend.addProperty("full_phone", f.areaCode + f.phone);
            friend.addProperty("name", f.name);
            friend.addProperty("has_invite_bonus", f.earned >= 50);
            friend.addProperty("fund", f.earned);
            friend.addProperty("email", f.email);
            friends.add(friend);
        }
        return envelope(0, "result", friends);
    }

    private JsonObject ticketReply(Account a, JsonObject body) {
        String text = str(body, "text");
        if (isEmpty(text))
            throw error(400, 1, "empty reply");
        a.ticketReplies.add(text);
        JsonObject result = new JsonObject();
        result.addProperty("ticket_number", num(body, "ticket_number"));
        return result(0, result);
    }

    // ---- /sync ----------------------------------------------------------------------------------

    private JsonObject sync(Account a, JsonObject body) {
        long now = System.currentTimeMillis();
        a.lastSync = body;
        long stateId = place(num(body, "state_id"), "state", str(body, "state_name"));
        long cityId = place(num(body, "city_id"), "city/" + stateId, str(body, "city_name"));

        JsonObject response = new JsonObject();
        takeReports(a, body, response);

        if (Math.abs(num(body, "unix_time") - now / 1000) > clockTolerance) {
            response = new JsonObject();
            response.addProperty("code", 4);
            response.addProperty("message", "device clock is wrong");
            response.addProperty("time_to_live", 5);
            response.addProperty("user_fund", a.balance);
            response.addProperty("city_id", cityId);
            response.addProperty("state_id", stateId);
            return response;
        }

        int code = 0;
        long ttl = 15;
        boolean sent = false, holdsAd = false;
        Delivery last = a.adDeliveries.isEmpty() ? null : a.adDeliveries.get(a.adDeliveries.size() - 1);
        if (last != null && last.open && now < last.deliveredAt + last.ttlMinutes * 60000) {
            holdsAd = true;
        } else if (deliveredToday(a, now) >= dailyAdLimit) {
            code = 1;
            Calendar midnight = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            midnight.setTimeInMillis(now);
            midnight.set(Calendar.HOUR_OF_DAY, 24);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            ttl = Math.max(1, (midnight.getTimeInMillis() - now) / 60000);
        } else {
            code = 2;
            for (JsonObject ad : ads.values()) {
                long id = ad.get("id").getAsLong();
                if (a.viewedAds.contains(id))
                    continue;
                Delivery d = deliver(a, id, ad.get("ttl").getAsLong(), now);
                a.adDeliveries.add(d);
                JsonObject sentAd = new JsonObject();
                for (String key : new String[]{"id", "title", "link", "image", "phone", "direct_link"})
                    sentAd.add(key, ad.get(key));
                response.add("advertisement", sentAd);
                response.addProperty("ad_event_id", d.id);
                ttl = Math.max(1, d.ttlMinutes);
                sent = true;
                code = 0;
                break;
            }
        }

        if (a.video == null) {
            for (JsonObject v : videos.values()) {
                long id = v.get("id").getAsLong();
                if (!a.doneVideos.contains(id)) {
                    a.video = deliver(a, id, v.get("time_to_live").getAsLong(), now);
                    response.add("video_ad", v);
                    sent = true;
                    break;
                }
            }
        }

        for (Map.Entry<Long, JsonObject> p : polls.entrySet()) {
            String status = a.pollStatus.get(p.getKey());
            if (status == null || status.equals("open")) {
                a.pollStatus.put(p.getKey(), "open");
                response.add("poll_container", p.getValue());
                sent = true;
                break;
            }
        }

        if (a.cpi == null) {
            for (long id : campaigns.keySet()) {
                if (!a.cpiStatus.containsKey(id)) {
                    a.cpi = deliver(a, id, campaigns.get(id).get("minutes_to_install").getAsLong(), now);
                    a.cpiStatus.put(id, "open");
                    break;
                }
            }
        }
        if (a.cpi != null) {
            JsonObject c = new JsonObject();
            c.addProperty("cpi_campaign_event_id", a.cpi.id);
            c.addProperty("user_id", String.valueOf(a.id));
            for (Map.Entry<String, JsonElement> e : campaigns.get(a.cpi.itemId).entrySet())
                c.add(e.getKey(), e.getValue());
            response.add("cpi_campaign", c);
            sent = true;
        }

        if (!sent && !holdsAd && !a.complete)
            code = 3;
        if (newVersion != null) {
            JsonObject update = new JsonObject();
            String version = str(body, "version");
            update.addProperty("required", minimumVersion != null && compareVersions(version, minimumVersion) < 0);
            update.addProperty("new_version", newVersion);
            update.addProperty("message", updateMessage);
            response.add("update", update);
        }
        response.addProperty("code", code);
        response.addProperty("message", code == 0 ? "ok" : code == 1 ? "limit reached" : code == 2 ? "no ad" : "user not upgraded");
        response.addProperty("time_to_live", ttl);
        response.addProperty("user_fund", a.balance);
        response.addProperty("city_id", cityId);
        response.addProperty("state_id", stateId);
        return response;
    }

    /** Takes the banner, video, poll and install reports of a sync, each at most once. */
    private void takeReports(Account a, JsonObject body, JsonObject response) {
        Delivery ad = deliveries.get(num(body, "ad_event_id"));
        if (ad != null && ad.open && ad.userId == a.id && ad.itemId == num(body, "advertisement_id")) {
            ad.open = false;
            if (!bool(body, "advertisement_expired") && body.has("events")) {
                List<Integer> events = new ArrayList<>();
                for (JsonElement e : body.getAsJsonArray("events"))
                    events.add(e.getAsJsonObject().get("event_type").getAsInt());
                a.adEvents.put(ad.itemId, events);
                if (events.contains(0)) {
                    a.viewedAds.add(ad.itemId);
                    credit(a, ads.get(ad.itemId).get("reward").getAsLong());
                }
            }
        }

        long videoId = num(body, "video_ad_id");
        if (videoId > 0 && a.video != null && a.video.itemId == videoId) {
            if (!bool(body, "video_ad_expired"))
                credit(a, videos.get(videoId).get("user_value").getAsLong());
            a.doneVideos.add(videoId);
            a.video = null;
        }

        if (body.has("poll_answers") && body.get("poll_answers").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("poll_answers")) {
                JsonObject answer = e.getAsJsonObject();
                long containerId = num(answer, "poll_container_id");
                if (!"open".equals(a.pollStatus.get(containerId)))
                    continue;
                if (bool(answer, "expired")) {
                    a.pollStatus.put(containerId, "expired");
                    continue;
                }
                Map<Long, Set<Long>> choices = new HashMap<>();
                for (JsonElement p : polls.get(containerId).getAsJsonArray("polls")) {
                    Set<Long> ids = new LinkedHashSet<>();
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("choices"))
                        ids.add(c.getAsJsonObject().get("id").getAsLong());
                    choices.put(p.getAsJsonObject().get("id").getAsLong(), ids);
                }
                if (answer.has("poll_responses") && answer.get("poll_responses").isJsonArray()) {
                    for (JsonElement r : answer.getAsJsonArray("poll_responses")) {
                        long pollId = num(r.getAsJsonObject(), "poll_id");
                        long choiceId = num(r.getAsJsonObject(), "choice_id");
                        if (choices.containsKey(pollId) && choices.get(pollId).contains(choiceId))
                            a.pollResponses.put(pollId, choiceId);
                    }
                }
                a.pollStatus.put(containerId, "answered");
                credit(a, num(polls.get(containerId), "user_value"));
            }
        }

        JsonObject event = body.has("cpi_campaign_event") && body.get("cpi_campaign_event").isJsonObject()
                ? body.getAsJsonObject("cpi_campaign_event") : null;
        String type = event == null ? null : str(event, "event_type");
        if (type != null && a.cpi != null && a.cpi.id == num(event, "id")) {
            long campaignId = a.cpi.itemId;
            if (type.equals("clicked")) {
                a.cpiStatus.put(campaignId, "clicked");
            } else if (type.equals("installed") || type.equals("already_installed") || type.equals("expired")) {
                long credits = type.equals("installed") ? num(campaigns.get(campaignId), "value_per_install") : 0;
                credit(a, credits);
                a.cpiStatus.put(campaignId, type);
                a.cpi = null;
                JsonObject result = new JsonObject();
                result.addProperty("credits", credits);
                result.addProperty("status", type);
                response.add("cpi_campaign_event", result);
            }
        }
    }

    private Delivery deliver(Account a, long itemId, long ttlMinutes, long now) {
        Delivery d = new Delivery();
        d.id = ++nextId;
        d.userId = a.id;
        d.itemId = itemId;
        d.ttlMinutes = ttlMinutes;
        d.deliveredAt = now;
        deliveries.put(d.id, d);
        return d;
    }

    private static int deliveredToday(Account a, long now) {
        int count = 0;
        for (Delivery d : a.adDeliveries)
            if (d.deliveredAt / 86400000L == now / 86400000L)
                count++;
        return count;
    }

    private static void credit(Account a, long points) {
        a.balance += points;
        a.earned += points;
    }

    /** The id of a state or city: the one the app sent, else found or made from its name. */
    private long place(long id, String kind, String name) {
        if (id != 0 || isEmpty(name))
            return id;
        String key = kind + "/" + name.trim().toLowerCase();
        if (!places.containsKey(key))
            places.put(key, (long) places.size() + 1);
        return places.get(key);
    }

    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    // ---- helpers --------------------------------------------------------------------------------

    private Account byEmail(String email) {
        for (Account a : users.values())
            if (email.equalsIgnoreCase(a.email))
                return a;
        throw new IllegalArgumentException("no user " + email);
    }

    private static JsonObject result(long code, JsonElement result) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", code == 0 ? "ok" : "profile not updated");
        if (result != null)
            response.add("result", result);
        return response;
    }

    private static JsonObject envelope(long code, String key, JsonArray list) {
        JsonObject response = result(code, null);
        response.add(key, list);
        return response;
    }

    private static JsonArray values(Map<Long, JsonObject> map) {
        JsonArray list = new JsonArray();
        for (JsonObject o : map.values())
            list.add(o);
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            StringBuilder s = new StringBuilder();
            for (byte x : h)
                s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid placeholder PNG, served with its length. */
    private static byte[] image(int width, int height, Color color) {
        try {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++)
                for (int y = 0; y < height; y++)
                    img.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
