/*
 * Stand-in for the backend's message routes: the per-account message list and its states
 * (/msg/list/msglist, received, read, delete), /msg/send (call, meeting, phoneclose), the video
 * meeting and call-message state, notices (/sys/message/releaseNoticeApp) and the do-not-disturb
 * settings (findReportByApp / updateDictRoleApp).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

final class MessageRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/api/msg/list/msglist", r -> {
            String account = r.need("account");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : s.messages.values()) {
                if (account.equals(m.getString("receiver")) && !m.getBooleanValue("deleted")) {
                    all.add(0, m);
                }
            }
            return PatrolRoutes.page(all, r, 20).getJSONArray("records");
        });

        b.route("POST", "/api/msg/received/{}", r -> {
            JSONObject m = message(s, r.path(0));
            if ("0".equals(m.getString("status"))) {
                m.put("status", "1");
            }
            JSONObject t = "task".equals(m.getString("action")) ? s.tasks.get(m.getString("extra")) : null;
            if (t != null && !t.getJSONArray("received").contains(m.getString("receiver"))) {
                t.getJSONArray("received").add(m.getString("receiver"));
            }
            return m.getLong("id");
        });

        b.route("POST", "/api/msg/read/{}", r -> {
            JSONObject m = message(s, r.path(0));
            m.put("status", "2");
            return m.getLong("id");
        });

        b.route("POST", "/api/msg/deleteMsg/{}", r -> {
            message(s, r.path(0)).put("deleted", true);
            return Backend.ok("删除成功", r.path(0));
        });

        b.route("POST", "/api/msg/deleteUserAllMsg/{}", r -> {
            int n = 0;
            for (JSONObject m : s.messages.values()) {
                if (r.path(0).equals(m.getString("receiver")) && !m.getBooleanValue("deleted")) {
                    m.put("deleted", true);
                    n++;
                }
            }
            return Backend.ok("已清空 " + n + " 条消息", n);
        });

        b.route("POST", "/api/msg/send", r -> {
            String action = r.need("action");
            if (!action.equals("call") && !action.equals("meeting") && !action.equals("phoneclose")) {
                throw Backend.fail(HTTP_BAD_REQUEST, "不支持的消息类型：" + action);
            }
            JSONObject sender = OrgRoutes.byPhone(s, r.need("sender"));
            JSONObject receiver = OrgRoutes.byPhone(s, r.need("receiver"));
            JSONObject m = b.push.push(receiver.getString("phone"), action, r.opt("title"), r.opt("content"),
                    r.opt("extra"), sender.getString("phone"));
            JSONObject out = new JSONObject();
            out.put("id", m.getLong("id"));
            return Backend.ok("发送成功", out);
        });

        b.route("POST", "/api/msg/videoMsgStatusUpdate/{}/{}", r -> {
            JSONObject m = s.messages.get(parseId(r.path(0)));
            if (m != null) {
                m.put("callState", r.path(1));
            }
            return r.path(1);
        });

        b.route("POST", "/api/video/vidoMeeting", r -> {
            JSONObject body = r.json();
            JSONObject sender = OrgRoutes.byPhone(s, body.getString("senderPhone"));
            String room = body.getString("roomId");
            JSONArray phones = body.getJSONArray("participators");
            if (room == null || room.isEmpty() || phones == null || phones.isEmpty()) {
                throw Backend.fail(HTTP_BAD_REQUEST, "会议缺少房间号或参会人");
            }
            JSONArray ids = new JSONArray();
            for (Object p : phones) {
                JSONObject u = OrgRoutes.byPhone(s, String.valueOf(p));
                ids.add(b.push.push(u.getString("phone"), "meeting", "收到视频会议邀请", sender.getString("realname"),
                        room, sender.getString("phone")).getLong("id"));
            }
            return Backend.ok("会议邀请已发送", ids);
        });

        b.route("POST", "/api/sys/message/releaseNoticeApp", r -> {
            String scope = s.area(r.need("areaCode")).code, userType = r.opt("userType");
            String title = r.need("title"), content = r.need("content");
            JSONObject from = r.user();
            Set<JSONObject> to = new LinkedHashSet<>();
            for (Object o : JSON.parseArray(r.opt("sendee").isEmpty() ? "[]" : r.opt("sendee"))) {
                JSONObject u = s.userByPhone(((JSONObject) o).getString("phone"));
                if (u == null) {
                    throw Backend.fail(HTTP_NOT_FOUND, "接收人不存在：" + ((JSONObject) o).getString("realname"));
                }
                to.add(u);
            }
            if (to.isEmpty()) {
                for (JSONObject u : s.usersIn(scope)) {
                    boolean manager = Store.isManager(u);
                    if (userType.isEmpty() || userType.equals("0") || userType.equals("1") == manager) {
                        to.add(u);
                    }
                }
            }
            to.remove(from);
            JSONObject notice = new JSONObject(true);
            notice.put("content", content);
            notice.put("files", s.saveAttachments(r, "notice"));
            notice.put("title", title);
            notice.put("areaCode", scope);
            notice.put("createDate", Store.iso(System.currentTimeMillis()));
            s.notices.add(notice);
            JSONObject extra = new JSONObject(true);
            extra.put("content", content);
            extra.put("files", notice.get("files"));
            for (JSONObject u : to) {
                b.push.push(u.getString("phone"), "notice", title, content, Store.text(extra),
                        from == null ? "system" : from.getString("phone"));
            }
            return Backend.ok("发布消息成功", to.size());
        });

        b.route("GET", "/api/sys/sysBaseReport/findReportByApp", r -> {
            JSONObject u = s.needUser(r.need("userId"));
            Set<String> quiet = s.silenced.getOrDefault(u.getString("id"), Set.of());
            JSONArray list = new JSONArray();
            for (JSONObject t : s.reportTypes) {
                JSONObject d = new JSONObject(true);
                d.put("name", t.getString("text"));
                d.put("dataType", quiet.contains(t.getString("text")) ? "2" : "1");
                list.add(d);
            }
            JSONObject out = new JSONObject();
            out.put("data", list);
            return out;
        });

        b.route("POST", "/api/SysUserDict/updateDictRoleApp", r -> {
            JSONObject u = r.needUser();
            Set<String> quiet = new HashSet<>();
            for (Object o : JSON.parseArray(r.need("data"))) {
                JSONObject d = (JSONObject) o;
                if (s.reportType(d.getString("name")) == null) {
                    throw Backend.fail(HTTP_BAD_REQUEST, "未知的消息类别：" + d.getString("name"));
                }
                if ("2".equals(d.getString("dataType"))) {
                    quiet.add(d.getString("name"));
                }
            }
            s.silenced.put(u.getString("id"), quiet);
            return Backend.ok("保存成功", quiet.size());
        });
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw Backend.fail(HTTP_BAD_REQUEST, "消息编号应为数字：" + id);
        }
    }

    private static JSONObject message(Store s, String id) {
        JSONObject m = s.messages.get(parseId(id));
        if (m == null || m.getBooleanValue("deleted")) {
            throw Backend.fail(HTTP_NOT_FOUND, "消息不存在：" + id);
        }
        return m;
    }
}
