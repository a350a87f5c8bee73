/*
 * Stand-in for the backend's database: the in-memory state of the stand-in backend, seeded from
 * /backend/seed.json, with the lookups, area scoping, time formats and sums that the routes share.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class Store {

    static final class Area {
        String code, name, parent;
        double lat, lon;
        final List<String> children = new ArrayList<>();
        JSONArray st = new JSONArray(), tb = new JSONArray();
    }

    static final class StoredFile {
        final String type;
        final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    final Backend backend;
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final List<JSONObject> orgs = new ArrayList<>();
    final List<JSONObject> reportTypes = new ArrayList<>();
    final List<JSONObject> cameras = new ArrayList<>();
    final JSONObject appVersion;
    final Map<String, String> tokens = new HashMap<>();
    /** Patrol switches and uploaded patrols share one record per id ("uploaded" marks the latter). */
    final Map<String, JSONObject> patrols = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> tracks = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> sos = new ArrayList<>();
    final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    final List<JSONObject> notices = new ArrayList<>();
    final Map<Long, JSONObject> messages = new LinkedHashMap<>();
    /** user id -> report categories whose pushes that user silenced (do-not-disturb). */
    final Map<String, Set<String>> silenced = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private long nextId = 1;

    Store(Backend backend) {
        this.backend = backend;
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/seed.json is not on the class path");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object a : seed.getJSONArray("areas")) {
            addArea((JSONObject) a, null);
        }
        for (Object o : seed.getJSONArray("orgs")) {
            orgs.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("imei", "");
            u.put("portrait", "portrait/" + u.getString("id") + ".png");
            files.put("/api/" + u.getString("portrait"), new StoredFile("image/png", png(u.getString("color"))));
            users.put(u.getString("id"), u);
        }
        for (Object o : seed.getJSONArray("reportTypes")) {
            reportTypes.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("cameras")) {
            cameras.add((JSONObject) o);
        }
        appVersion = seed.getJSONObject("appVersion");
        for (Map.Entry<String, Object> e : seed.getJSONObject("static").entrySet()) {
            files.put(e.getKey(), new StoredFile("text/html; charset=utf-8",
                    e.getValue().toString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void addArea(JSONObject j, String parent) {
        Area a = new Area();
        a.code = j.getString("areaCode");
        a.name = j.getString("name");
        a.parent = parent;
        a.lat = j.getDoubleValue("lat");
        a.lon = j.getDoubleValue("lon");
        if (j.containsKey("st")) {
            a.st = j.getJSONArray("st");
        }
        if (j.containsKey("tb")) {
            a.tb = j.getJSONArray("tb");
        }
        areas.put(a.code, a);
        if (parent != null) {
            areas.get(parent).children.add(a.code);
        }
        JSONArray children = j.getJSONArray("children");
        if (children != null) {
            for (Object c : children) {
                addArea((JSONObject) c, a.code);
            }
        }
    }

    /** A solid square PNG in the user's colour, served as the seeded portrait. */
    private static byte[] png(String color) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[48 * 48];
        java.util.Arrays.fill(pixels, Integer.parseInt(color.substring(1), 16));
        img.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    long nextId() {
        return nextId++;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users and tokens ----

    JSONObject user(String id) {
        return id == null ? null : users.get(id);
    }

    JSONObject needUser(String id) {
        JSONObject u = user(id);
        if (u == null) {
            throw Backend.fail(HTTP_NOT_FOUND, "用户不存在：" + id);
        }
        return u;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    JSONObject userByToken(String token) {
        return user(tokens.get(token));
    }

    static boolean isManager(JSONObject u) {
        return u.getIntValue("userTypeId") != 1;
    }

    /** The user as the app's LoginModel.userinfo reads it; the portrait as host:port/path. */
    JSONObject userinfo(JSONObject u) {
        JSONObject i = new JSONObject(true);
        for (String k : new String[]{"id", "username", "phone", "realname", "areaCode", "roleNames", "idcard",
                "userTypeId", "forestRangerType", "imei"}) {
            i.put(k, u.get(k));
        }
        i.put("areaName", areaName(u.getString("areaCode")));
        i.put("orgId", u.getString("orgId"));
        i.put("orgName", orgName(u.getString("orgId")));
        i.put("portrait", backend.hostPort() + "/api/" + u.getString("portrait"));
        return i;
    }

    String orgName(String orgId) {
        for (JSONObject o : orgs) {
            if (o.getString("id").equals(orgId)) {
                return o.getString("name");
            }
        }
        return "";
    }

    // ---- areas ----

    Area area(String code) {
        Area a = code == null ? null : areas.get(code);
        if (a == null) {
            throw Backend.fail(HTTP_NOT_FOUND, "区域不存在：" + code);
        }
        return a;
    }

    String areaName(String code) {
        Area a = code == null ? null : areas.get(code);
        return a == null ? "" : a.name;
    }

    /** True when code lies in scope's subtree (scope itself included); a null scope holds all. */
    boolean within(String code, String scope) {
        if (scope == null) {
            return true;
        }
        for (String c = code; c != null; c = areas.containsKey(c) ? areas.get(c).parent : null) {
            if (c.equals(scope)) {
                return true;
            }
        }
        return false;
    }

    List<JSONObject> usersIn(String scope) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (within(u.getString("areaCode"), scope)) {
                out.add(u);
            }
        }
        return out;
    }

    List<JSONObject> rangersIn(String scope) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : usersIn(scope)) {
            if (!isManager(u)) {
                out.add(u);
            }
        }
        return out;
    }

    /** Managers (types 0 and 2) whose area holds the given area. */
    List<JSONObject> managersOver(String code) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (isManager(u) && within(code, u.getString("areaCode"))) {
                out.add(u);
            }
        }
        return out;
    }

    // ---- files ----

    /** Stores an upload; returns its path relative to /api/ (the form the app appends). */
    String saveFile(Req.Part part, String folder) {
        String name = part.filename.substring(Math.max(part.filename.lastIndexOf('/'), part.filename.lastIndexOf('\\')) + 1);
        String rel = "files/" + folder + "/" + nextId() + "/" + name;
        files.put("/api/" + rel, new StoredFile(part.type, part.bytes));
        return rel;
    }

    /** Stores every uploaded part; returns [{fileName, filePath}] with filePath as host:port/api/path. */
    JSONArray saveAttachments(Req r, String folder) {
        JSONArray out = new JSONArray();
        for (Req.Part p : r.files) {
            JSONObject f = new JSONObject(true);
            String rel = saveFile(p, folder);
            f.put("fileName", rel.substring(rel.lastIndexOf('/') + 1));
            f.put("filePath", backend.hostPort() + "/api/" + rel);
            out.add(f);
        }
        return out;
    }

    StoredFile file(String path) {
        return files.get(path);
    }

    void removeFile(String path) {
        files.remove(path);
    }

    // ---- positions ----

    void setPosition(String userId, double lat, double lon) {
        JSONObject u = user(userId);
        if (u != null && (lat != 0 || lon != 0)) {
            u.put("lastLat", lat);
            u.put("lastLon", lon);
        }
    }

    /** Last known position of the user, else the centre of the nearest seeded area above. */
    double[] position(JSONObject u) {
        if (u.containsKey("lastLat")) {
            return new double[]{u.getDoubleValue("lastLat"), u.getDoubleValue("lastLon")};
        }
        for (String c = u.getString("areaCode"); c != null; c = areas.get(c).parent) {
            Area a = areas.get(c);
            if (a.lat != 0) {
                return new double[]{a.lat, a.lon};
            }
        }
        return new double[]{0, 0};
    }

    /** "lat,lon" as the app sends points; null when unreadable. */
    static double[] latLon(String s) {
        if (s == null || !s.contains(",")) {
            return null;
        }
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- patrols, presence ----

    List<JSONObject> patrolsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : patrols.values()) {
            if (userId.equals(p.getString("patrolUserId"))) {
                out.add(p);
            }
        }
        return out;
    }

    static long start(JSONObject patrol) {
        return parseTime(patrol.getString("startTime"));
    }

    /** End of a patrol, now while it is still open. */
    static long end(JSONObject patrol) {
        long e = parseTime(patrol.getString("endTime"));
        return e < 0 ? System.currentTimeMillis() : e;
    }

    /** A switch opened today and not closed. */
    boolean onDuty(JSONObject u) {
        for (JSONObject p : patrolsOf(u.getString("id"))) {
            if ("1".equals(p.getString("onOrOff")) && parseTime(p.getString("endTime")) < 0
                    && day(start(p)).equals(LocalDate.now())) {
                return true;
            }
        }
        return false;
    }

    /** On line: on duty, or bound to the push channel. */
    boolean online(JSONObject u) {
        return onDuty(u) || backend.push.bound(u.getString("phone"));
    }

    /** Days of the month on which the user opened a switch or made a patrol. */
    Set<LocalDate> daysOnDuty(String userId, YearMonth month) {
        Set<LocalDate> days = new HashSet<>();
        for (JSONObject p : patrolsOf(userId)) {
            LocalDate d = day(start(p));
            if (YearMonth.from(d).equals(month)) {
                days.add(d);
            }
        }
        return days;
    }

    static double km(JSONObject patrol) {
        try {
            return Double.parseDouble(patrol.getString("km"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Length in metres of a patrol's stored track. */
    double trackMetres(String patrolId) {
        List<JSONObject> pts = tracks.getOrDefault(patrolId, List.of());
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            m += distance(pts.get(i - 1), pts.get(i));
        }
        return m;
    }

    private static double distance(JSONObject a, JSONObject b) {
        double r = 6371000, la1 = Math.toRadians(a.getDoubleValue("latitude")), la2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    // ---- reports ----

    JSONObject reportType(String text) {
        for (JSONObject t : reportTypes) {
            if (t.getString("text").equals(text)) {
                return t;
            }
        }
        return null;
    }

    List<JSONObject> reportsIn(String scope, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : reports) {
            long t = r.getLongValue("time");
            if (within(r.getString("areaCode"), scope) && t >= from && t < to) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- time ----

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(ISO);
    }

    static String local(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(LOCAL);
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss", the app's ISO form or "yyyy-MM-dd"; -1 when unreadable. */
    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return -1;
        }
        try {
            if (s.contains("T")) {
                return OffsetDateTime.parse(s, ISO).toInstant().toEpochMilli();
            }
            if (s.length() <= 10) {
                return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            }
            return LocalDateTime.parse(s, LOCAL).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The app's unpadded month "yyyy-M" (also accepts "yyyy-MM"); the current month when blank. */
    static YearMonth month(String s) {
        if (s == null || s.isEmpty()) {
            return YearMonth.now();
        }
        try {
            String[] p = s.split("-");
            return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            throw Backend.fail(HTTP_BAD_REQUEST, "月份格式应为 yyyy-M：" + s);
        }
    }

    static LocalDate date(String s, LocalDate dflt) {
        if (s == null || s.isEmpty()) {
            return dflt;
        }
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw Backend.fail(HTTP_BAD_REQUEST, "日期格式应为 yyyy-MM-dd：" + s);
        }
    }

    static String text(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
