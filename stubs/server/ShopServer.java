/*
 * A STAND-IN for the bookstore's shop server and for its payment gateway, not the real thing. The
 * app's own server cannot be had, so tests and the launcher run the app against this one.
 *
 * It serves every path that the app calls at the root of http://127.0.0.1:PORT/ (the app's BASE_URL),
 * keeps its state (users, catalogue, wishlists, carts, addresses, orders, returns, cancellations,
 * notifications) in memory, seeded from seed.json beside this file, and computes each reply from
 * that state and the request. Besides the shop API it serves:
 *  - transaction/initTrans: the payment gateway stand-in. It decrypts enc_val with the private half
 *    of the key that RSA/GetRSA handed out for that order and answers a declined page, or, once a
 *    test has called setGatewayPaid(true), a page saying the transaction "is  Successful".
 *  - branch/v1/url: the link endpoint for io.branch; it answers a short URL made from the request.
 *    Branch calls only https URLs, so branch/... is also served over https on a second port
 *    (branchUrl(), the app's bookstore.branch_url), with the self-signed key for 127.0.0.1 in
 *    branch-tls.p12, made with: keytool -genkeypair -alias stub -keyalg RSA -keysize 2048
 *    -validity 36500 -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -storetype PKCS12
 *    -keystore branch-tls.p12 -storepass bookstore. A client trusts the server by taking that file
 *    as its trust store. branch/v1/install and branch/v1/open start the Branch session that a
 *    link request needs, with ids made from the request.
 *  - img/...: every image URL, answered with placeholder.png.
 * Run it alone with the README's command (port from the property bookstore.port, default 8080).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private final String apiKey = System.getProperty("bookstore.api_key", "YOUR_API_KEY");
    private final byte[] placeholder;
    /** All shop state: the parsed seed file, changed in place by the requests. */
    private JSONObject db;
    /** Gateway key pair per order_no, made by RSA/GetRSA. */
    private final Map<String, KeyPair> gatewayKeys = new HashMap<>();
    private boolean gatewayPaid;

    private ShopServer(int port) throws IOException {
        placeholder = readFile("placeholder.png");
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(pool);
        https.createContext("/branch/", this::handle);
        https.start();
    }

    /** TLS with the stand-in's self-signed key (branch-tls.p12). */
    private static SSLContext tls() {
        try {
            char[] password = "bookstore".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(readFile("branch-tls.p12")), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load branch-tls.p12", e);
        }
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the shop server stand-in", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The https base URL of the io.branch endpoints, for Branch.setAPIUrl. */
    public String branchUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/branch/";
    }

    /** Reseeds all state from seed.json; the gateway forgets its keys and answers unpaid again. */
    public synchronized void reset() {
        try {
            db = new JSONObject(new String(readFile("seed.json"), UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException("seed.json is not valid JSON", e);
        }
        gatewayKeys.clear();
        gatewayPaid = false;
    }

    /** Makes the gateway stand-in answer paid (true) or declined (false, the default). */
    public synchronized void setGatewayPaid(boolean paid) {
        gatewayPaid = paid;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer server = start(Integer.parseInt(System.getProperty("bookstore.port", "8080")));
        System.out.println("Shop server stand-in running at http://127.0.0.1:" + server.port() + "/");
        System.out.println("io.branch endpoints at " + server.branchUrl());
    }

    /** Reads a file of this package: from the class path, else from stubs/server under the working directory. */
    private static byte[] readFile(String name) {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            if (in != null) {
                return in.readAllBytes();
            }
            return Files.readAllBytes(Path.of("stubs", "server", name));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (path.startsWith("img/")) {
                send(ex, "image/png", placeholder);
            } else if (path.equals("transaction/initTrans")) {
                String page;
                synchronized (this) {
                    page = gateway(parseForm(body));
                }
                send(ex, "text/html; charset=utf-8", page.getBytes(UTF_8));
            } else if (path.equals("branch/v1/url")) {
                sendJson(ex, shortLink(body, ex));
            } else if (path.equals("branch/v1/install") || path.equals("branch/v1/open")) {
                sendJson(ex, branchSession(body, ex));
            } else {
                // GET: the query string only; POST: the form body only.
                Map<String, String> p = parseForm(method.equals("GET") ? ex.getRequestURI().getRawQuery() : body);
                JSONObject reply;
                if (!apiKey.equals(ex.getRequestHeaders().getFirst("api-key"))) {
                    reply = fail("Invalid API key");
                } else {
                    synchronized (this) {
                        reply = route(method + " " + path, p, "http://127.0.0.1:" + port() + "/");
                    }
                }
                sendJson(ex, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, fail("Server error: " + e));
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return map;
    }

    private JSONObject route(String call, Map<String, String> p, String base) throws JSONException {
        switch (call) {
            case "POST users/login": return login(p, base);
            case "POST users/profile": return profile(p, base);
            case "POST products": return products(p, base);
            case "GET Productbyid": return productById(p, base);
            case "GET Productwithhomelist": return homeSections(base);
            case "GET Slider": return slider(base);
            case "POST SearchProduct": return suggestions(p);
            case "GET variants": return variants(p);
            case "GET categories": return categories(base);
            case "GET Categoryproduct": return subcategories(p, base);
            case "GET brands": return brands(base);
            case "GET wishlists": return wishlist(p, base);
            case "POST wishlists": return wishlistAdd(p);
            case "POST wishlists/deleteWishlist": return wishlistDelete(p);
            case "GET cart": return cart(p, base);
            case "POST cart": return cartSet(p);
            case "POST cart/delete_product": return cartDelete(p);
            case "GET addresses": return addresses(p);
            case "POST addresses": return addressSave(p);
            case "POST addresses/get_default_address": return defaultAddress(p);
            case "POST addresses/delete": return addressDelete(p);
            case "GET states": return ok("States", db.getJSONObject("states"));
            case "POST Checkout_before": return checkoutBefore(p);
            case "GET RSA/GetRSA": return rsaKey(p);
            case "POST Checkout_success": return checkoutSuccess(p);
            case "GET orders": return orders(p, base);
            case "POST Product_cancel": return cancelOrder(p);
            case "POST Product_Return": return returnOrder(p);
            case "GET Product_Return_List": return orderSummaries(p, o -> o.optJSONArray("returns").length() > 0);
            case "GET Product_cancel_list": return orderSummaries(p, o -> o.optString("delivery_status").equals("cancelled"));
            case "POST PushNotification/get_notification": return notifications(p);
            case "POST PushNotification/clear_notification": return notificationDelete(p);
            default: return fail("Unknown request: " + call);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject o = ok(message);
        o.put("data", data);
        return o;
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", true).put("message", message);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", false).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The trimmed parameter, "" when absent. */
    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    /** A filter counts when it is present and neither "" nor "0". */
    private static boolean given(Map<String, String> p, String key) {
        return !v(p, key).isEmpty() && !v(p, key).equals("0");
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static double round2(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String img(String base, String name) {
        return base + "img/" + name;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** The rows of a table, as a list one can filter and sort (the objects themselves, not copies). */
    private List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = db.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private void removeRows(String table, Predicate<JSONObject> match) throws JSONException {
        JSONArray kept = new JSONArray();
        for (JSONObject row : rows(table)) {
            if (!match.test(row)) {
                kept.put(row);
            }
        }
        db.put(table, kept);
    }

    private String nextId(String table) throws JSONException {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, number(row.getString("id"), 0));
        }
        return String.valueOf(max + 1);
    }

    private static List<String> strings(JSONObject o, String key) throws JSONException {
        JSONArray array = o.getJSONArray(key);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private JSONObject user(String id) throws JSONException {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    private JSONObject product(String id) throws JSONException {
        return find("products", "id", id);
    }

    private String brandName(JSONObject product) throws JSONException {
        JSONObject brand = find("brands", "id", product.getString("brand_id"));
        return brand == null ? "" : brand.getString("name");
    }

    private boolean inWishlist(String userId, String productId) throws JSONException {
        for (JSONObject w : rows("wishlists")) {
            if (w.getString("user_id").equals(userId) && w.getString("product_id").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- users

    private static JSONObject userJson(JSONObject u, String base, boolean withPhone) throws JSONException {
        JSONObject o = new JSONObject()
                .put("id", u.getString("id"))
                .put("first_name", u.getString("first_name"))
                .put("last_name", u.getString("last_name"))
                .put("email", u.getString("email"));
        if (withPhone) {
            o.put("phone", u.getString("phone"));
        }
        String avatar = u.getString("avatar");
        return o.put("avatar", avatar.isEmpty() ? "" : img(base, avatar));
    }

    private JSONObject login(Map<String, String> p, String base) throws JSONException {
        if (v(p, "email").isEmpty() || v(p, "password").isEmpty()) {
            return fail("Please enter email and password");
        }
        for (JSONObject u : rows("users")) {
            if (u.getString("email").equalsIgnoreCase(v(p, "email")) && u.getString("password").equals(p.get("password"))) {
                return ok("Login successful", userJson(u, base, false));
            }
        }
        return fail("Invalid email or password");
    }

    private JSONObject profile(Map<String, String> p, String base) throws JSONException {
        JSONObject u = user(v(p, "id"));
        if (u == null) {
            return fail("User not found");
        }
        String[] names = {"first_name", "last_name"};
        for (String key : names) {
            if (p.containsKey(key) && v(p, key).isEmpty()) {
                return fail("Please enter " + key.replace('_', ' '));
            }
        }
        for (String key : names) {
            if (p.containsKey(key)) {
                u.put(key, v(p, key));
            }
        }
        return ok(p.containsKey("first_name") || p.containsKey("last_name") ? "Profile updated" : "Profile",
                userJson(u, base, true));
    }

    // ---------------------------------------------------------------- catalogue

    /** The one product object of api.md section 2, with every key. */
    private JSONObject productJson(JSONObject pr, String userId, String base) throws JSONException {
        String id = pr.getString("id");
        JSONObject brand = find("brands", "id", pr.getString("brand_id"));
        JSONObject sub = find("subcategories", "id", pr.getString("sub_category_id"));
        JSONObject tax = find("tax_rates", "id", pr.getString("tax_rate_id"));
        JSONObject unit = find("units", "id", pr.getString("unit_id"));
        double net = pr.getDouble("net_price");
        double mrp = pr.getDouble("mrp");
        JSONArray gallery = new JSONArray();
        for (String name : strings(pr, "gallery")) {
            gallery.put(img(base, name));
        }
        JSONArray labels = new JSONArray();
        JSONArray seedLabels = pr.getJSONArray("labels");
        for (int i = 0; i < seedLabels.length(); i++) {
            JSONObject l = seedLabels.getJSONObject(i);
            labels.put(new JSONObject().put("id", l.getString("id")).put("product_id", id)
                    .put("label", l.getString("label")).put("value", l.getString("value")));
        }
        return new JSONObject()
                .put("id", id)
                .put("product_id", id)
                .put("name", pr.getString("name"))
                .put("image", img(base, pr.getString("image")))
                .put("image_url", img(base, pr.getString("image")))
                .put("pro_gallery", gallery)
                .put("product_details", pr.getString("details"))
                .put("net_price", money(net))
                .put("mrp", money(mrp))
                .put("discount", String.valueOf(mrp > 0 ? Math.round((mrp - net) * 100 / mrp) : 0))
                .put("type", pr.getString("type"))
                .put("brand_id", brand == null ? "" : brand.getString("id"))
                .put("brand_name", brand == null ? "" : brand.getString("name"))
                .put("category_id", pr.getString("category_id"))
                .put("sub_category_id", pr.getString("sub_category_id"))
                .put("subcategory_id", pr.getString("sub_category_id"))
                .put("tax_rate", new JSONObject().put("id", tax.getString("id")).put("name", tax.getString("name"))
                        .put("rate", tax.getString("rate")).put("type", tax.getString("type")))
                .put("tax_method", pr.getString("tax_method"))
                .put("unit", new JSONObject().put("id", unit.getString("id")).put("name", unit.getString("name")))
                .put("in_stock", pr.getString("in_stock"))
                .put("wishlist", inWishlist(userId, id) ? "1" : "0")
                .put("product_youtube_url", pr.getString("youtube_url"))
                .put("subcategory_name", sub == null ? "" : sub.getString("name"))
                .put("label", labels)
                .put("specification", String.join(",", strings(pr, "specification")));
    }

    private JSONObject products(Map<String, String> p, String base) throws JSONException {
        String userId = p.containsKey("user_id") ? v(p, "user_id") : v(p, "strPId");
        String keyword = v(p, "search_keyword").toLowerCase(Locale.ROOT);
        JSONObject section = given(p, "homelist") ? find("home_sections", "id", v(p, "homelist")) : null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pr : rows("products")) {
            if ((given(p, "category_id") && !pr.getString("category_id").equals(v(p, "category_id")))
                    || (given(p, "sub_category_id") && !pr.getString("sub_category_id").equals(v(p, "sub_category_id")))
                    || (given(p, "brand_id") && !pr.getString("brand_id").equals(v(p, "brand_id")))
                    || (given(p, "homelist") && (section == null || !strings(section, "product_ids").contains(pr.getString("id"))))
                    || (given(p, "filter_by") && !strings(pr, "variants").contains(v(p, "filter_by")))
                    || (!keyword.isEmpty() && !pr.getString("name").toLowerCase(Locale.ROOT).contains(keyword)
                        && !brandName(pr).toLowerCase(Locale.ROOT).contains(keyword))) {
                continue;
            }
            found.add(pr);
        }
        String sort = v(p, "sort_by").isEmpty() ? "id-desc" : v(p, "sort_by");
        Comparator<JSONObject> byId = Comparator.comparingInt(o -> number(o.optString("id"), 0));
        Comparator<JSONObject> order;
        if (sort.startsWith("name-")) {
            order = Comparator.comparing((JSONObject o) -> o.optString("name"), String.CASE_INSENSITIVE_ORDER).thenComparing(byId);
        } else if (sort.startsWith("price-")) {
            order = Comparator.comparingDouble((JSONObject o) -> o.optDouble("net_price")).thenComparing(byId);
        } else if (sort.startsWith("views-")) {
            order = Comparator.comparingInt((JSONObject o) -> o.optInt("views")).thenComparing(byId);
        } else {
            order = byId;
        }
        found.sort(sort.endsWith("-asc") ? order : order.reversed());
        int skip = Math.max(number(v(p, "start"), 0) - 1, 0);
        int limit = number(v(p, "limit"), 0) > 0 ? number(v(p, "limit"), 0) : found.size();
        JSONArray page = new JSONArray();
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            page.put(productJson(found.get(i), userId, base));
        }
        return ok(page.length() > 0 ? "Products" : "No products found", new JSONObject().put("data", page));
    }

    private JSONObject productById(Map<String, String> p, String base) throws JSONException {
        JSONObject pr = product(v(p, "id"));
        if (pr == null) {
            return fail("Product not found");
        }
        pr.put("views", pr.getInt("views") + 1);
        return ok("Product", productJson(pr, v(p, "user_id"), base));
    }

    private JSONObject homeSections(String base) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject section : rows("home_sections")) {
            JSONArray list = new JSONArray();
            for (String id : strings(section, "product_ids")) {
                list.put(productJson(product(id), "", base));
            }
            data.put(new JSONObject().put("homelist", section.getString("title"))
                    .put("homelist_id", section.getString("id")).put("product", list));
        }
        return ok("Home sections", data);
    }

    private JSONObject slider(String base) throws JSONException {
        JSONArray data = new JSONArray();
        for (String name : strings(db, "slider")) {
            data.put(img(base, name));
        }
        return ok("Slider images", data);
    }

    private JSONObject suggestions(Map<String, String> p) throws JSONException {
        String keyword = v(p, "keyword").toLowerCase(Locale.ROOT);
        JSONArray data = new JSONArray();
        if (!keyword.isEmpty()) {
            for (JSONObject pr : rows("products")) {
                if (data.length() < 10 && pr.getString("name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    String brand = brandName(pr);
                    data.put(new JSONObject().put("id", pr.getString("id")).put("name", pr.getString("name"))
                            .put("brandName", brand.isEmpty() ? JSONObject.NULL : brand));
                }
            }
        }
        return ok("Suggestions", data);
    }

    /** All variants, or with a category_id those that the category's products come in. */
    private JSONObject variants(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject variant : rows("variants")) {
            boolean used = !given(p, "category_id");
            for (JSONObject pr : rows("products")) {
                used |= pr.getString("category_id").equals(v(p, "category_id"))
                        && strings(pr, "variants").contains(variant.getString("id"));
            }
            if (used) {
                data.put(new JSONObject().put("id", variant.getString("id")).put("name", variant.getString("name")));
            }
        }
        return ok("Variants", data);
    }

    private JSONObject categories(String base) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject c : rows("categories")) {
            List<String> subs = new ArrayList<>();
            for (JSONObject s : rows("subcategories")) {
                if (s.getString("category_id").equals(c.getString("id"))) {
                    subs.add(s.getString("name"));
                }
            }
            data.put(new JSONObject().put("id", c.getString("id")).put("code", c.getString("code"))
                    .put("name", c.getString("name")).put("image", img(base, c.getString("image")))
                    .put("parent_id", "0").put("slug", c.getString("slug"))
                    .put("description", c.getString("description")).put("subcategory", String.join(", ", subs)));
        }
        return ok("Categories", data);
    }

    private JSONObject subcategories(Map<String, String> p, String base) throws JSONException {
        if (find("categories", "id", v(p, "category_id")) == null) {
            return fail("Category not found");
        }
        JSONArray data = new JSONArray();
        for (JSONObject s : rows("subcategories")) {
            if (s.getString("category_id").equals(v(p, "category_id"))) {
                data.put(new JSONObject().put("id", s.getString("id")).put("subcategory", s.getString("name"))
                        .put("image", img(base, s.getString("image"))).put("is_bulk", s.getString("is_bulk")));
            }
        }
        return ok("Subcategories", data);
    }

    private JSONObject brands(String base) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject b : rows("brands")) {
            data.put(new JSONObject().put("id", b.getString("id")).put("name", b.getString("name"))
                    .put("image", img(base, b.getString("image"))));
        }
        return ok("Brands", data);
    }

    // ---------------------------------------------------------------- wishlist

    private JSONObject wishlist(Map<String, String> p, String base) throws JSONException {
        String userId = v(p, "id");
        if (user(userId) == null) {
            return fail("Please login first");
        }
        JSONArray data = new JSONArray();
        for (JSONObject w : rows("wishlists")) {
            if (w.getString("user_id").equals(userId)) {
                data.put(productJson(product(w.getString("product_id")), userId, base));
            }
        }
        return ok(data.length() > 0 ? "Wishlist" : "Your wishlist is empty", data);
    }

    private JSONObject wishlistAdd(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        if (product(v(p, "product_id")) == null) {
            return fail("Product not found");
        }
        if (!inWishlist(v(p, "id"), v(p, "product_id"))) {
            db.getJSONArray("wishlists").put(new JSONObject().put("user_id", v(p, "id")).put("product_id", v(p, "product_id")));
        }
        return ok("Product added to wishlist");
    }

    private JSONObject wishlistDelete(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        removeRows("wishlists", w -> w.optString("user_id").equals(v(p, "id"))
                && w.optString("product_id").equals(v(p, "product_id")));
        return ok("Product removed from wishlist");
    }

    // ---------------------------------------------------------------- cart

    /** One cart line with its per-unit price and tax (inclusive tax is taken out of the price). */
    private record Line(JSONObject product, int qty, double price, double tax) {
    }

    private List<Line> cartLines(String userId) throws JSONException {
        List<Line> lines = new ArrayList<>();
        for (JSONObject c : rows("cart")) {
            if (c.getString("user_id").equals(userId)) {
                JSONObject pr = product(c.getString("product_id"));
                double net = pr.getDouble("net_price");
                double rate = find("tax_rates", "id", pr.getString("tax_rate_id")).getDouble("rate");
                double tax = round2(pr.getString("tax_method").equals("inclusive") ? net * rate / (100 + rate) : net * rate / 100);
                double price = pr.getString("tax_method").equals("inclusive") ? net - tax : net;
                lines.add(new Line(pr, c.getInt("qty"), price, tax));
            }
        }
        return lines;
    }

    private static String rowId(String productId) {
        return hex(productId.getBytes(UTF_8), "MD5");
    }

    private static String hex(byte[] bytes, String algorithm) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject cart(Map<String, String> p, String base) throws JSONException {
        String userId = v(p, "id");
        if (user(userId) == null) {
            return fail("Please login first");
        }
        JSONArray contents = new JSONArray();
        double total = 0;
        double tax = 0;
        for (Line l : cartLines(userId)) {
            JSONObject pr = l.product();
            JSONObject shown = productJson(pr, userId, base);
            contents.put(new JSONObject()
                    .put("product_id", pr.getString("id"))
                    .put("rowid", rowId(pr.getString("id")))
                    .put("name", pr.getString("name"))
                    .put("brand_name", shown.getString("brand_name"))
                    .put("image", shown.getString("image"))
                    .put("qty", String.valueOf(l.qty()))
                    .put("price", money(l.price()))
                    .put("tax", money(l.tax()))
                    .put("row_tax", money(l.tax() * l.qty()))
                    .put("subtotal", money(l.price() * l.qty()))
                    .put("mrp", shown.getString("mrp"))
                    .put("discount", shown.getString("discount"))
                    .put("inside_gujarat", String.valueOf(pr.getInt("inside_gujarat")))
                    .put("outside_gujarat", String.valueOf(pr.getInt("outside_gujarat"))));
            total += l.price() * l.qty();
            tax += l.tax() * l.qty();
        }
        boolean empty = contents.length() == 0;
        return ok(empty ? "Your cart is empty" : "Cart", new JSONObject()
                .put("contents", contents)
                .put("total", empty ? "0" : money(total))
                .put("order_tax", empty ? "0" : money(tax))
                .put("shipping", "0")
                .put("grand_total", empty ? "0" : money(total + tax)));
    }

    /** Sets the line's quantity to qty (absolute); 0 deletes the line. */
    private JSONObject cartSet(Map<String, String> p) throws JSONException {
        String userId = v(p, "id");
        String productId = v(p, "product_id");
        if (user(userId) == null) {
            return fail("Please login first");
        }
        JSONObject pr = product(productId);
        if (pr == null) {
            return fail("Product not found");
        }
        int qty = number(v(p, "qty"), -1);
        if (qty < 0) {
            return fail("Invalid quantity");
        }
        if (qty == 0) {
            removeRows("cart", c -> c.optString("user_id").equals(userId) && c.optString("product_id").equals(productId));
            return ok("Product removed from cart");
        }
        if (pr.getString("in_stock").equals("No")) {
            return fail("This product is out of stock");
        }
        for (JSONObject c : rows("cart")) {
            if (c.getString("user_id").equals(userId) && c.getString("product_id").equals(productId)) {
                c.put("qty", qty);
                return ok("Cart updated");
            }
        }
        db.getJSONArray("cart").put(new JSONObject().put("user_id", userId).put("product_id", productId).put("qty", qty));
        return ok("Product added to cart");
    }

    private JSONObject cartDelete(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        removeRows("cart", c -> c.optString("user_id").equals(v(p, "id")) && rowId(c.optString("product_id")).equals(v(p, "rowid")));
        return ok("Product removed from cart");
    }

    // ---------------------------------------------------------------- addresses

    private static JSONObject addressJson(JSONObject a) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"id", "fullname", "line1", "line2", "city", "state", "country", "postal_code",
                "phone", "phone1", "is_default"}) {
            o.put(key, a.getString(key));
        }
        return o;
    }

    private List<JSONObject> userAddresses(String userId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : rows("addresses")) {
            if (a.getString("user_id").equals(userId)) {
                list.add(a);
            }
        }
        return list;
    }

    private JSONObject addresses(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        JSONArray data = new JSONArray();
        for (JSONObject a : userAddresses(v(p, "id"))) {
            data.put(addressJson(a));
        }
        return ok(data.length() > 0 ? "Addresses" : "No address found", data);
    }

    /** Inserts, or with address_id updates, an address; is_default "1" makes it the only default. */
    private JSONObject addressSave(Map<String, String> p) throws JSONException {
        String userId = v(p, "id");
        if (user(userId) == null) {
            return fail("Please login first");
        }
        for (String key : new String[]{"fullname", "line1", "city", "country", "postal_code"}) {
            if (v(p, key).isEmpty()) {
                return fail("Please enter " + key.replace('_', ' '));
            }
        }
        if (!db.getJSONObject("states").has(v(p, "state"))) {
            return fail("Please select a state");
        }
        List<JSONObject> mine = userAddresses(userId);
        JSONObject a;
        if (p.containsKey("address_id")) {
            a = null;
            for (JSONObject m : mine) {
                if (m.getString("id").equals(v(p, "address_id"))) {
                    a = m;
                }
            }
            if (a == null) {
                return fail("Address not found");
            }
        } else {
            a = new JSONObject().put("id", nextId("addresses")).put("user_id", userId);
            db.getJSONArray("addresses").put(a);
        }
        for (String key : new String[]{"fullname", "line1", "line2", "city", "state", "country", "postal_code", "phone", "phone1"}) {
            a.put(key, v(p, key));
        }
        boolean makeDefault = v(p, "is_default").equals("1") || mine.isEmpty();
        if (makeDefault) {
            for (JSONObject m : mine) {
                m.put("is_default", "0");
            }
        }
        a.put("is_default", makeDefault ? "1" : "0");
        return ok(p.containsKey("address_id") ? "Address updated" : "Address added");
    }

    private JSONObject defaultAddress(Map<String, String> p) throws JSONException {
        List<JSONObject> mine = userAddresses(v(p, "id"));
        if (user(v(p, "id")) == null || mine.isEmpty()) {
            return fail("Please add a delivery address");
        }
        JSONObject chosen = mine.get(mine.size() - 1);
        for (JSONObject a : mine) {
            if (a.getString("is_default").equals("1")) {
                chosen = a;
            }
        }
        return ok("Default address", new JSONArray().put(addressJson(chosen)));
    }

    private JSONObject addressDelete(Map<String, String> p) throws JSONException {
        String userId = v(p, "id");
        boolean mine = false;
        for (JSONObject a : userAddresses(userId)) {
            mine |= a.getString("id").equals(v(p, "address_id"));
        }
        if (user(userId) == null || !mine) {
            return fail("Address not found");
        }
        removeRows("addresses", a -> a.optString("id").equals(v(p, "address_id")));
        return ok("Address deleted");
    }

    // ---------------------------------------------------------------- checkout and gateway

    /** Creates a pending sale from the user's cart and address; Checkout_success places it. */
    private JSONObject checkoutBefore(Map<String, String> p) throws JSONException {
        String userId = v(p, "id");
        if (user(userId) == null) {
            return fail("Please login first");
        }
        List<Line> lines = cartLines(userId);
        if (lines.isEmpty()) {
            return fail("Your cart is empty");
        }
        JSONObject address = null;
        for (JSONObject a : userAddresses(userId)) {
            if (a.getString("id").equals(v(p, "address_id"))) {
                address = a;
            }
        }
        if (address == null) {
            return fail("Please select a delivery address");
        }
        boolean gujarat = address.getString("state").equals("GJ");
        double goods = 0;
        int delivery = 0;
        JSONArray items = new JSONArray();
        for (Line l : lines) {
            goods += (l.price() + l.tax()) * l.qty();
            delivery += l.qty() * l.product().getInt(gujarat ? "inside_gujarat" : "outside_gujarat");
            items.put(new JSONObject().put("product_id", l.product().getString("id")).put("qty", l.qty())
                    .put("unit_price", round2(l.price() + l.tax())).put("is_return", "0"));
        }
        if (goods > (gujarat ? 500 : 1000)) {
            delivery = 0;
        }
        String id = nextId("orders");
        JSONObject sale = new JSONObject()
                .put("id", id).put("user_id", userId).put("order_no", "ORD-" + id)
                .put("reference_no", String.format("SL-%04d", Integer.parseInt(id))).put("date", now())
                .put("address_id", address.getString("id")).put("payment_type", v(p, "payment_type"))
                .put("cod_charges", v(p, "cod_charges")).put("shipping", delivery).put("placed", false)
                .put("sale_status", "pending").put("payment_status", "pending").put("delivery_status", "pending")
                .put("tracking_url", JSONObject.NULL).put("tracking_no", JSONObject.NULL).put("delivery_date", JSONObject.NULL)
                .put("attachment", "").put("returns", new JSONArray()).put("items", items);
        db.getJSONArray("orders").put(sale);
        return ok("Order created", new JSONObject().put("order_no", sale.getString("order_no"))
                .put("sale_id", id).put("payment_gateway", "ccavenue"));
    }

    /** The gateway's public key for an order (one RSA key pair per order, made on first request). */
    private JSONObject rsaKey(Map<String, String> p) throws JSONException {
        String orderNo = v(p, "orderId");
        if (find("orders", "order_no", orderNo) == null) {
            return fail("Order not found");
        }
        KeyPair pair = gatewayKeys.computeIfAbsent(orderNo, k -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                return generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return ok("RSA key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    /** The gateway stand-in: reads enc_val with the order's private key and answers declined or paid. */
    private String gateway(Map<String, String> form) {
        String orderNo = v(form, "order_id");
        KeyPair pair = gatewayKeys.get(orderNo);
        Map<String, String> payment;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(v(form, "enc_val")));
            payment = parseForm(new String(plain, UTF_8));
        } catch (Exception e) {
            return page("Transaction Error", "The payment request for order " + orderNo + " could not be read.");
        }
        String what = "Order " + orderNo + ", amount " + v(payment, "amount") + " " + v(payment, "currency") + ".";
        // The answer depends only on the gatewayPaid flag, which setGatewayPaid sets and reset
        // puts back to false. The decrypted amount and currency are just echoed into the page, and
        // nothing is charged or checked against the order. A real payment gateway's reply instead
        // tells whether the payment actually went through.
        return gatewayPaid ? page("Your transaction is  Successful", what)
                : page("Your transaction is declined", what + " The payment was not made.");
    }

    private static String page(String title, String text) {
        return "<html><head><title>Payment</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }

    private JSONObject checkoutSuccess(Map<String, String> p) throws JSONException {
        JSONObject sale = find("orders", "id", v(p, "sale_id"));
        if (sale == null || !sale.getString("user_id").equals(v(p, "user_id"))
                || !sale.getString("order_no").equals(v(p, "order_no"))) {
            return fail("Order not found");
        }
        if (!sale.getBoolean("placed")) {
            sale.put("placed", true).put("sale_status", "completed").put("payment_status", "paid").put("date", now());
            removeRows("cart", c -> c.optString("user_id").equals(v(p, "user_id")));
        }
        return ok("Order placed successfully");
    }

    // ---------------------------------------------------------------- orders

    private List<JSONObject> placedOrders(String userId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows("orders")) {
            if (o.getString("user_id").equals(userId) && o.getBoolean("placed")) {
                list.add(o);
            }
        }
        // Newest first.
        list.sort(Comparator.comparing((JSONObject o) -> o.optString("date"))
                .thenComparingInt(o -> number(o.optString("id"), 0)).reversed());
        return list;
    }

    private static double orderTotal(JSONObject o) throws JSONException {
        double total = o.getDouble("shipping");
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            total += items.getJSONObject(i).getDouble("unit_price") * items.getJSONObject(i).getInt("qty");
        }
        return total;
    }

    private String customer(JSONObject o) throws JSONException {
        JSONObject u = user(o.getString("user_id"));
        return u.getString("first_name") + " " + u.getString("last_name");
    }

    private JSONObject orders(Map<String, String> p, String base) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        JSONArray data = new JSONArray();
        for (JSONObject o : placedOrders(v(p, "id"))) {
            JSONArray products = new JSONArray();
            JSONArray items = o.getJSONArray("items");
            boolean returnable = false;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject pr = product(item.getString("product_id"));
                products.put(new JSONObject().put("product_id", pr.getString("id")).put("product_name", pr.getString("name"))
                        .put("image", img(base, pr.getString("image"))).put("unit_price", money(item.getDouble("unit_price")))
                        .put("is_return", item.getString("is_return")));
                returnable |= item.getString("is_return").equals("0");
            }
            String status = o.getString("delivery_status");
            data.put(new JSONObject()
                    .put("id", o.getString("id"))
                    .put("date", o.getString("date"))
                    .put("total", money(orderTotal(o)))
                    .put("attachment", o.getString("attachment"))
                    .put("sale_status", o.getString("sale_status"))
                    .put("reference_no", o.getString("reference_no"))
                    .put("customer", customer(o))
                    .put("product", products)
                    .put("delivery_status", status)
                    .put("isreturn", status.equals("delivered") && returnable ? "1" : "0")
                    .put("tracking_url", o.get("tracking_url"))
                    .put("tracking_no", o.get("tracking_no"))
                    .put("delivery_date", o.get("delivery_date")));
        }
        return ok(data.length() > 0 ? "Orders" : "No orders yet", data);
    }

    /** Cancels a whole order that is still pending, packed or shipped. */
    private JSONObject cancelOrder(Map<String, String> p) throws JSONException {
        JSONObject o = find("orders", "id", v(p, "id"));
        if (o == null || !o.getBoolean("placed")) {
            return fail("Order not found");
        }
        String status = o.getString("delivery_status");
        if (status.equals("cancelled")) {
            return ok("Order cancelled");
        }
        if (!Arrays.asList("pending", "packed", "shipped").contains(status)) {
            return fail("This order can no longer be cancelled");
        }
        o.put("delivery_status", "cancelled").put("cancel", new JSONObject().put("date", v(p, "date"))
                .put("reason", v(p, "cancel_reason")).put("comment", v(p, "comment")));
        return ok("Order cancelled");
    }

    /** Records a return of some items of a delivered order; when all are back the order is "returned". */
    private JSONObject returnOrder(Map<String, String> p) throws JSONException {
        JSONObject o = find("orders", "id", v(p, "id"));
        if (o == null || !o.getBoolean("placed") || !o.getString("user_id").equals(v(p, "customer_id"))) {
            return fail("Order not found");
        }
        if (!Arrays.asList("delivered", "returned").contains(o.getString("delivery_status"))) {
            return fail("Only a delivered order can be returned");
        }
        List<String> wanted = new ArrayList<>();
        for (String id : v(p, "product_id").split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        if (wanted.isEmpty()) {
            return fail("Please select the products to return");
        }
        JSONArray items = o.getJSONArray("items");
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : wanted) {
            JSONObject match = null;
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("product_id").equals(id)) {
                    match = items.getJSONObject(i);
                }
            }
            if (match == null) {
                return fail("Product " + id + " is not in this order");
            }
            chosen.add(match);
        }
        boolean allBack = true;
        for (JSONObject item : chosen) {
            item.put("is_return", "1");
        }
        for (int i = 0; i < items.length(); i++) {
            allBack &= items.getJSONObject(i).getString("is_return").equals("1");
        }
        o.getJSONArray("returns").put(new JSONObject().put("product_ids", new JSONArray(wanted))
                .put("return_type", v(p, "return_type")).put("return_reason", v(p, "return_reason"))
                .put("courier_name", v(p, "courier_name")).put("tracking_no", v(p, "tracking_no"))
                .put("date", v(p, "date")).put("comment", v(p, "comment")));
        if (allBack) {
            o.put("delivery_status", "returned");
        }
        return ok("Return request submitted");
    }

    /** Product_Return_List and Product_cancel_list: the user's orders that match, newest first. */
    private JSONObject orderSummaries(Map<String, String> p, Predicate<JSONObject> match) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        JSONArray data = new JSONArray();
        for (JSONObject o : placedOrders(v(p, "id"))) {
            if (match.test(o)) {
                data.put(new JSONObject().put("date", o.getString("date")).put("reference_no", o.getString("reference_no"))
                        .put("customer", customer(o)).put("total", money(orderTotal(o)))
                        .put("delivery_status", o.getString("delivery_status")));
            }
        }
        return ok(data.length() > 0 ? "Orders" : "No orders found", data);
    }

    // ---------------------------------------------------------------- notifications

    private JSONObject notifications(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : rows("notifications")) {
            if (n.getString("user_id").equals(v(p, "id"))) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparing((JSONObject n) -> n.optString("datetime")).reversed());
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        for (JSONObject n : mine) {
            byDay.computeIfAbsent(n.getString("datetime").substring(0, 10), d -> new JSONArray())
                    .put(new JSONObject().put("id", n.getString("id")).put("title", n.getString("title"))
                            .put("message", n.getString("message")).put("datetime", n.getString("datetime")));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> day : byDay.entrySet()) {
            data.put(new JSONObject().put("date", day.getKey()).put("data", day.getValue()));
        }
        return ok(data.length() > 0 ? "Notifications" : "No notifications", data);
    }

    /** Deletes one of the user's notifications, or all of them when notification_id is "". */
    private JSONObject notificationDelete(Map<String, String> p) throws JSONException {
        if (user(v(p, "id")) == null) {
            return fail("Please login first");
        }
        String which = v(p, "notification_id");
        removeRows("notifications", n -> n.optString("user_id").equals(v(p, "id"))
                && (which.isEmpty() || n.optString("id").equals(which)));
        return ok(which.isEmpty() ? "All notifications cleared" : "Notification deleted");
    }

    // ---------------------------------------------------------------- io.branch link endpoint

    /** The base of the links: this server, with the scheme the request came in by. */
    private static String linkBase(HttpExchange ex) {
        return (ex instanceof HttpsExchange ? "https" : "http") + "://127.0.0.1:" + ex.getLocalAddress().getPort() + "/l/";
    }

    /** Starts a Branch session: the device's ids are hashes of its hardware_id, the session's of the request. */
    private JSONObject branchSession(String body, HttpExchange ex) throws JSONException {
        String device = new JSONObject(body).optString("hardware_id");
        // The data field is always the empty JSON object, so the app never gets the deep-link
        // parameters that Branch's service puts in an install or open reply when the app was
        // opened through a link. The ids are SHA-256 prefixes of the request body and of
        // hardware_id, so the same request always gives the same ids, whereas Branch's service
        // assigns its own.
        return new JSONObject()
                .put("session_id", hex(body.getBytes(UTF_8), "SHA-256").substring(0, 16))
                .put("randomized_bundle_token", hex(("bundle" + device).getBytes(UTF_8), "SHA-256").substring(0, 16))
                .put("randomized_device_token", hex(("device" + device).getBytes(UTF_8), "SHA-256").substring(0, 16))
                .put("link", linkBase(ex) + hex(device.getBytes(UTF_8), "SHA-256").substring(0, 10))
                .put("data", "{}");
    }

    /** Answers {"url": ".../l/<code>"}, the code a hash of the link data in the request. */
    private JSONObject shortLink(String body, HttpExchange ex) throws JSONException {
        String basis = body;
        try {
            Object data = new JSONObject(body).opt("data");
            if (data != null) {
                basis = data.toString();
            }
        } catch (JSONException e) {
            // not JSON: hash the body as it is
        }
        // The short URL points back at this server under /l/, which nothing here answers as a
        // link. On the http port it falls through to the API routes and gets a JSON failure:
        // Invalid API key, or Unknown request when the key is sent. The https port serves only
        // /branch/, so there it gets a 404. A Branch short link, by contrast, redirects whoever
        // opens it. The code is a hash of the link data alone, so equal data always gives the same
        // URL.
        return new JSONObject().put("url", linkBase(ex) + hex(basis.getBytes(UTF_8), "SHA-256").substring(0, 10));
    }
}
