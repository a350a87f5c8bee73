/*
 * Stand-in for the backend's task routes under /sys/taskInfo: create (draft or released, with
 * attachments), release (pushes "task" to the executors), end, execute (with photos), list.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

/**
 * Keeps tasks as JSONObjects in the store's tasks map, keyed by id, and moves each one through
 * status 0 (created), 1 (released, with issueStatus set to 1), 2 (executed) and 3 (ended). create
 * checks the request and builds the task. release sets both flags and pushes to every phone in
 * executors. view copies a task so that a released task past its end date reads as status 4, while
 * the stored task keeps status 1. The list route shows a non-manager caller only the released
 * tasks that caller executes, and other callers the tasks Store.within accepts for the requested
 * area. It then filters them by status, executor name and date, splits them into daily (type 2)
 * and other tasks with later-iterated entries first, and hands each list to PatrolRoutes.page.
 */
final class TaskRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/sys/taskInfo/releaseTaskApp", r -> {
            JSONObject t = create(s, r);
            release(b, t);
            return Backend.ok("任务发布成功", t.getString("id"));
        });

        b.route("POST", "/api/sys/taskInfo/addTaskApp", r -> Backend.ok("任务已提交", create(s, r).getString("id")));

        b.route("POST", "/api/sys/taskInfo/releaseTask", r -> {
            JSONObject t = task(s, r.need("taskId"));
            if (t.getIntValue("issueStatus") != 0) {
                throw Backend.fail(HTTP_BAD_REQUEST, "任务已发布");
            }
            if (t.getIntValue("status") == 3) {
                throw Backend.fail(HTTP_BAD_REQUEST, "任务已终止");
            }
            release(b, t);
            return Backend.ok("任务发布成功", t.getString("id"));
        });

        b.route("GET", "/api/sys/taskInfo/endTask", r -> {
            JSONObject t = task(s, r.need("taskId"));
            if (t.getIntValue("status") >= 2) {
                throw Backend.fail(HTTP_BAD_REQUEST, "任务已结束");
            }
            t.put("status", 3);
            return Backend.ok("任务已终止", t.getString("id"));
        });

        b.route("POST", "/api/sys/taskInfo/executeTask", r -> {
            JSONObject t = task(s, r.need("taskId"));
            if (view(t).getIntValue("status") != 1) {
                throw Backend.fail(HTTP_BAD_REQUEST, "任务不在进行中，不能执行");
            }
            JSONObject u = OrgRoutes.byPhone(s, r.need("phone"));
            if (!executes(t, u.getString("phone"))) {
                throw Backend.fail(HTTP_FORBIDDEN, "您不是该任务的执行人");
            }
            JSONObject e = new JSONObject(true);
            e.put("executiveCondition", r.need("executive_condition"));
            e.put("phone", u.getString("phone"));
            e.put("realname", u.getString("realname"));
            e.put("longitude", r.opt("longitude"));
            e.put("latitude", r.opt("latitude"));
            e.put("executionTime", r.opt("executionTime"));
            e.put("files", s.saveAttachments(r, "task"));
            t.getJSONArray("executions").add(e);
            t.put("status", 2);
            try {
                s.setPosition(u.getString("id"), Double.parseDouble(r.opt("latitude")), Double.parseDouble(r.opt("longitude")));
            } catch (NumberFormatException ignored) {
                // no usable position sent
            }
            return Backend.ok("任务执行成功", t.getString("id"));
        });

        b.route("GET", "/api/sys/taskInfo/getTaskList", r -> {
            JSONObject caller = s.userByPhone(r.opt("phone"));
            String area = r.opt("areaCode"), status = r.opt("status"), name = r.opt("userName"), date = r.opt("date");
            String scope = area.isEmpty() ? null : s.area(area).code;
            List<JSONObject> daily = new ArrayList<>(), temporary = new ArrayList<>();
            for (JSONObject t : s.tasks.values()) {
                JSONObject v = view(t);
                boolean mine = caller != null && !Store.isManager(caller);
                if (mine ? t.getIntValue("issueStatus") == 1 && executes(t, caller.getString("phone"))
                        : s.within(t.getString("areaCode"), scope)) {
                    if ((status.isEmpty() || status.equals(v.getString("status")))
                            && (name.isEmpty() || v.getString("taskExecutors").contains(name))
                            && (date.isEmpty() || covers(t, date))) {
                        (t.getIntValue("taskType") == 2 ? daily : temporary).add(0, v);
                    }
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("daily", list(daily, r));
            out.put("temporary", list(temporary, r));
            return out;
        });
    }

    private static JSONObject list(List<JSONObject> all, Req r) {
        JSONObject page = PatrolRoutes.page(all, r, 10);
        page.put("list", page.remove("records"));
        return page;
    }

    private static JSONObject create(Store s, Req r) {
        JSONObject creator = OrgRoutes.byPhone(s, r.need("phone"));
        String type = r.need("taskType");
        if (!type.equals("1") && !type.equals("2")) {
            throw Backend.fail(HTTP_BAD_REQUEST, "任务类型只能是 1（临时）或 2（日常）");
        }
        JSONObject t = new JSONObject(true);
        t.put("id", String.valueOf(s.nextId()));
        t.put("areaCode", s.area(r.need("areaCode")).code);
        t.put("title", r.need("title"));
        t.put("content", r.need("content"));
        t.put("taskType", Integer.parseInt(type));
        t.put("taskFrequency", r.opt("taskFrequency"));
        t.put("taskDate", type.equals("1") ? r.need("taskDate") : "");
        t.put("taskStartDate", type.equals("2") ? r.need("taskStartDate") : r.opt("taskDate"));
        t.put("taskEndDate", type.equals("2") ? r.need("taskEndDate") : r.opt("taskDate"));
        t.put("taskStartTime", r.opt("taskStartTime"));
        t.put("taskEndTime", r.opt("taskEndTime"));
        JSONArray executors = new JSONArray();
        List<String> names = new ArrayList<>();
        for (Object o : JSON.parseArray(r.need("taskExecutors"))) {
            JSONObject e = (JSONObject) o;
            JSONObject u = s.userByPhone(e.getString("phone"));
            if (u == null) {
                u = s.user(e.getString("id"));
            }
            if (u == null) {
                throw Backend.fail(HTTP_NOT_FOUND, "执行人不存在：" + e.getString("realname"));
            }
            executors.add(u.getString("phone"));
            names.add(u.getString("realname"));
        }
        if (executors.isEmpty()) {
            throw Backend.fail(HTTP_BAD_REQUEST, "请选择任务执行人");
        }
        t.put("executors", executors);
        t.put("taskExecutors", String.join(",", names));
        double[] at = Store.latLon(r.need("position"));
        if (at == null) {
            throw Backend.fail(HTTP_BAD_REQUEST, "任务位置应为“纬度,经度”：" + r.p("position"));
        }
        int radius;
        try {
            radius = Integer.parseInt(r.need("radius"));
        } catch (NumberFormatException e) {
            throw Backend.fail(HTTP_BAD_REQUEST, "任务半径应为整数米：" + r.p("radius"));
        }
        JSONObject geom = new JSONObject();
        geom.put("coordinates", at[0] + "," + at[1]);
        JSONObject point = new JSONObject(true);
        point.put("geom", geom.toJSONString());
        point.put("proportion", circle(at[0], at[1], radius));
        point.put("radius", radius);
        t.put("position", r.need("position"));
        t.put("pointList", new JSONArray(List.of(point)));
        t.put("fattachmentList", s.saveAttachments(r, "task"));
        t.put("creatorPhone", creator.getString("phone"));
        t.put("createDate", Store.iso(System.currentTimeMillis()));
        t.put("status", 0);
        t.put("issueStatus", 0);
        t.put("received", new JSONArray());
        t.put("executions", new JSONArray());
        s.tasks.put(t.getString("id"), t);
        return t;
    }

    private static void release(Backend b, JSONObject t) {
        t.put("issueStatus", 1);
        t.put("status", 1);
        for (Object phone : t.getJSONArray("executors")) {
            b.push.push((String) phone, "task", "收到新任务", Store.text(view(t)), t.getString("id"), t.getString("creatorPhone"));
        }
    }

    private static JSONObject task(Store s, String id) {
        JSONObject t = s.tasks.get(id);
        if (t == null) {
            throw Backend.fail(HTTP_NOT_FOUND, "任务不存在：" + id);
        }
        return t;
    }

    /** The task as the app reads it; a running task past its last day shows as 4 (未完成). */
    private static JSONObject view(JSONObject t) {
        JSONObject v = new JSONObject(true);
        v.putAll(t);
        long end = Store.parseTime(t.getString("taskEndDate"));
        if (t.getIntValue("status") == 1 && end >= 0 && Store.day(end).isBefore(LocalDate.now())) {
            v.put("status", 4);
        }
        return v;
    }

    private static boolean executes(JSONObject t, String phone) {
        return t.getJSONArray("executors").contains(phone);
    }

    private static boolean covers(JSONObject t, String date) {
        long d = Store.parseTime(date), from = Store.parseTime(t.getString("taskStartDate")),
                to = Store.parseTime(t.getString("taskEndDate"));
        return d >= 0 && from >= 0 && to >= 0 ? d >= from && d <= to
                : t.getString("taskStartDate").startsWith(date);
    }

    /** WKT polygon (x = longitude, y = latitude) of a 32-sided circle of radius metres. */
    private static String circle(double lat, double lon, int radius) {
        StringBuilder w = new StringBuilder("POLYGON((");
        for (int i = 0; i <= 32; i++) {
            double a = 2 * Math.PI * (i % 32) / 32;
            double y = lat + radius / 111320.0 * Math.cos(a);
            double x = lon + radius / (111320.0 * Math.cos(Math.toRadians(lat))) * Math.sin(a);
            w.append(i == 0 ? "" : ", ").append(String.format(Locale.ROOT, "%.7f %.7f", x, y));
        }
        return w.append("))").toString();
    }
}
