/*
 * Stand-in for the backend's event-report routes: /PatrolRecordInfo/* (report with files, lists,
 * counts, handling), /ForesterReportInfo/patrolReportReply and the report-type tree
 * /sys/sysBaseReport/findReportTree(Web).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class ReportRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/PatrolRecordInfo/patrolReport", r -> {
            JSONObject d = JSON.parseObject(r.need("data"));
            JSONObject u = s.needUser(d.getString("record_uesr_id"));
            String category = d.getString("Category");
            JSONObject type = s.reportType(category);
            if (type == null) {
                throw Backend.fail(HTTP_BAD_REQUEST, "未知的上报类别：" + category);
            }
            JSONObject rep = new JSONObject(true);
            rep.put("id", String.valueOf(s.nextId()));
            rep.put("patrolBaseId", d.getString("patrolBaseId"));
            rep.put("userId", u.getString("id"));
            rep.put("realname", u.getString("realname"));
            String area = d.getString("area_code");
            rep.put("areaCode", area == null || !s.areas.containsKey(area) ? u.getString("areaCode") : area);
            rep.put("category", category);
            rep.put("patrolType", type.getIntValue("patrolType"));
            rep.put("type", d.getIntValue("type"));
            rep.put("datas", d.getString("datas") == null ? "{}" : d.getString("datas"));
            rep.put("remark", d.getString("remark"));
            rep.put("content", d.getString("remark"));
            for (String k : new String[]{"longitude", "latitude", "accuracy", "altitude", "speed", "bearing"}) {
                rep.put(k, d.getDoubleValue(k));
            }
            rep.put("locationtype", d.getIntValue("locationtype"));
            rep.put("gpsAccuracyStatus", d.getIntValue("gps_accuracy_status"));
            rep.put("address", d.getString("address"));
            long now = System.currentTimeMillis();
            long at = Store.parseTime(d.getString("location_time"));
            rep.put("locationTime", Store.iso(at < 0 ? now : at));
            rep.put("reportedTime", Store.iso(now));
            rep.put("time", now);
            rep.put("disposalSituation", "");
            rep.put("replies", new JSONArray());
            JSONArray pics = new JSONArray(), videos = new JSONArray(), audios = new JSONArray();
            for (Req.Part p : r.files) {
                JSONObject f = new JSONObject();
                f.put("filePath", s.saveFile(p, "report"));
                String n = p.filename.toLowerCase();
                (n.endsWith(".mp4") || p.type.startsWith("video") ? videos
                        : n.endsWith(".aac") || n.endsWith(".amr") || n.endsWith(".mp3") || n.endsWith(".m4a")
                        || p.type.startsWith("audio") ? audios : pics).add(f);
            }
            rep.put("childrenPic", pics);
            rep.put("childrenVideo", videos);
            rep.put("childrenAudio", audios);
            s.reports.add(rep);
            s.setPosition(u.getString("id"), rep.getDoubleValue("latitude"), rep.getDoubleValue("longitude"));
            for (JSONObject m : s.managersOver(rep.getString("areaCode"))) {
                Set<String> quiet = s.silenced.get(m.getString("id"));
                if (m != u && (quiet == null || !quiet.contains(category))) {
                    b.push.push(m.getString("phone"), "patrol", "上报消息", Store.text(rep),
                            u.getString("realname") + "上报了" + category, u.getString("phone"));
                }
            }
            return Backend.ok("上报成功", rep.getString("id"));
        });

        b.route("POST", "/api/PatrolRecordInfo/getRecordInfoList", r -> {
            LocalDate to = Store.date(r.p("endDate"), LocalDate.now());
            LocalDate from = Store.date(r.p("startDate"), to.minusDays(6));
            String area = r.opt("areaCode"), category = r.opt("type"), userId = r.opt("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rep : s.reportsIn(area.isEmpty() ? null : s.area(area).code, Store.millis(from), Store.millis(to.plusDays(1)))) {
                if ((category.isEmpty() || category.equals("全部") || category.equals(rep.getString("category")))
                        && (userId.isEmpty() || userId.equals(rep.getString("userId")))) {
                    out.add(0, rep);
                }
            }
            return PatrolRoutes.page(out, r, 10);
        });

        b.route("GET", "/api/PatrolRecordInfo/queryPatrolRecordInfoList", r -> {
            String patrol = r.need("patrolBaseId");
            JSONArray out = new JSONArray();
            for (JSONObject rep : s.reports) {
                if (patrol.equals(rep.getString("patrolBaseId"))) {
                    out.add(rep);
                }
            }
            return out;
        });

        b.route("POST", "/api/PatrolRecordInfo/statisticsCount", r -> {
            JSONObject u = r.needUser();
            YearMonth m = YearMonth.now();
            JSONObject counts = new JSONObject(true);
            for (JSONObject t : s.reportTypes) {
                if (t.containsKey("countKey")) {
                    counts.put(t.getString("countKey"), 0);
                }
            }
            List<JSONObject> month = s.reportsIn(u.getString("areaCode"),
                    Store.millis(m.atDay(1)), Store.millis(m.plusMonths(1).atDay(1)));
            for (JSONObject rep : month) {
                String key = s.reportType(rep.getString("category")).getString("countKey");
                if (key != null) {
                    counts.put(key, counts.getIntValue(key) + 1);
                }
            }
            counts.put("allcount", month.size());
            JSONObject out = new JSONObject();
            out.put("recordCount", new JSONArray(List.of(counts)));
            return out;
        });

        b.route("GET", "/api/sys/sysBaseReport/findReportTree", r -> tree(s, false));
        b.route("GET", "/api/sys/sysBaseReport/findReportTreeWeb", r -> tree(s, true));

        b.route("POST", "/api/PatrolRecordInfo/handleReport", r -> {
            JSONObject rep = report(s, r.need("patrolBaseId"));
            String content = r.need("content");
            rep.put("disposalSituation", content);
            rep.getJSONArray("replies").add(note(content, r.user() == null ? "" : r.user().getString("id")));
            return Backend.ok("处理成功", rep.getString("id"));
        });

        b.route("POST", "/api/ForesterReportInfo/patrolReportReply", r -> {
            JSONObject body = r.json();
            JSONObject rep = report(s, body.getString("reportId"));
            String content = body.getString("replyContent");
            if (content == null || content.isEmpty()) {
                throw Backend.fail(HTTP_BAD_REQUEST, "缺少参数：replyContent");
            }
            rep.getJSONArray("replies").add(note(content, body.getString("replyUserid")));
            return Backend.ok("回复成功", rep.getString("id"));
        });
    }

    private static JSONObject report(Store s, String id) {
        for (JSONObject rep : s.reports) {
            if (rep.getString("id").equals(id)) {
                return rep;
            }
        }
        throw Backend.fail(HTTP_NOT_FOUND, "上报记录不存在：" + id);
    }

    private static JSONObject note(String content, String userId) {
        JSONObject n = new JSONObject(true);
        n.put("content", content);
        n.put("userId", userId);
        n.put("time", Store.iso(System.currentTimeMillis()));
        return n;
    }

    /** Report categories with their quick phrases; the web form puts "全部" first. */
    private static JSONArray tree(Store s, boolean withAll) {
        JSONArray out = new JSONArray();
        if (withAll) {
            JSONObject all = new JSONObject(true);
            all.put("text", "全部");
            all.put("children", new JSONArray());
            out.add(all);
        }
        for (JSONObject t : s.reportTypes) {
            JSONObject n = new JSONObject(true);
            n.put("text", t.getString("text"));
            n.put("orderId", t.getString("orderId"));
            n.put("patrolType", t.getIntValue("patrolType"));
            JSONArray children = new JSONArray();
            for (Object p : t.getJSONArray("phrases")) {
                JSONObject c = new JSONObject();
                c.put("name", p);
                children.add(c);
            }
            n.put("children", children);
            out.add(n);
        }
        return out;
    }
}
