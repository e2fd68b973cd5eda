/*
 * Stand-in of the app's server (the real one can't be had), and of the Amap search service the
 * Amap stand-in asks (/amap/district, /amap/place). A small JDK com.sun.net.httpserver server: it
 * keeps its data in memory, loaded at start from a JSON data file (stubs/data.json), and computes
 * every answer from that data and the request. Accounts are never activated: isactivate is always
 * false with begintime_json/endtime_json 0 (the app's licence check stays in force).
 * Run (from the project root): java -cp ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/
 *   android-all-15-robolectric-14663667-2.jar stubs/server/stubserver/StubServer.java [stubs/data.json] [8080]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final List<String> LISTS = Arrays.asList("/maps/authorize", "/index_images", "/proivisions/generalize",
            "/proivisions", "/demands", "/proivisions/mypost", "/demands/mypost", "/articles", "/sokings/classes", "/sokings/search");

    private final HttpServer server;
    private final JSONObject data;
    private final Map<Long, String> tokens = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>(); // phone -> {code, sent at}
    private final SecureRandom random = new SecureRandom();
    private String base = ""; // http://host:port of the request being answered

    private StubServer(int port, String dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The code last sent to phone, as the SMS gateway would deliver it (null if none). */
    public synchronized String phoneCode(String phone) {
        long[] sent = codes.get(phone);
        return sent == null ? null : String.valueOf(sent[0]);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args.length > 0 ? args[0] : "stubs/data.json");
        System.out.println("stub server at http://127.0.0.1:" + s.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/images/")) {
                    type = "image/png";
                    body = png(path);
                } else if (path.endsWith(".apk")) { // a small stand-in package for the app's update download
                    type = "application/vnd.android.package-archive";
                    body = ("apk " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    type = "text/html; charset=utf-8";
                    String html = page(path);
                    if (html == null) {
                        status = 404;
                        html = "<html><body>404</body></html>";
                    }
                    body = html.getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Map<String, String> p = params(ex);
                System.out.println("POST " + path + " " + p);
                body = post(path, p).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"msg\":0}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws Exception {
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private Object post(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/users/login":
                return login(p);
            case "/users/phonecode":
                return phonecode(p.getOrDefault("phone", ""));
            case "/users/register":
                return register(p);
            case "/allocations/get_config": {
                String vkey = p.getOrDefault("vkey", "");
                JSONObject configs = data.getJSONObject("configs");
                return new JSONObject().put("msg", configs.has(vkey) ? 1 : 0).put("vkey", vkey).put("value", configs.optString(vkey));
            }
            case "/amap/district":
                return district(p.getOrDefault("keywords", ""), !"0".equals(p.get("subdistrict")));
            case "/amap/place":
                return place(p);
        }
        JSONObject u = signedIn(p);
        if (u == null) {
            return LISTS.contains(path) ? new JSONArray() : "/users/myinfo".equals(path) ? new JSONObject().put("id", 0) : new JSONObject().put("msg", 0);
        }
        long uid = u.getLong("id");
        Predicate<JSONObject> mine = r -> r.optLong("user_id") == uid;
        Predicate<JSONObject> reviewed = r -> r.optBoolean("stutas");
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject r) -> r.optLong("created_at_json")).reversed();
        switch (path) {
            case "/users/myinfo":
                return myinfo(u);
            case "/users/changepassword":
                return changePassword(u, p);
            case "/users/post_count":
                return new JSONObject().put("msg", 1).put("proivisioncount", rows("proivisions", mine).size())
                        .put("demandcount", rows("demands", mine).size());
            case "/maps/todaycount":
                return new JSONObject().put("count", todayCount(uid));
            case "/maps/authorize": {
                String rights = "," + u.getJSONArray("maps").join(",").replace("\"", "") + ",";
                return page(rows("maps", m -> rights.contains("," + m.optString("mapcode") + ",")), "1");
            }
            case "/index_images": {
                List<JSONObject> l = rows("index_images", r -> true);
                l.sort(Comparator.comparingInt(r -> r.optInt("sort")));
                return page(l, "1");
            }
            case "/proivisions/generalize": {
                List<JSONObject> l = board("proivisions", "proivisionclass_id", p, reviewed);
                l.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("sort")).thenComparing(newest));
                return page(l, p.get("page"));
            }
            case "/proivisions":
            case "/demands": {
                String table = path.substring(1);
                List<JSONObject> l = board(table, table.equals("demands") ? "demandclass_id" : "proivisionclass_id", p, reviewed);
                l.sort(newest);
                return page(l, p.get("page"));
            }
            case "/proivisions/mypost":
            case "/demands/mypost": {
                List<JSONObject> l = rows(path.substring(1, path.indexOf("/", 1)), mine);
                l.sort(newest);
                return page(l, p.get("page"));
            }
            case "/proivisions/store":
                return store("proivisions", "proivisionclass_id", uid, p);
            case "/demands/store":
                return store("demands", "demandclass_id", uid, p);
            case "/articles": {
                List<JSONObject> l = rows("articles", r -> r.optBoolean("isenable"));
                l.sort(newest);
                return page(l, p.get("page"));
            }
            case "/marketingbooks":
                return new JSONObject().put("leibiao", page(rows("marketingbooks", r -> true), p.get("page")));
            case "/sokings/postitem":
                return postItem(uid, p);
            case "/sokings/districts":
                return sokingDistricts();
            case "/sokings/classes": {
                JSONArray a = new JSONArray();
                List<String> classes = distinct(r -> r.optString("keyword"));
                for (int i = 0; i < classes.size(); i++) {
                    a.put(new JSONObject().put("id", i + 1).put("name", classes.get(i)));
                }
                return a;
            }
            case "/sokings/search":
                return sokingSearch(u, p);
        }
        return new JSONObject().put("msg", 0);
    }

    // ---- users

    private JSONObject user(String key, Object value) throws Exception {
        List<JSONObject> l = rows("users", u -> String.valueOf(value).equals(u.optString(key)));
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject signedIn(Map<String, String> p) throws Exception {
        JSONObject u = user("id", p.getOrDefault("user_id", ""));
        String token = u == null ? null : tokens.get(u.getLong("id"));
        return token != null && token.equals(p.get("userauth")) && u.getBoolean("isenable") ? u : null;
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        JSONObject err = new JSONObject().put("phone", new JSONArray()).put("password", new JSONArray())
                .put("isenable", new JSONArray()).put("deviceid", new JSONArray());
        JSONObject u = user("phone", p.getOrDefault("phone", ""));
        if (u == null) {
            err.getJSONArray("phone").put("手机号未注册");
        } else if (!u.getString("password").equals(p.get("password"))) {
            err.getJSONArray("password").put("密码错误");
        } else if (!u.getBoolean("isenable")) {
            err.getJSONArray("isenable").put("账号已被禁用");
        } else {
            long id = u.getLong("id");
            u.put("lastlongtime_json", System.currentTimeMillis());
            tokens.computeIfAbsent(id, k -> String.format("%032x", new java.math.BigInteger(128, random)));
            return new JSONObject().put("msg", 1).put("user_id", id).put("userauth", tokens.get(id));
        }
        return new JSONObject().put("msg", 0).put("errinfo", err.toString());
    }

    private JSONObject myinfo(JSONObject u) throws Exception {
        JSONObject none = new JSONObject().put("id", 0).put("name", "").put("phone", "");
        long today = startOfToday();
        int searches = 0;
        JSONArray times = u.optJSONArray("searches");
        for (int i = 0; times != null && i < times.length(); i++) {
            searches += times.getLong(i) >= today ? 1 : 0;
        }
        return new JSONObject().put("id", u.getLong("id")).put("name", u.getString("name")).put("phone", u.getString("phone"))
                .put("isenable", u.getBoolean("isenable")).put("isactivate", false).put("begintime_json", 0).put("endtime_json", 0)
                .put("todaysearchcount", searches).put("isimposemapcount", u.optBoolean("isimposemapcount", true))
                .put("isimposesokingcount", u.optBoolean("isimposesokingcount", true))
                .put("lastlongtime_json", u.optLong("lastlongtime_json")).put("soking_auth", u.optBoolean("soking_auth"))
                .put("agency", u.optJSONObject("agency") == null ? none : u.getJSONObject("agency"))
                .put("company", u.optJSONObject("company") == null ? none : u.getJSONObject("company"));
    }

    private JSONObject phonecode(String phone) throws Exception {
        JSONObject r = new JSONObject().put("cachetime", 300).put("intervaltime", 60);
        long now = System.currentTimeMillis();
        long[] sent = codes.get(phone);
        if (!phone.matches("1\\d{10}")) {
            return r.put("msg", 0).put("errinfo", "手机号格式错误");
        }
        if (sent != null && now - sent[1] < 60000) {
            return r.put("msg", 0).put("errinfo", "发送太频繁，请稍后再试").put("intervaltime", (int) (60 - (now - sent[1]) / 1000));
        }
        long code = 100000 + random.nextInt(900000);
        codes.put(phone, new long[]{code, now});
        System.out.println("SMS code for " + phone + ": " + code);
        return r.put("msg", 1).put("errinfo", "");
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", ""), password = p.getOrDefault("password", "");
        long[] sent = codes.get(phone);
        JSONObject err = new JSONObject();
        for (String k : new String[]{"phone", "phonecode", "password", "password_confirmation", "deviceid", "dberr"}) {
            err.put(k, new JSONArray());
        }
        if (!phone.matches("1\\d{10}")) {
            err.getJSONArray("phone").put("手机号格式错误");
        } else if (user("phone", phone) != null) {
            err.getJSONArray("phone").put("手机号已注册");
        }
        if (sent == null || !String.valueOf(sent[0]).equals(p.get("phonecode")) || System.currentTimeMillis() - sent[1] > 300000) {
            err.getJSONArray("phonecode").put("验证码错误");
        }
        if (password.length() < 6 || password.length() > 20) {
            err.getJSONArray("password").put("密码长度为6-20位");
        }
        if (!password.equals(p.get("password_confirmation"))) {
            err.getJSONArray("password_confirmation").put("两次输入的密码不一致");
        }
        for (String k : new String[]{"phone", "phonecode", "password", "password_confirmation"}) {
            if (err.getJSONArray(k).length() > 0) {
                return new JSONObject().put("msg", 0).put("errinfo", err.toString());
            }
        }
        codes.remove(phone);
        data.getJSONArray("users").put(new JSONObject().put("id", nextId("users")).put("phone", phone).put("password", password)
                .put("name", phone).put("isenable", true).put("soking_auth", false).put("maps", new JSONArray()));
        return new JSONObject().put("msg", 1).put("errinfo", "");
    }

    private JSONObject changePassword(JSONObject u, Map<String, String> p) throws Exception {
        String newpassword = p.getOrDefault("newpassword", "");
        String err = !u.getString("password").equals(p.get("password")) ? "原密码错误"
                : newpassword.length() < 6 || newpassword.length() > 20 ? "新密码长度为6-20位"
                : !newpassword.equals(p.get("newpassword_confirmation")) ? "两次输入的密码不一致" : null;
        if (err != null) {
            return new JSONObject().put("msg", 0).put("errinfo", err);
        }
        u.put("password", newpassword);
        return new JSONObject().put("msg", 1).put("errinfo", "");
    }

    // ---- supplies, demands, notices

    private List<JSONObject> rows(String table, Predicate<JSONObject> test) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.getJSONArray(table);
        for (int i = 0; i < a.length(); i++) {
            if (test.test(a.getJSONObject(i))) {
                l.add(a.getJSONObject(i));
            }
        }
        return l;
    }

    private long nextId(String table) throws Exception {
        long max = 0;
        for (JSONObject r : rows(table, r -> true)) {
            max = Math.max(max, r.getLong("id"));
        }
        return max + 1;
    }

    private List<JSONObject> board(String table, String classKey, Map<String, String> p, Predicate<JSONObject> test) throws Exception {
        String cls = p.getOrDefault(classKey, ""), keyword = p.getOrDefault("keyword", "");
        return rows(table, test.and(r -> cls.isEmpty() || cls.equals(r.optString(classKey)))
                .and(r -> r.optString("name").contains(keyword) || r.optString("content").contains(keyword)));
    }

    private JSONArray page(List<JSONObject> l, String page) throws Exception {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        JSONArray a = new JSONArray();
        for (JSONObject r : l.subList(Math.min(Math.max(from, 0), l.size()), Math.min(Math.max(from, 0) + PAGE_SIZE, l.size()))) {
            JSONObject o = new JSONObject(r.toString());
            for (String k : new String[]{"image_url", "tupian", "linkpath"}) {
                if (o.optString(k).startsWith("/")) {
                    o.put(k, base + o.getString(k));
                }
            }
            a.put(o);
        }
        return a;
    }

    private JSONObject store(String table, String classKey, long uid, Map<String, String> p) throws Exception {
        String cls = p.getOrDefault(classKey, ""), name = p.getOrDefault("name", "");
        String phone = p.getOrDefault("phone", ""), content = p.getOrDefault("content", "");
        if (!cls.matches("[1-8]") || name.isEmpty() || phone.isEmpty() || content.isEmpty()) {
            return new JSONObject().put("msg", 0).put("errinfo", "请填写完整的分类、名称、电话和内容");
        }
        data.getJSONArray(table).put(new JSONObject().put("id", nextId(table)).put("user_id", uid).put(classKey, Integer.parseInt(cls))
                .put("name", name).put("phone", phone).put("content", content).put("stutas", false).put("sort", 200)
                .put("created_at_json", System.currentTimeMillis()).put("image_url", "").put("pageviewf", 0));
        return new JSONObject().put("msg", 1).put("errinfo", "");
    }

    private String page(String path) throws Exception {
        if (path.equals("/helps/map")) { // the gather screen's help (helpPath())
            return "<html><head><meta charset=\"utf-8\"><title>采集帮助</title></head><body><h1>采集帮助</h1>"
                    + "<p>选择城市和区（县），输入关键字（或“关键字|分类”），点开始采集；再点一次停止。</p></body></html>";
        }
        String[] parts = path.split("/");
        if (parts.length != 3 || !Arrays.asList("proivisions", "demands", "articles", "marketingbooks").contains(parts[1])) {
            return null;
        }
        List<JSONObject> l = rows(parts[1], r -> parts[2].equals(r.optString(parts[1].equals("marketingbooks") ? "biaoma" : "id")));
        if (l.isEmpty()) {
            return null;
        }
        JSONObject r = l.get(0);
        r.put("pageviewf", r.optInt("pageviewf") + 1);
        String title = r.optString("title", r.optString("name", r.optString("biaoti")));
        // The app's bridge "androidtools": the share bar calls getContent(type), a picture tap showImage(index, list).
        JSONArray images = new JSONArray();
        if (r.has("tupian")) {
            images.put(base + r.getString("tupian"));
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>var images = " + images
                + "; function getContent(type) { androidtools.setContent(" + JSONObject.quote(title) + ", "
                + JSONObject.quote(r.optString("content")) + ", type); }</script></head><body><h1>" + esc(title) + "</h1>";
        for (int i = 0; i < images.length(); i++) {
            html += "<img src=\"" + images.getString(i) + "\" onclick=\"androidtools.showImage(" + i + ", JSON.stringify(images))\"/>";
        }
        html += "<p>" + esc(r.optString("content")).replace("\n", "<br/>") + "</p>";
        if (r.has("phone")) {
            html += "<p>电话：" + esc(r.getString("phone")) + "</p>";
        }
        if (r.has("created_at_json")) {
            html += "<p>" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(r.getLong("created_at_json")) + "</p>";
        }
        return html + "<p>浏览：" + r.getInt("pageviewf") + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- sokings (rows gathered from the map)

    private static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private int todayCount(long uid) throws Exception {
        long today = startOfToday();
        return rows("sokings", r -> r.optLong("user_id") == uid && r.optLong("created_at_json") >= today).size();
    }

    private JSONObject postItem(long uid, Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) {
            return new JSONObject().put("msg", 0);
        }
        if (!rows("sokings", r -> phone.equals(r.optString("phone"))).isEmpty()) {
            return new JSONObject().put("msg", 2);
        }
        JSONObject row = new JSONObject().put("id", nextId("sokings")).put("user_id", uid).put("maptype", p.getOrDefault("maptype", ""))
                .put("created_at_json", System.currentTimeMillis());
        for (String k : new String[]{"name", "address", "phone", "lon", "lat", "province", "city", "county", "keyword"}) {
            row.put(k, p.getOrDefault(k, ""));
        }
        data.getJSONArray("sokings").put(row);
        return new JSONObject().put("msg", 1).put("todaycount", todayCount(uid)).put("mapitem", row.toString());
    }

    private List<String> distinct(java.util.function.Function<JSONObject, String> key) throws Exception {
        LinkedHashSet<String> s = new LinkedHashSet<>();
        for (JSONObject r : rows("sokings", r -> true)) {
            s.add(key.apply(r));
        }
        return new ArrayList<>(s);
    }

    // ids of a soking row: province, city, county (1-based places in the distinct lists), class
    private int[] sokingIds(JSONObject r) throws Exception {
        String pr = r.getString("province"), c = pr + "|" + r.getString("city"), co = c + "|" + r.getString("county");
        return new int[]{distinct(x -> x.optString("province")).indexOf(pr) + 1,
                distinct(x -> x.optString("province") + "|" + x.optString("city")).indexOf(c) + 1,
                distinct(x -> x.optString("province") + "|" + x.optString("city") + "|" + x.optString("county")).indexOf(co) + 1,
                distinct(x -> x.optString("keyword")).indexOf(r.getString("keyword")) + 1};
    }

    private JSONObject sokingDistricts() throws Exception {
        JSONObject d = new JSONObject().put("provinces", new JSONArray()).put("cities", new JSONArray()).put("counties", new JSONArray());
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (JSONObject r : rows("sokings", r -> true)) {
            int[] ids = sokingIds(r);
            if (seen.add("p" + ids[0])) {
                d.getJSONArray("provinces").put(new JSONObject().put("id", ids[0]).put("name", r.getString("province")));
            }
            if (seen.add("c" + ids[1])) {
                d.getJSONArray("cities").put(new JSONObject().put("id", ids[1]).put("province_id", ids[0]).put("name", r.getString("city")));
            }
            if (seen.add("x" + ids[2])) {
                d.getJSONArray("counties").put(new JSONObject().put("id", ids[2]).put("city_id", ids[1]).put("name", r.getString("county")));
            }
        }
        return d;
    }

    private JSONArray sokingSearch(JSONObject u, Map<String, String> p) throws Exception {
        if (!u.has("searches")) {
            u.put("searches", new JSONArray());
        }
        u.getJSONArray("searches").put(System.currentTimeMillis());
        String[] keys = {"province_id", "city_id", "county_id", "sokingclass_id"};
        String keyword = p.getOrDefault("keyword", "");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : rows("sokings", r -> r.optString("name").contains(keyword))) {
            int[] ids = sokingIds(r);
            boolean match = true;
            for (int i = 0; i < keys.length; i++) {
                String want = p.getOrDefault(keys[i], "");
                match &= want.isEmpty() || want.equals("0") || want.equals(String.valueOf(ids[i]));
            }
            if (match) {
                JSONObject o = new JSONObject(r.toString());
                o.put("lon", r.get("lon").toString()).put("lat", r.get("lat").toString())
                        .put("phonecount", r.getString("phone").isEmpty() ? 0 : r.getString("phone").split(";").length);
                l.add(o);
            }
        }
        return page(l, p.get("page"));
    }

    // ---- Amap stand-in

    // the chain of districts from the country down to the one whose name or adcode is key, or null
    private List<JSONObject> districtPath(JSONObject node, String key) throws Exception {
        if (key.equals(node.getString("name")) || key.equals(node.getString("adcode"))) {
            return new ArrayList<>(Arrays.asList(node));
        }
        JSONArray children = node.getJSONArray("districts");
        for (int i = 0; i < children.length(); i++) {
            List<JSONObject> path = districtPath(children.getJSONObject(i), key);
            if (path != null) {
                path.add(0, node);
                return path;
            }
        }
        return null;
    }

    private static JSONObject districtItem(JSONObject n) throws Exception {
        return new JSONObject().put("name", n.getString("name")).put("adcode", n.getString("adcode"))
                .put("citycode", n.optString("citycode")).put("level", n.getString("level")).put("center", n.getString("center"))
                .put("districts", new JSONArray());
    }

    private JSONObject district(String keywords, boolean withChildren) throws Exception {
        JSONObject country = data.getJSONObject("districts");
        // A key matching several districts yields only the first one met depth-first, whereas
        // Amap's district service returns every match; a citycode, which Amap also accepts as a
        // keyword, matches nothing here.
        List<JSONObject> path = keywords.isEmpty() ? Arrays.asList(country) : districtPath(country, keywords);
        JSONArray found = new JSONArray();
        if (path != null) {
            JSONObject n = path.get(path.size() - 1), item = districtItem(n);
            JSONArray children = withChildren ? n.getJSONArray("districts") : new JSONArray();
            for (int i = 0; i < children.length(); i++) {
                item.getJSONArray("districts").put(districtItem(children.getJSONObject(i)));
            }
            found.put(item);
        }
        // The reply carries only status and districts, without the info, infocode, count and
        // suggestion fields of Amap's reply.
        return new JSONObject().put("status", "1").put("districts", found);
    }

    private JSONObject place(Map<String, String> p) throws Exception {
        String keyword = p.getOrDefault("keywords", ""), city = p.getOrDefault("city", "");
        int page = Integer.parseInt(p.getOrDefault("page", "1")), offset = Integer.parseInt(p.getOrDefault("offset", "20"));
        List<JSONObject> pois = new ArrayList<>();
        for (JSONObject r : rows("places", r -> r.optString("name").contains(keyword) || r.optString("type").contains(keyword))) {
            List<JSONObject> path = districtPath(data.getJSONObject("districts"), r.getString("adcode"));
            // Places outside the given adcode's subtree are dropped, while Amap's place search by
            // default (citylimit false) only favours the given city; no citylimit is read here,
            // and the city must be an adcode, though Amap also takes a city name or citycode.
            boolean inCity = city.isEmpty();
            for (JSONObject n : path) {
                inCity |= n.getString("adcode").equals(city);
            }
            if (inCity) {
                JSONObject pr = path.get(1), c = path.get(2), d = path.get(path.size() - 1);
                // a municipality's only city is named after the province, as Amap names it
                String cityname = pr.optString("citycode").equals(c.optString("citycode")) ? pr.getString("name") : c.getString("name");
                pois.add(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name")).put("type", r.optString("type"))
                        .put("address", r.getString("address")).put("tel", r.getString("tel")).put("location", r.getString("location"))
                        .put("pname", pr.getString("name")).put("cityname", cityname).put("adname", d.getString("name"))
                        .put("adcode", d.getString("adcode")).put("citycode", d.optString("citycode")));
            }
        }
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * offset; i >= 0 && i < Math.min(page * offset, pois.size()); i++) {
            a.put(pois.get(i));
        }
        // count is a number here, while Amap's web service sends it as a string; info and infocode
        // are not sent.
        return new JSONObject().put("status", "1").put("count", pois.size()).put("pois", a);
    }
}
