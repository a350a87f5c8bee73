/*
 * Stand-in for the backend's login, user and phone-binding routes: /login, /logout,
 * /sys/user/getUserByPhone, /sys/user/unbindMobile, /sys/user/userListApp.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

final class AuthRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/login", r -> {
            JSONObject body = r.json();
            String username = body.getString("username"), password = body.getString("password");
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                throw Backend.fail(HTTP_BAD_REQUEST, "用户名和密码不能为空");
            }
            JSONObject u = null;
            for (JSONObject c : s.users.values()) {
                if (username.equals(c.getString("username")) || username.equals(c.getString("phone"))) {
                    u = c;
                }
            }
            if (u == null || !password.equals(u.getString("password"))) {
                throw Backend.fail(HTTP_UNAUTHORIZED, "用户名或密码错误");
            }
            String imei = body.getString("imei") == null ? "" : body.getString("imei");
            String old = u.getString("imei");
            if (!old.isEmpty() && !old.equals(imei)) {
                // logged in on another device: the earlier one is told and loses its tokens
                s.tokens.values().removeIf(u.getString("id")::equals);
                b.push.push(u.getString("phone"), "999", "下线通知", "您的账号在其他地方登陆", imei, "system");
            }
            u.put("imei", imei);
            String token = Store.uuid();
            s.tokens.put(token, u.getString("id"));
            return Backend.ok("登录成功", loginModel(s, u, token));
        });

        b.route("POST", "/api/logout", r -> {
            r.needUser();
            s.tokens.remove(r.token().trim());
            return Backend.ok("已退出登录", "");
        });

        b.route("GET", "/api/sys/user/getUserByPhone", r -> {
            JSONObject u = s.userByPhone(r.need("phone"));
            if (u == null) {
                throw Backend.fail(HTTP_NOT_FOUND, "没有手机号为 " + r.p("phone") + " 的用户");
            }
            JSONObject bind = new JSONObject(true);
            bind.put("id", u.getString("id"));
            bind.put("realname", u.getString("realname"));
            bind.put("phone", u.getString("phone"));
            bind.put("imei", u.getString("imei"));
            return bind;
        });

        b.route("GET", "/api/sys/user/unbindMobile", r -> {
            JSONObject u = s.needUser(r.need("userId"));
            String imei = u.getString("imei");
            if (imei.isEmpty()) {
                throw Backend.fail(HTTP_BAD_REQUEST, u.getString("realname") + " 未绑定手机");
            }
            u.put("imei", "");
            s.tokens.values().removeIf(u.getString("id")::equals);
            b.push.push(u.getString("phone"), "888", "解绑通知", "您的账号已被解绑", imei, "system");
            return Backend.ok("解绑成功", u.getString("id"));
        });

        b.route("GET", "/api/sys/user/userListApp", r -> {
            String area = r.opt("areaCode"), name = r.opt("name");
            JSONArray records = new JSONArray();
            for (JSONObject u : area.isEmpty() ? s.users.values() : s.usersIn(s.area(area).code)) {
                if (u.getString("realname").contains(name)) {
                    JSONObject rec = new JSONObject(true);
                    for (String k : new String[]{"id", "realname", "username", "phone", "areaCode", "userTypeId"}) {
                        rec.put(k, u.get(k));
                    }
                    rec.put("areaName", s.areaName(u.getString("areaCode")));
                    records.add(rec);
                }
            }
            JSONObject page = new JSONObject(true);
            page.put("records", records);
            page.put("total", records.size());
            return page;
        });
    }

    /** The app's LoginModel: token, userinfo, forest tables of the user's area, report option tree. */
    private static JSONObject loginModel(Store s, JSONObject u, String token) {
        JSONObject m = new JSONObject(true);
        m.put("token", token);
        m.put("userinfo", s.userinfo(u));
        JSONArray st = new JSONArray(), tb = new JSONArray();
        for (Store.Area a : s.areas.values()) {
            if (s.within(a.code, u.getString("areaCode"))) {
                st.addAll(a.st);
                tb.addAll(a.tb);
            }
        }
        m.put("map_st", st);
        m.put("map_tb", tb);
        JSONArray nodes = new JSONArray();
        for (JSONObject t : s.reportTypes) {
            JSONObject node = new JSONObject(true);
            node.put("orderId", t.getString("orderId"));
            node.put("name", t.getString("text"));
            JSONArray groups = new JSONArray();
            JSONArray options = t.getJSONArray("options");
            for (Object g : options == null ? new JSONArray() : options) {
                groups.add(optionNode((JSONObject) g, null));
            }
            node.put("children", groups);
            nodes.add(node);
        }
        m.put("vueTreeNodes", nodes);
        return m;
    }

    /** One node of the option tree, with its parent's name and hasChildren, as the report form reads. */
    private static JSONObject optionNode(JSONObject src, String parent) {
        JSONObject n = new JSONObject(true);
        n.put("name", src.getString("name"));
        if (parent != null) {
            JSONObject p = new JSONObject();
            p.put("name", parent);
            n.put("parent", p);
        }
        JSONArray children = new JSONArray();
        JSONArray srcChildren = src.getJSONArray("children");
        for (Object c : srcChildren == null ? new JSONArray() : srcChildren) {
            children.add(optionNode((JSONObject) c, src.getString("name")));
        }
        n.put("hasChildren", !children.isEmpty());
        n.put("children", children);
        return n;
    }
}
