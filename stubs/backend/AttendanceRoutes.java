/*
 * Stand-in for the backend's attendance routes under /PatrolAttendance and
 * /patroltrack/{userId}/queryOneDayByUserId: counts, monthly lists, personal figures, ranking and the
 * monthly report, all computed from the stored patrols, tracks and reports.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AttendanceRoutes {

    /** One user's figures for a month. */
    private static final class Month {
        int days, attendance, reports, star;
        double hours, km, effMetres, rate;
    }

    /** Ranking order: by the figures the ranking shows, attendance first, then mileage, then hours. */
    private static final Comparator<JSONObject> SHOWN = Comparator.<JSONObject>comparingInt(x -> x.getIntValue("attendancerate"))
            .thenComparingDouble(x -> x.getDoubleValue("totalmileage"))
            .thenComparingDouble(x -> x.getDoubleValue("onlinetime")).reversed();

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/api/PatrolAttendance/getPatrolNumber", r -> onDutyToday(s, s.area(r.need("areaCode")).code));

        b.route("POST", "/api/PatrolAttendance/{}/getAttendanceList", r -> {
            Store.Area a = s.area(r.path(0));
            int today = onDutyToday(s, a.code), all = s.rangersIn(a.code).size();
            JSONArray byChild = new JSONArray();
            for (String c : a.children) {
                byChild.add(onDutyToday(s, c));
            }
            JSONObject out = new JSONObject(true);
            out.put("areaName", a.name);
            out.put("today", today);
            out.put("percent", (all == 0 ? 0 : today * 100 / all) + "%");
            out.put("dayByDay", byChild);
            return out;
        });

        b.route("POST", "/api/PatrolAttendance/{}/getAttendanceListApp", r -> {
            String scope = s.area(r.path(0)).code;
            LocalDate today = LocalDate.now();
            List<JSONObject> rangers = s.rangersIn(scope);
            int present = 0;
            double km = 0, hours = 0;
            for (JSONObject u : rangers) {
                Month f = period(s, u, today, today.plusDays(1));
                present += f.days > 0 ? 1 : 0;
                km += f.km;
                hours += f.hours;
            }
            JSONObject out = new JSONObject(true);
            out.put("有效上报数", present);
            out.put("总人数", rangers.size());
            out.put("总上报数", s.reportsIn(scope, Store.millis(today), Store.millis(today.plusDays(1))).size());
            out.put("总里程", Store.round(km, 2));
            out.put("在线时长", Store.round(hours, 1));
            return out;
        });

        b.route("GET", "/api/PatrolAttendance/getAttendance", r -> {
            YearMonth m = Store.month(r.p("date"));
            JSONArray out = new JSONArray();
            for (JSONObject u : s.rangersIn(s.area(r.need("areaCode")).code)) {
                Month f = month(s, u, m);
                JSONObject d = new JSONObject(true);
                d.put("user_id", u.getString("id"));
                d.put("realname", u.getString("realname"));
                d.put("lengths", Store.round(f.km, 2));
                d.put("numeric", Store.round(f.hours, 1));
                d.put("count", f.days);
                out.add(d);
            }
            return out;
        });

        b.route("POST", "/api/PatrolAttendance/getAttendancePersonList", r -> {
            JSONObject u = s.needUser(r.need("userId"));
            YearMonth m = Store.month(r.p("patrolDate"));
            JSONArray out = new JSONArray();
            for (JSONObject p : s.patrolsOf(u.getString("id"))) {
                if (p.getBooleanValue("uploaded") && YearMonth.from(Store.day(Store.start(p))).equals(m)) {
                    JSONObject d = new JSONObject(true);
                    d.put("id", p.getString("id"));
                    d.put("patrol_tile", p.getString("patrolTile"));
                    d.put("numeric", Store.round(Store.km(p), 2));
                    d.put("startTime", Store.iso(Store.start(p)));
                    out.add(d);
                }
            }
            return out;
        });

        b.route("POST", "/api/patroltrack/{}/queryOneDayByUserId", r -> {
            JSONObject u = s.needUser(r.path(0));
            LocalDate today = LocalDate.now();
            JSONArray points = new JSONArray(), infos = new JSONArray();
            double km = 0;
            for (JSONObject p : s.patrolsOf(u.getString("id"))) {
                if (Store.day(Store.start(p)).equals(today)) {
                    km += Store.km(p);
                    for (JSONObject pt : s.tracks.getOrDefault(p.getString("id"), List.of())) {
                        JSONObject d = new JSONObject(true);
                        d.put("latitude", pt.getDoubleValue("latitude"));
                        d.put("longitude", pt.getDoubleValue("longitude"));
                        points.add(d);
                    }
                }
            }
            for (JSONObject rep : s.reports) {
                if (rep.getString("userId").equals(u.getString("id")) && Store.day(rep.getLongValue("time")).equals(today)) {
                    infos.add(rep);
                }
            }
            JSONObject patrol = new JSONObject(true);
            patrol.put("patrolLength", Store.round(km, 2) + "km");
            patrol.put("data", points);
            patrol.put("infoList", infos);
            Month f = month(s, u, YearMonth.now());
            JSONObject stats = new JSONObject(true);
            stats.put("attendance", f.attendance);
            stats.put("onlinetime", (int) f.hours);
            stats.put("rate", f.rate);
            stats.put("star", f.star);
            stats.put("totaleffmileage", (int) f.effMetres);
            stats.put("totalmileage", Store.round(f.km, 2));
            JSONObject out = new JSONObject(true);
            out.put("patrol", patrol);
            out.put("patrolStatics", stats);
            return out;
        });

        b.route("POST", "/api/PatrolAttendance/patrolRanking", r -> {
            Store.Area scope = s.area(r.needUser().getString("areaCode"));
            YearMonth m = YearMonth.now();
            List<JSONObject> person = new ArrayList<>();
            for (JSONObject u : s.rangersIn(scope.code)) {
                person.add(rankRow(u.getString("realname"), u.getString("areaCode"), List.of(month(s, u, m))));
            }
            person.sort(SHOWN);
            List<JSONObject> town = new ArrayList<>();
            for (String c : scope.children) {
                List<Month> fs = new ArrayList<>();
                for (JSONObject u : s.rangersIn(c)) {
                    fs.add(month(s, u, m));
                }
                town.add(rankRow(s.areaName(c), c, fs));
            }
            town.sort(SHOWN);
            JSONObject out = new JSONObject(true);
            out.put("person", person);
            out.put("town", town);
            return out;
        });

        b.route("POST", "/api/PatrolAttendance/attendanceCount", r -> {
            String scope = s.area(r.need("areaCode")).code;
            YearMonth m = Store.month(r.p("date"));
            List<JSONObject> reports = s.reportsIn(scope, Store.millis(m.atDay(1)), Store.millis(m.plusMonths(1).atDay(1)));
            int valid = 0, points = 0;
            for (JSONObject rep : reports) {
                valid += rep.getString("disposalSituation").isEmpty() ? 0 : 1;
            }
            Set<LocalDate> days = new HashSet<>();
            double hours = 0, km = 0;
            for (JSONObject u : s.rangersIn(scope)) {
                days.addAll(s.daysOnDuty(u.getString("id"), m));
                Month f = month(s, u, m);
                hours += f.hours;
                km += f.effMetres / 1000;
                for (JSONObject p : s.patrolsOf(u.getString("id"))) {
                    if (YearMonth.from(Store.day(Store.start(p))).equals(m)) {
                        points += s.tracks.getOrDefault(p.getString("id"), List.of()).size();
                    }
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("reportCount", reports.size());
            out.put("validReportCount", valid);
            out.put("attendanceCount", days.size());
            out.put("noAttendanceCount", elapsed(m) - days.size());
            out.put("trackSum", points);
            out.put("onlineSum", (int) hours);
            out.put("totaleffmileage", Store.round(km, 2));
            return out;
        });
    }

    private static int onDutyToday(Store s, String scope) {
        int n = 0;
        for (JSONObject u : s.usersIn(scope)) {
            n += s.daysOnDuty(u.getString("id"), YearMonth.now()).contains(LocalDate.now()) ? 1 : 0;
        }
        return n;
    }

    private static int elapsed(YearMonth m) {
        YearMonth now = YearMonth.now();
        return m.isBefore(now) ? m.lengthOfMonth() : m.equals(now) ? LocalDate.now().getDayOfMonth() : 0;
    }

    /** Days on duty, attendance %, hours on duty, km, measured track metres, reports, rate, stars. */
    private static Month month(Store s, JSONObject u, YearMonth m) {
        Month f = period(s, u, m.atDay(1), m.plusMonths(1).atDay(1));
        f.attendance = elapsed(m) == 0 ? 0 : f.days * 100 / elapsed(m);
        f.rate = Store.round(f.attendance * 0.6 + Math.min(100, f.reports * 10) * 0.4, 1);
        f.star = (int) (f.rate / 20);
        return f;
    }

    /** Days with a patrol (present), hours on duty, km, track metres and reports from one day up to another. */
    private static Month period(Store s, JSONObject u, LocalDate from, LocalDate to) {
        Month f = new Month();
        String id = u.getString("id");
        Set<LocalDate> days = new HashSet<>();
        for (JSONObject p : s.patrolsOf(id)) {
            LocalDate d = Store.day(Store.start(p));
            if (!d.isBefore(from) && d.isBefore(to)) {
                days.add(d);
                f.hours += (Store.end(p) - Store.start(p)) / 3_600_000.0;
                if (p.getBooleanValue("uploaded")) {
                    f.km += Store.km(p);
                    f.effMetres += s.trackMetres(p.getString("id"));
                }
            }
        }
        f.days = days.size();
        for (JSONObject rep : s.reports) {
            LocalDate d = Store.day(rep.getLongValue("time"));
            if (id.equals(rep.getString("userId")) && !d.isBefore(from) && d.isBefore(to)) {
                f.reports++;
            }
        }
        return f;
    }

    /** A ranking row: sums of hours and mileage, mean attendance and rate. */
    private static JSONObject rankRow(String name, String areaCode, List<Month> fs) {
        double hours = 0, km = 0, eff = 0, rate = 0;
        int attendance = 0;
        for (Month f : fs) {
            hours += f.hours;
            km += f.km;
            eff += f.effMetres / 1000;
            rate += f.rate;
            attendance += f.attendance;
        }
        int n = Math.max(1, fs.size());
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("areacode", areaCode);
        row.put("onlinetime", Store.round(hours, 1));
        row.put("totalmileage", Store.round(km, 2));
        row.put("totaleffmileage", Store.round(eff, 2));
        row.put("attendancerate", attendance / n);
        row.put("rate", Store.round(rate / n, 1));
        return row;
    }
}
