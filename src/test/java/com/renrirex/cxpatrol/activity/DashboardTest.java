/*
 * Checks MainActivity against the backend: a ranger's patrol switch, fire-risk report and help
 * call must each move their figure by one, and the drawer, the weather line and the weather page
 * must follow the logged-in profile and the last location. loaded() polls until every figure is a
 * plain number, and the refresh icon is tapped to fetch the figures again after the ranger acts.
 * The ranger's switch record is turned off again at the end.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;

import java.util.List;

/** MainActivity: the figures the backend computes, the drawer's profile, the weather and its page. */
public class DashboardTest extends ManagerTest {

    private static int number(MainActivity main, int id) {
        // Throws unless the text is a plain integer, which is why loaded() is waited on first.
        return Integer.parseInt(text(main, id));
    }

    /** All figures are in, past their count-up roll. */
    private static boolean loaded(MainActivity main) {
        settle();
        for (int id : new int[]{R.id.renshu, R.id.benyueshangbao_tv, R.id.yichang_tv, R.id.qiujiu_id, R.id.kaoqin_tv}) {
            // An empty or non-numeric figure, or one reading 1000, counts as not loaded, so the
            // wait keeps polling.
            if (!text(main, id).matches("\\d+") || text(main, id).equals("1000")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void figuresFollowWhatARangerDoes() {
        LoginModel ranger = storeUser("ranger1", "ranger123");
        MainActivity main = start("admin", "admin123", MainActivity.class);
        waitUntil(() -> loaded(main));
        int online = number(main, R.id.renshu), all = number(main, R.id.benyueshangbao_tv),
                fire = number(main, R.id.yichang_tv), sos = number(main, R.id.qiujiu_id);
        // Whether the ranger was already online decides whether the online count should grow by
        // one.
        boolean wasOnline = answer(cb -> HttpUtil.get_zaixian("530102", cb)).contains(ranger.getUserinfo().getPhone());

        // The ranger turns the patrol switch on, reports a fire risk and calls for help.
        String switchId = patrolSwitch(ranger, "1", null);
        report(ranger, "火险隐患", "发现野外用火 " + switchId, "{}", List.of());
        sos(ranger, "41%");

        main.findViewById(R.id.tongxunlu_icon).performClick();
        // The wait is keyed on the help count; the other figures are then read from the same
        // refresh.
        waitUntil(() -> loaded(main) && number(main, R.id.qiujiu_id) == sos + 1);
        assertEquals(all + 1, number(main, R.id.benyueshangbao_tv));
        assertEquals(fire + 1, number(main, R.id.yichang_tv));
        assertEquals(online + (wasOnline ? 0 : 1), number(main, R.id.renshu));
        // The attendance figure must equal the backend's answer verbatim.
        assertEquals(answer(cb -> HttpUtil.main_kaoqin("530102", cb)), text(main, R.id.kaoqin_tv));
        patrolSwitch(ranger, "0", switchId);
    }

    @Test
    public void drawerShowsTheProfileAndTheWeatherFollowsTheLocation() {
        MainActivity main = start("leader", "leader123", MainActivity.class);
        LoginModel.UserinfoBean me = MyApplication.getLoginUser().getUserinfo();
        assertEquals("李站长", text(main, R.id.name));
        assertEquals("电话：" + me.getPhone(), text(main, R.id.dianhua));
        assertEquals("角色：乡镇管理员", text(main, R.id.zhiwei));
        assertEquals("单位：西翥林业站", text(main, R.id.danwei));

        // No fix yet: the weather page waits for one.
        main.findViewById(R.id.tianqi_layout).performClick();
        assertEquals("正在获取位置，请稍等", toast());

        // Once a location is known, a refresh loads the weather for that area code.
        locate(25.2201, 102.6102, "530112");
        main.findViewById(R.id.tongxunlu_icon).performClick();
        JSONObject weather = JSON.parseObject(answer(cb -> HttpUtil.get_tianqi("530112", cb)));
        // Weather and temperature are joined by two spaces and followed by ℃.
        waitUntil(() -> text(main, R.id.tianqi).equals(weather.getString("weather") + "  " + weather.getString("temperature") + "℃"));
        assertEquals("风向：" + weather.getString("winddirection"), text(main, R.id.fengxiang));

        main.findViewById(R.id.tianqi_layout).performClick();
        TianqiActivity page = next(main, TianqiActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        // The page URL carries longitude before latitude in lc.
        assertTrue(url, url.contains("lc=" + MyApplication.lastLongitude + "," + MyApplication.lastLatitude));
        assertEquals(25.2201, MyApplication.lastLatitude, 1e-9);
    }
}
