/*
 * Stand-in for the app's JSON API, for tests and local runs only: not the real service.
 * A small HTTP server on 127.0.0.1 that answers the paths the app posts to from an
 * in-memory copy of data.json (this package), which every instance loads fresh, so instances share
 * nothing. Success is 200 with the JSON the app's ApiResult* classes parse; failure is 400 (404 for
 * an unknown path) with {"message": "..."}. GET /img/... answers a small one-colour PNG.
 */
package stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each /api/ request has its path trimmed of extra slashes and its JSON body parsed; the body is
 * then stored in bodies and routed to a handler while the lock on data is held, so a caller
 * holding data() itself keeps every answer waiting. Handlers read and change the shared data tree
 * in place, so users, tokens, verification codes, carts, orders and transfers carry over between
 * requests to one instance. A login or an account removal needs a code from the matching verify
 * path first, and checkCode uses it up. Errors become ApiError statuses, or 500 for any other
 * runtime error, and every answer has its /img/ strings made absolute before it is sent.
 */
public final class ApiServer {

    private static final List<String> PLATFORMS = Arrays.asList("taobao", "jingdong", "pinduoduo");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> bodies = new HashMap<String, JsonObject>();
    private final Random random = new Random();

    private ApiServer() throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/img/", this::handleImage);
        server.start();
    }

    /** Starts a server on any free port. */
    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base the app's ApiRequester takes, e.g. "http://127.0.0.1:8080/api/". */
    public String baseUrl() {
        return origin() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state (data.json plus what requests stored); tests may read and change it. */
    public JsonObject data() {
        return data;
    }

    /** Body of the most recent request to the given path, or null if none came. */
    public JsonObject lastBody(String path) {
        synchronized (data) {
            return bodies.get(path);
        }
    }

    // ---- HTTP ----

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IOException("stubs/data.json is not on the class path");
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+", "/").replaceAll("^/|/$", "");
        int status = 200;
        JsonObject answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new ApiError(405, "METHOD_NOT_ALLOWED");
            JsonObject body = parseBody(exchange.getRequestBody());
            synchronized (data) {
                bodies.put(path, body);
                answer = route(path, body);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = message("SERVER_ERROR " + e);
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(absolute(answer)).getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", bytes);
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(text);
            if (body.isJsonObject()) return body.getAsJsonObject();
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "INVALID_REQUEST");
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        // One colour per image name; a size suffix the app appends ("_310x310.jpg") keeps it.
        String name = exchange.getRequestURI().getPath().split("_")[0];
        send(exchange, 200, "image/png", png(32, 32, name.hashCode() & 0xffffff | 0x404040));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Copy of the answer with image paths ("/img/...") made absolute with this server's address. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(absolute(item));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(origin() + element.getAsString());
        }
        return element;
    }

    // ---- routing ----

    private JsonObject route(String path, JsonObject body) {
        switch (path) {
            case "config/get": return configGet(body);
            case "account/login/mobile/verify": return loginVerify(body);
            case "account/login/mobile": return loginMobile(body);
            case "account/login/token":
            case "account/update": return profileAnswer(auth(body), str(body, "apiToken"));
            case "account/logout": return logout(body, false);
            case "account/logout/all": return logout(body, true);
            case "account/remove/verify": return removeVerify(body);
            case "account/remove": return remove(body);
            case "account/referrer/change": return referrerChange(body);
            case "account/alipay/change": return alipayChange(body);
            case "redbag/list": return redbagList(body);
            case "transfer/list": return transferList(body);
            case "transfer/add": return transferAdd(body);
            case "cart/list": return cartList(body);
            case "cart/remove": return cartRemove(body);
            case "pasteboard/guess": return pasteboardGuess(body);
            default: break;
        }
        int slash = path.indexOf('/');
        String platform = slash < 0 ? "" : path.substring(0, slash);
        if (PLATFORMS.contains(platform)) {
            switch (path.substring(slash + 1)) {
                case "top/category/list":
                    if (!platformData(platform).has("categories")) break;
                    JsonObject categories = new JsonObject();
                    categories.add("categories", platformData(platform).get("categories"));
                    return categories;
                case "top/item/list": return topItemList(platform, body);
                case "search":
                    if (platform.equals("jingdong")) break;
                    return search(platform, body);
                case "item/click": return itemClick(platform, body);
                case "order/list": return orderList(platform, body);
                case "order/bind": return orderBind(platform, body);
                default: break;
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    // ---- config and accounts ----

    private JsonObject configGet(JsonObject body) {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        JsonObject release = data.getAsJsonObject("androidRelease");
        // The update prompt is offered only to versions older than the data's release.
        if (release != null && num(body, "version") < num(release, "versionCode")) {
            config.add("androidUpdate", without(release, "versionCode"));
        }
        JsonObject answer = new JsonObject();
        answer.add("config", config);
        return answer;
    }

    private JsonObject loginVerify(JsonObject body) {
        String number = str(body, "mobileNumber");
        if (number == null || !number.matches("1\\d{10}")) throw new ApiError(400, "INVALID_MOBILE_NUMBER");
        return issueCode("login:" + countryCode(body) + ":" + number);
    }

    private JsonObject loginMobile(JsonObject body) {
        String countryCode = countryCode(body);
        String number = str(body, "mobileNumber");
        checkCode("login:" + countryCode + ":" + number, str(body, "mobileVerifyCode"));
        JsonObject user = null;
        for (JsonObject each : objects(users())) {
            if (number.equals(str(each, "mobileNumber")) && countryCode.equals(str(each, "mobileCountryCode"))) user = each;
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uniqueId", "u" + UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("mobileCountryCode", countryCode);
            user.addProperty("mobileNumber", number);
            user.add("alipayAccount", JsonNull.INSTANCE);
            user.add("alipayRealName", JsonNull.INSTANCE);
            user.add("referrer", JsonNull.INSTANCE);
            user.addProperty("isAdmin", false);
            for (String list : new String[] {"tokens", "redbags", "transfers", "carts"}) user.add(list, new JsonArray());
            users().add(user);
        }
        String token = "token-" + UUID.randomUUID();
        user.getAsJsonArray("tokens").add(token);
        return profileAnswer(user, token);
    }

    private JsonObject logout(JsonObject body, boolean all) {
        JsonObject user = auth(body);
        JsonArray tokens = user.getAsJsonArray("tokens");
        if (all) {
            user.add("tokens", new JsonArray());
        } else {
            tokens.remove(new JsonPrimitive(str(body, "apiToken")));
        }
        return result("OK");
    }

    private JsonObject removeVerify(JsonObject body) {
        return issueCode("remove:" + str(auth(body), "uniqueId"));
    }

    private JsonObject remove(JsonObject body) {
        JsonObject user = auth(body);
        String uniqueId = str(user, "uniqueId");
        checkCode("remove:" + uniqueId, str(body, "mobileVerifyCode"));
        users().remove(user);
        for (String platform : PLATFORMS) {
            for (JsonObject order : objects(orders(platform))) {
                if (uniqueId.equals(str(order, "owner"))) order.add("owner", JsonNull.INSTANCE);
            }
        }
        return result("OK");
    }

    private JsonObject referrerChange(JsonObject body) {
        JsonObject user = auth(body);
        if (str(user, "referrer") != null) throw new ApiError(400, "REFERRER_ALREADY_SET");
        String number = str(body, "referrerMobileNumber");
        JsonObject referrer = findUser("mobileNumber", number == null ? "" : number.trim());
        if (referrer == null) throw new ApiError(400, "REFERRER_USER_NOT_FOUND");
        String uniqueId = str(user, "uniqueId");
        if (referrer == user) throw new ApiError(400, "REFERRER_USER_IS_MYSELF");
        Set<String> seen = new HashSet<String>();
        for (String up = str(referrer, "referrer"); up != null && seen.add(up); ) {
            if (up.equals(uniqueId)) throw new ApiError(400, "REFERRER_ANCESTOR_IS_MYSELF");
            JsonObject ancestor = findUser("uniqueId", up);
            up = ancestor == null ? null : str(ancestor, "referrer");
        }
        user.addProperty("referrer", str(referrer, "uniqueId"));
        // The referrer is rewarded with the configured number of redbags.
        JsonObject template = data.getAsJsonObject("referrerRedbag");
        ZonedDateTime now = now();
        for (int i = 0; i < num(data.getAsJsonObject("config"), "referrerRedbagCount"); i++) {
            JsonObject redbag = without(template, "days");
            redbag.addProperty("effective_time", format(now));
            redbag.addProperty("expire_time", format(now.plusDays((long) num(template, "days"))));
            referrer.getAsJsonArray("redbags").add(redbag);
        }
        return profileAnswer(user, str(body, "apiToken"));
    }

    private JsonObject alipayChange(JsonObject body) {
        JsonObject user = auth(body);
        String account = str(body, "alipayAccount");
        if (account == null || account.trim().isEmpty()) throw new ApiError(400, "INVALID_ALIPAY_ACCOUNT");
        String realName = str(body, "alipayRealName");
        user.addProperty("alipayAccount", account.trim());
        user.addProperty("alipayRealName", realName == null ? "" : realName.trim());
        return profileAnswer(user, str(body, "apiToken"));
    }

    // ---- redbags, transfers, carts ----

    private JsonObject redbagList(JsonObject body) {
        JsonObject user = auth(body);
        JsonObject answer = profileAnswer(user, str(body, "apiToken"));
        answer.add("redbags", user.get("redbags"));
        return answer;
    }

    private JsonObject transferList(JsonObject body) {
        JsonObject user = auth(body);
        List<JsonObject> transfers = objects(user.getAsJsonArray("transfers"));
        transfers.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonObject answer = profileAnswer(user, str(body, "apiToken"));
        answer.add("transfers", array(transfers));
        return answer;
    }

    /** Requests a transfer of all ready cashback to the user's Alipay account. */
    private JsonObject transferAdd(JsonObject body) {
        JsonObject user = auth(body);
        if (str(user, "alipayAccount") == null || str(user, "alipayAccount").isEmpty()) throw new ApiError(400, "ALIPAY_ACCOUNT_NOT_SET");
        double ready = cashbackReady(user);
        if (ready <= 0 || ready < num(data.getAsJsonObject("config"), "transferMinimum")) throw new ApiError(400, "CASHBACK_NOT_ENOUGH");
        JsonObject transfer = new JsonObject();
        transfer.addProperty("alipayAccount", str(user, "alipayAccount"));
        transfer.addProperty("alipayRealName", str(user, "alipayRealName"));
        transfer.addProperty("amount", ready);
        transfer.addProperty("created_at", format(now()));
        transfer.add("transferTime", JsonNull.INSTANCE);
        transfer.add("transferError", JsonNull.INSTANCE);
        user.getAsJsonArray("transfers").add(transfer);
        return new JsonObject();
    }

    private JsonObject cartList(JsonObject body) {
        JsonArray carts = new JsonArray();
        for (JsonObject entry : objects(auth(body).getAsJsonArray("carts"))) {
            JsonObject item = findItem(str(entry, "type"), str(entry, "item_id"));
            if (item == null) continue;
            JsonObject cart = new JsonObject();
            cart.addProperty("type", str(entry, "type"));
            for (String field : new String[] {"item_id", "title", "image", "seller_name", "price", "coupon_amount", "cashback_amount"}) {
                cart.add(field, item.get(field));
            }
            carts.add(cart);
        }
        JsonObject answer = new JsonObject();
        answer.add("carts", carts);
        return answer;
    }

    private JsonObject cartRemove(JsonObject body) {
        JsonArray carts = auth(body).getAsJsonArray("carts");
        for (JsonObject entry : objects(carts)) {
            if (String.valueOf(str(entry, "type")).equals(str(body, "type")) && String.valueOf(str(entry, "item_id")).equals(str(body, "item_id"))) {
                carts.remove(entry);
                return new JsonObject();
            }
        }
        throw new ApiError(400, "CART_ITEM_NOT_FOUND");
    }

    // ---- catalogue ----

    private JsonObject topItemList(String platform, JsonObject body) {
        String category = str(body, "top_category_name");
        List<JsonObject> matches = new ArrayList<JsonObject>();
        for (JsonObject item : objects(platformData(platform).getAsJsonArray("items"))) {
            if (category == null || category.isEmpty() || category.equals(str(item, "category"))) matches.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", page(matches, offset(body)));
        return answer;
    }

    /** Items whose title or seller contains the query (any case), or whose id is the query. */
    private JsonObject search(String platform, JsonObject body) {
        String query = str(body, "query") == null ? "" : str(body, "query").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<JsonObject>();
        for (JsonObject item : objects(platformData(platform).getAsJsonArray("items"))) {
            if (str(item, "title").toLowerCase(Locale.ROOT).contains(query) || str(item, "seller_name").toLowerCase(Locale.ROOT).contains(query)
                    || query.equals(str(item, "item_id"))) {
                matches.add(item);
            }
        }
        int offset = offset(body);
        JsonObject answer = new JsonObject();
        answer.add("items", page(matches, offset));
        answer.addProperty("has_more", offset + pageSize() < matches.size());
        return answer;
    }

    /** The item (query = its id) with its promotion link; {} when the id is unknown. */
    private JsonObject itemClick(String platform, JsonObject body) {
        JsonObject item = findItem(platform, str(body, "query"));
        JsonObject answer = new JsonObject();
        if (item != null) answer.add("item", promoted(platform, item));
        return answer;
    }

    /**
     * Guesses the platform from words or link parts in the text (data "guess") and the item from
     * an item id or a full title in it. Answers {type, taobaoItem|jingdongItem|pinduoduoItem};
     * a recognised platform without a known item answers only its type; nothing recognised, type "".
     */
    private JsonObject pasteboardGuess(JsonObject body) {
        String text = str(body, "query") == null ? "" : str(body, "query");
        String lower = text.toLowerCase(Locale.ROOT);
        List<String> named = new ArrayList<String>();
        for (String platform : PLATFORMS) {
            for (JsonElement word : data.getAsJsonObject("guess").getAsJsonArray(platform)) {
                if (lower.contains(word.getAsString().toLowerCase(Locale.ROOT)) && !named.contains(platform)) named.add(platform);
            }
        }
        JsonObject answer = new JsonObject();
        for (String platform : named.isEmpty() ? PLATFORMS : named) {
            for (JsonObject item : objects(platformData(platform).getAsJsonArray("items"))) {
                boolean idFound = false;
                for (Matcher m = Pattern.compile("\\d+").matcher(text); m.find(); ) idFound |= m.group().equals(str(item, "item_id"));
                if (idFound || text.contains(str(item, "title"))) {
                    answer.addProperty("type", platform);
                    answer.add(platform + "Item", promoted(platform, item));
                    return answer;
                }
            }
        }
        answer.addProperty("type", named.isEmpty() ? "" : named.get(0));
        return answer;
    }

    private JsonObject promoted(String platform, JsonObject item) {
        JsonObject copy = without(item, "category");
        JsonObject promotion = data.getAsJsonObject("promotion");
        String id = str(item, "item_id");
        if (platform.equals("pinduoduo")) {
            JsonObject urls = new JsonObject();
            urls.addProperty("url", str(promotion, platform).replace("{id}", id));
            urls.addProperty("url_app", str(promotion, "pinduoduoApp").replace("{id}", id));
            copy.add("urls", urls);
        } else {
            copy.addProperty("url", str(promotion, platform).replace("{id}", id));
        }
        return copy;
    }

    private JsonArray page(List<JsonObject> items, int offset) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + pageSize(); i++) page.add(without(items.get(i), "category"));
        return page;
    }

    private int pageSize() {
        return (int) num(data.getAsJsonObject("settings"), "pageSize");
    }

    private static int offset(JsonObject body) {
        return Math.max(0, (int) num(body, "offset"));
    }

    private JsonObject findItem(String platform, String itemId) {
        if (!PLATFORMS.contains(platform) || itemId == null) return null;
        for (JsonObject item : objects(platformData(platform).getAsJsonArray("items"))) {
            if (itemId.trim().equals(str(item, "item_id"))) return item;
        }
        return null;
    }

    // ---- orders ----

    private JsonObject orderList(String platform, JsonObject body) {
        JsonObject user = auth(body);
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject order : objects(orders(platform))) {
            if (str(user, "uniqueId").equals(str(order, "owner"))) own.add(without(order, "owner"));
        }
        own.sort((a, b) -> str(b, "order_create_time").compareTo(str(a, "order_create_time")));
        JsonObject answer = profileAnswer(user, str(body, "apiToken"));
        answer.add("orders", array(own));
        return answer;
    }

    private JsonObject orderBind(String platform, JsonObject body) {
        JsonObject user = auth(body);
        String orderId = str(body, "orderId") == null ? "" : str(body, "orderId").trim();
        for (JsonObject order : objects(orders(platform))) {
            if (!orderId.equals(str(order, "orderId"))) continue;
            String owner = str(order, "owner");
            if (owner != null && !owner.equals(str(user, "uniqueId"))) throw new ApiError(400, "ORDER_BIND_BY_OTHERS");
            order.addProperty("owner", str(user, "uniqueId"));
            return new JsonObject();
        }
        throw new ApiError(400, "ORDER_NOT_FOUND");
    }

    // ---- users and profiles ----

    /** The user the body's uniqueId and apiToken name. */
    private JsonObject auth(JsonObject body) {
        JsonObject user = findUser("uniqueId", str(body, "uniqueId"));
        if (user == null) throw new ApiError(400, "USER_NOT_FOUND");
        String token = str(body, "apiToken");
        if (token == null || !user.getAsJsonArray("tokens").contains(new JsonPrimitive(token))) throw new ApiError(400, "INVALID_TOKEN");
        return user;
    }

    /** {profile} in the UserProfile shape; cashback is computed from the user's orders and transfers. */
    private JsonObject profileAnswer(JsonObject user, String token) {
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"uniqueId", "mobileCountryCode", "mobileNumber", "alipayAccount", "alipayRealName", "isAdmin"}) {
            profile.add(field, user.get(field));
        }
        profile.addProperty("apiToken", token);
        profile.addProperty("hasReferrer", str(user, "referrer") != null);
        for (String platform : PLATFORMS) {
            double[] cashback = cashback(platform, str(user, "uniqueId"));
            profile.addProperty(platform + "CashbackLocked", cashback[0]);
            profile.addProperty(platform + "CashbackReady", cashback[1]);
        }
        profile.addProperty("cashbackTransferred", transferred(user));
        JsonObject answer = new JsonObject();
        answer.add("profile", profile);
        return answer;
    }

    /**
     * {locked, ready} of one platform: WAITING orders and FINISHED ones whose unlock time is still
     * ahead are locked; other FINISHED orders are ready; ERROR and INVALID ones count nothing.
     */
    private double[] cashback(String platform, String uniqueId) {
        double locked = 0;
        double ready = 0;
        for (JsonObject order : objects(orders(platform))) {
            if (!uniqueId.equals(str(order, "owner"))) continue;
            String category = str(order, "statusCategory");
            if ("WAITING".equals(category) || "FINISHED".equals(category) && isFuture(str(order, "cashbackUnlockTime"))) {
                locked += num(order, "cashback");
            } else if ("FINISHED".equals(category)) {
                ready += num(order, "cashback");
            }
        }
        return new double[] {round(locked), round(ready)};
    }

    /** Transfers made or queued; failed ones (transferError) gave the money back. */
    private static double transferred(JsonObject user) {
        double sum = 0;
        for (JsonObject transfer : objects(user.getAsJsonArray("transfers"))) {
            if (str(transfer, "transferError") == null) sum += num(transfer, "amount");
        }
        return round(sum);
    }

    private double cashbackReady(JsonObject user) {
        double ready = 0;
        for (String platform : PLATFORMS) ready += cashback(platform, str(user, "uniqueId"))[1];
        return round(ready - transferred(user));
    }

    private JsonObject issueCode(String key) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        data.getAsJsonObject("codes").addProperty(key, code);
        JsonObject answer = new JsonObject();
        answer.addProperty("interval", (int) num(data.getAsJsonObject("settings"), "verifyInterval"));
        answer.addProperty("mobileVerifyCode", code);
        return answer;
    }

    /** Checks and uses up the code issued for the key. */
    private void checkCode(String key, String code) {
        JsonObject codes = data.getAsJsonObject("codes");
        if (code == null || !code.trim().equals(str(codes, key))) throw new ApiError(400, "INVALID_VERIFY_CODE");
        codes.remove(key);
    }

    private static String countryCode(JsonObject body) {
        String countryCode = str(body, "mobileCountryCode");
        return countryCode == null || countryCode.isEmpty() ? "86" : countryCode;
    }

    private JsonArray users() {
        return data.getAsJsonArray("users");
    }

    private JsonObject findUser(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject user : objects(users())) {
            if (value.equals(str(user, field))) return user;
        }
        return null;
    }

    private JsonObject platformData(String platform) {
        return data.getAsJsonObject(platform);
    }

    private JsonArray orders(String platform) {
        return data.getAsJsonObject("orders").getAsJsonArray(platform);
    }

    // ---- small helpers ----

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) array.add(object);
        return array;
    }

    private static JsonObject without(JsonObject object, String key) {
        JsonObject copy = object.deepCopy();
        copy.remove(key);
        return copy;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static JsonObject result(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", text);
        return answer;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Times are ISO zoned texts at +08:00, as the data's. */
    private static ZonedDateTime now() {
        return ZonedDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS);
    }

    private static String format(ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static boolean isFuture(String time) {
        try {
            return time != null && ZonedDateTime.parse(time, DateTimeFormatter.ISO_ZONED_DATE_TIME).isAfter(ZonedDateTime.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** A w x h PNG of one RGB colour. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0); // no filter
            for (int x = 0; x < width; x++) {
                deflater.write(rgb >> 16);
                deflater.write(rgb >> 8);
                deflater.write(rgb);
            }
        }
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(width);
        headerOut.writeInt(height);
        headerOut.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.writeInt(content.length);
        out.write(typeBytes);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /** A failure answered as {"message": ...} with the status. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
