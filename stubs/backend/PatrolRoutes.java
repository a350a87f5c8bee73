/*
 * Stand-in for the backend's patrol routes: the patrol switch (/PatrolBaseInfo/reportOnOrOff,
 * reportOffOnlines), uploaded patrols with their tracks (newPatrolReported, findPage) and the track
 * routes under /patroltrack.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class PatrolRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/PatrolBaseInfo/reportOnOrOff", r -> {
            String onOff = r.need("onOrOff"), id = r.need("uuid");
            JSONObject u = s.needUser(r.need("userId"));
            JSONObject p;
            if (onOff.equals("1")) {
                JSONObject k = new JSONObject();
                k.put("id", id);
                k.put("patrolUserId", u.getString("id"));
                k.put("userName", r.opt("userName"));
                k.put("startTime", r.need("patrolDate"));
                k.put("startStopPoint", r.opt("startStopPoint"));
                k.put("weather", r.opt("weather"));
                k.put("onOrOff", "1");
                p = upsert(s, k, false);
                p.put("endTime", "");
            } else if (onOff.equals("0")) {
                p = s.patrols.get(id);
                if (p == null) {
                    throw Backend.fail(HTTP_NOT_FOUND, "巡护开关不存在：" + id);
                }
                p.put("onOrOff", "0");
                p.put("endTime", r.opt("endDate").isEmpty() ? r.need("patrolDate") : r.opt("endDate"));
            } else {
                throw Backend.fail(HTTP_BAD_REQUEST, "onOrOff 只能是 1 或 0");
            }
            return Backend.ok(onOff.equals("1") ? "开启巡护" : "关闭巡护", p);
        });

        b.route("POST", "/api/PatrolBaseInfo/newPatrolReported", r -> {
            JSONArray ids = new JSONArray();
            for (Object o : JSON.parseArray(r.need("data"))) {
                ids.add(upsert(s, (JSONObject) o, true).getString("id"));
            }
            return Backend.ok("巡护数据上传成功", ids);
        });

        b.route("POST", "/api/PatrolBaseInfo/reportOffOnlines", r -> {
            JSONArray ids = new JSONArray();
            for (Object o : JSON.parseArray(r.need("data"))) {
                ids.add(upsert(s, (JSONObject) o, false).getString("id"));
            }
            return Backend.ok("离线巡护开关上传成功", ids);
        });

        b.route("GET", "/api/PatrolBaseInfo/findPage", r -> {
            String userId = s.needUser(r.need("userId")).getString("id");
            LocalDate from = Store.date(r.p("starDate"), LocalDate.MIN), to = Store.date(r.p("endDate"), LocalDate.MAX);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject p : s.patrolsOf(userId)) {
                LocalDate d = Store.day(Store.start(p));
                if (p.getBooleanValue("uploaded") && !d.isBefore(from) && !d.isAfter(to)) {
                    JSONObject v = new JSONObject(true);
                    v.put("id", p.getString("id"));
                    v.put("patrolTile", p.getString("patrolTile"));
                    v.put("startTime", Store.iso(Store.start(p)));
                    v.put("endTime", Store.iso(Store.end(p)));
                    v.put("km", p.getString("km"));
                    v.put("weather", p.getString("weather"));
                    all.add(0, v);
                }
            }
            return page(all, r, 10);
        });

        b.route("GET", "/api/patroltrack/queryPatrolInfoTrackList", r -> {
            String id = r.need("patrolBaseId");
            if (!s.patrols.containsKey(id)) {
                throw Backend.fail(HTTP_NOT_FOUND, "巡护记录不存在：" + id);
            }
            return new JSONArray(new ArrayList<>(s.tracks.getOrDefault(id, List.of())));
        });

        b.route("POST", "/api/patroltrack/addTrackPoints", r -> {
            JSONArray points = JSON.parseArray(r.bodyText());
            for (Object o : points) {
                JSONObject pt = (JSONObject) o;
                JSONObject p = s.patrols.get(pt.getString("patrolId"));
                if (p == null) {
                    throw Backend.fail(HTTP_NOT_FOUND, "巡护记录不存在：" + pt.getString("patrolId"));
                }
                s.tracks.computeIfAbsent(p.getString("id"), k -> new ArrayList<>()).add(pt);
                s.setPosition(p.getString("patrolUserId"), pt.getDoubleValue("latitude"), pt.getDoubleValue("longitude"));
            }
            return points.size();
        });

        b.route("POST", "/api/patroltrack/trackList", r ->
                tracksOf(s, s.needUser(r.need("userId")).getString("id"), LocalDate.now(), LocalDate.now()));

        b.route("POST", "/api/patroltrack/queryDateTrackByUser", r ->
                tracksOf(s, s.needUser(r.need("userId")).getString("id"),
                        Store.date(r.p("startDate"), LocalDate.now()), Store.date(r.p("endDate"), LocalDate.now())));
    }

    /** Creates or updates the patrol record of a KaiguanBean; an uploaded one brings its track. */
    private static JSONObject upsert(Store s, JSONObject k, boolean uploaded) {
        String id = k.getString("id");
        if (id == null || id.isEmpty()) {
            throw Backend.fail(HTTP_BAD_REQUEST, "巡护记录缺少 id");
        }
        JSONObject u = s.needUser(k.getString("patrolUserId"));
        if (Store.parseTime(k.getString("startTime")) < 0) {
            throw Backend.fail(HTTP_BAD_REQUEST, "巡护记录缺少开始时间：" + id);
        }
        JSONObject p = s.patrols.computeIfAbsent(id, x -> new JSONObject(true));
        for (String f : new String[]{"id", "userName", "startTime", "endTime", "startStopPoint", "weather", "onOrOff", "km"}) {
            if (k.getString(f) != null) {
                p.put(f, k.getString(f));
            }
        }
        String start = k.getString("startTime");
        p.put("patrolUserId", u.getString("id"));
        p.put("patrolDateParam", start.substring(0, 10));
        p.put("areaCode", k.getString("areaCode") == null || k.getString("areaCode").isEmpty()
                ? u.getString("areaCode") : k.getString("areaCode"));
        p.put("patrolStatus", 1);
        p.put("patrolTile", u.getString("realname") + " " + start.substring(0, 10) + " 巡护");
        p.putIfAbsent("km", "0");
        p.put("uploaded", uploaded || p.getBooleanValue("uploaded"));
        double[] at = Store.latLon(k.getString("startStopPoint"));
        if (at != null) {
            s.setPosition(u.getString("id"), at[0], at[1]);
        }
        String track = k.getString("track");
        if (uploaded && track != null && !track.isEmpty()) {
            List<JSONObject> pts = new ArrayList<>();
            for (Object o : JSON.parseArray(track)) {
                pts.add((JSONObject) o);
            }
            s.tracks.put(id, pts);
            if (!pts.isEmpty()) {
                JSONObject last = pts.get(pts.size() - 1);
                s.setPosition(u.getString("id"), last.getDoubleValue("latitude"), last.getDoubleValue("longitude"));
            }
            if (Store.km(p) == 0) {
                p.put("km", String.format(java.util.Locale.ROOT, "%.3f", s.trackMetres(id) / 1000));
            }
        }
        return p;
    }

    private static JSONArray tracksOf(Store s, String userId, LocalDate from, LocalDate to) {
        JSONArray out = new JSONArray();
        for (JSONObject p : s.patrolsOf(userId)) {
            LocalDate d = Store.day(Store.start(p));
            if (!d.isBefore(from) && !d.isAfter(to)) {
                JSONObject g = new JSONObject(true);
                g.put("patrolId", p.getString("id"));
                g.put("patrolTile", p.getString("patrolTile"));
                g.put("data", s.tracks.getOrDefault(p.getString("id"), List.of()));
                out.add(g);
            }
        }
        return out;
    }

    /** One page of a list as {records,total,current,size}; pageNum below 1 counts as 1. */
    static JSONObject page(List<?> all, Req r, int defaultSize) {
        int size = r.opt("pageSize").isEmpty() ? defaultSize : Integer.parseInt(r.opt("pageSize"));
        String num = r.opt("pageNum").isEmpty() ? r.opt("currentPage") : r.opt("pageNum");
        int current = Math.max(1, num.isEmpty() ? 1 : Integer.parseInt(num));
        JSONObject page = new JSONObject(true);
        page.put("records", new JSONArray(new ArrayList<>(
                all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size)))));
        page.put("total", all.size());
        page.put("current", current);
        page.put("size", size);
        return page;
    }
}
