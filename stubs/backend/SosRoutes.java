/*
 * Stand-in for the backend's SOS routes: /sos/sendSosMessage (stores the call and pushes "sos" to
 * the managers over the caller's area), /sos/{area}/selectSosMessageCountByDay, /sos/list.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class SosRoutes {

    static void register(Backend b) {
        Store s = b.store;

        b.route("POST", "/api/sos/sendSosMessage", r -> {
            JSONObject body = r.json();
            JSONObject u = s.needUser(body.getString("userId"));
            JSONObject call = new JSONObject(true);
            call.putAll(body);
            call.put("id", String.valueOf(s.nextId()));
            call.put("realname", u.getString("realname"));
            call.put("phone", u.getString("phone"));
            String area = body.getString("areaCode");
            call.put("areaCode", area == null || !s.areas.containsKey(area) ? u.getString("areaCode") : area);
            long now = System.currentTimeMillis(), at = Store.parseTime(body.getString("helpTime"));
            call.put("helpTime", Store.iso(at < 0 ? now : at));
            call.put("time", now);
            s.sos.add(call);
            s.setPosition(u.getString("id"), call.getDoubleValue("latitude"), call.getDoubleValue("longitude"));
            for (JSONObject m : s.managersOver(call.getString("areaCode"))) {
                if (m != u) {
                    b.push.push(m.getString("phone"), "sos", "求救消息", Store.text(call), "", u.getString("phone"));
                }
            }
            return Backend.ok("求救信息发布成功", call.getString("id"));
        });

        b.route("POST", "/api/sos/{}/selectSosMessageCountByDay", r -> ofDay(s, r.path(0), LocalDate.now()).size());

        b.route("POST", "/api/sos/list", r ->
                new JSONArray(ofDay(s, r.need("areaCode"), Store.date(r.p("helpTime"), LocalDate.now()))));
    }

    /** SOS calls of that day in the area's subtree, newest first. */
    private static List<Object> ofDay(Store s, String area, LocalDate day) {
        String scope = s.area(area).code;
        List<Object> out = new ArrayList<>();
        for (JSONObject c : s.sos) {
            if (s.within(c.getString("areaCode"), scope) && Store.day(c.getLongValue("time")).equals(day)) {
                out.add(0, c);
            }
        }
        return out;
    }
}
