/*
 * Stand-in for the backend's remaining routes: weather (a plain rule of area and date, no outside
 * service), the camera list, and the app-update check (/apiv2/app/check, /sys/sysAppUpdate/{type}/appReal)
 * with the build Backend.publishApp put out.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class MiscRoutes {

    private static final String[] SKY = {"晴", "多云", "晴间多云", "阴", "少云"};
    private static final String[] WIND = {"东", "东南", "南", "西南", "西", "西北", "北", "东北"};

    static void register(Backend b) {
        Store s = b.store;

        b.route("GET", "/api/weather/currentWeatherInfo", r -> {
            String code = r.opt("areaCode").isEmpty() ? "530102" : r.opt("areaCode");
            LocalDate d = LocalDate.now();
            int seed = d.getDayOfYear() + code.chars().sum();
            JSONObject w = new JSONObject(true);
            w.put("areaCode", code);
            w.put("weather", SKY[seed % SKY.length]);
            w.put("temperature", String.valueOf(Math.round(15 + 8 * Math.sin(2 * Math.PI * (d.getDayOfYear() - 105) / 365.0))));
            w.put("humidity", (40 + seed * 7 % 40) + "%");
            w.put("winddirection", WIND[seed % WIND.length]);
            w.put("windpower", (seed % 4 + 1) + "级");
            w.put("reporttime", Store.local(System.currentTimeMillis()));
            return w;
        });

        b.route("POST", "/api/PatrolCameraInfo/getCameraList", r -> {
            JSONObject u = r.user();
            JSONArray out = new JSONArray();
            for (JSONObject c : s.cameras) {
                if (u == null || s.within(c.getString("areaCode"), u.getString("areaCode"))) {
                    JSONObject d = new JSONObject(true);
                    d.putAll(c);
                    d.put("areaName", s.areaName(c.getString("areaCode")));
                    out.add(d);
                }
            }
            return out;
        });

        b.route("POST", "/apiv2/app/check", r -> {
            r.need("_api_key");
            r.need("appKey");
            JSONObject out = new JSONObject(true);
            out.put("code", 0);
            out.put("data", version(b));
            return out;
        });

        b.route("POST", "/api/sys/sysAppUpdate/{}/appReal", r -> version(b));
    }

    /** Puts out a build: the update check offers it from now on, its download is the stored apk. */
    static void publish(Backend b, String versionNo, String versionName, String description, byte[] apk) {
        JSONObject v = b.store.appVersion;
        v.put("buildVersionNo", versionNo);
        v.put("buildVersion", versionName);
        v.put("buildUpdateDescription", description);
        v.put("apk", b.store.saveFile(new Req.Part("file", "cxpatrol-" + versionName + ".apk",
                "application/vnd.android.package-archive", apk), "app"));
    }

    private static JSONObject version(Backend b) {
        JSONObject v = new JSONObject(true);
        JSONObject seed = b.store.appVersion;
        for (String k : new String[]{"buildVersion", "buildVersionNo", "forceUpdateVersion", "buildUpdateDescription"}) {
            v.put(k, seed.getString(k));
        }
        v.put("downloadURL", b.url() + "/api/" + seed.getString("apk"));
        Store.StoredFile apk = b.store.file("/api/" + seed.getString("apk"));
        v.put("buildFileSize", String.valueOf(apk == null ? 0 : apk.bytes.length));
        return v;
    }
}
