/*
 * Stand-in for the backend's area, org-unit, contact, presence and call-session routes:
 * /sys/area/{code}/findArea, /sys/org/..., /patroltrack/{text}/queryOneDayUser, /realTime/...,
 * /cession/... .
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class OrgRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/sys/area/{}/findArea", r -> {
            JSONArray out = new JSONArray();
            for (String c : s.area(r.path(0)).children) {
                Store.Area a = s.areas.get(c);
                JSONObject d = new JSONObject(true);
                d.put("areaCode", a.code);
                d.put("name", a.name);
                d.put("text", a.name);
                d.put("hasChildrenCount", a.children.size());
                out.add(d);
            }
            return out;
        });

        b.route("POST", "/api/sys/org/{}/findOrgUser", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject o : s.orgs) {
                if (o.getString("type").equals(r.path(0))) {
                    JSONObject d = new JSONObject(true);
                    d.put("id", o.getString("id"));
                    d.put("name", o.getString("name"));
                    d.put("hasChildrenCount", orgUsers(s, o.getString("id")).size());
                    out.add(d);
                }
            }
            return out;
        });

        b.route("POST", "/api/sys/org/{}/{}/findUsers", r -> {
            if (s.orgName(r.path(0)).isEmpty()) {
                throw Backend.fail(HTTP_NOT_FOUND, "单位不存在：" + r.path(0));
            }
            JSONArray out = new JSONArray();
            for (JSONObject u : orgUsers(s, r.path(0))) {
                JSONObject d = new JSONObject(true);
                d.put("id", u.getString("id"));
                d.put("realname", u.getString("realname"));
                d.put("phone", u.getString("phone"));
                d.put("portrait", u.getString("portrait"));
                d.put("isonline", s.online(u) ? 1 : 0);
                out.add(d);
            }
            return out;
        });

        b.route("POST", "/api/patroltrack/{}/queryOneDayUser", r -> {
            String text = r.path(0).trim();
            JSONArray out = new JSONArray();
            for (JSONObject u : s.users.values()) {
                if (u.getString("realname").contains(text) || u.getString("phone").contains(text)) {
                    JSONObject d = s.userinfo(u);
                    d.put("isonline", s.online(u) ? 1 : 0);
                    out.add(d);
                }
            }
            return out;
        });

        b.route("POST", "/api/realTime/{}/realTimeCount", r -> online(s, r.path(0)).size());

        b.route("POST", "/api/realTime/{}/realTimeContent", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : online(s, r.path(0))) {
                double[] pos = s.position(u);
                JSONObject d = new JSONObject(true);
                d.put("id", u.getString("id"));
                d.put("phone", u.getString("phone"));
                d.put("realname", u.getString("realname"));
                d.put("areaName", s.areaName(u.getString("areaCode")));
                d.put("userTypeId", u.getIntValue("userTypeId"));
                d.put("latitude", pos[0]);
                d.put("longitude", pos[1]);
                out.add(d);
            }
            return out;
        });

        b.route("GET", "/api/cession/selectCimsessionIsCall/{}", r -> {
            JSONObject u = byPhone(s, r.path(0));
            JSONObject d = new JSONObject();
            d.put("status", b.push.bound(u.getString("phone")) && !u.getBooleanValue("inCall") ? 1 : 0);
            return d;
        });

        b.route("POST", "/api/cession/updateSeesionIsCall/{}/{}", r -> {
            JSONObject u = byPhone(s, r.path(0));
            if (!r.path(1).equals("0") && !r.path(1).equals("1")) {
                throw Backend.fail(HTTP_BAD_REQUEST, "通话状态只能是 0 或 1");
            }
            u.put("inCall", r.path(1).equals("1"));
            return r.path(1);
        });
    }

    static JSONObject byPhone(Store s, String phone) {
        JSONObject u = s.userByPhone(phone);
        if (u == null) {
            throw Backend.fail(HTTP_NOT_FOUND, "没有手机号为 " + phone + " 的用户");
        }
        return u;
    }

    private static List<JSONObject> orgUsers(Store s, String orgId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (orgId.equals(u.getString("orgId"))) {
                out.add(u);
            }
        }
        return out;
    }

    private static List<JSONObject> online(Store s, String area) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : s.usersIn(s.area(area).code)) {
            if (s.online(u)) {
                out.add(u);
            }
        }
        return out;
    }
}
