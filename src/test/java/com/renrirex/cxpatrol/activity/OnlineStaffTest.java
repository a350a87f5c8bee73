/*
 * Robolectric tests that drive the manager's online-staff map and the online-staff picker against
 * data seeded through helpers inherited from ManagerTest. Each test turns rangers' patrol switches
 * on with patrolSwitch, keeps the id that call returns, and turns the same switches off again with
 * that id. Screens load asynchronously, so every check on loaded data first polls with waitUntil
 * or drains pending requests with answered. Markers are looked up by their title text through
 * marked.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.utils.ConvertorUtil;

import org.junit.Test;
import org.robolectric.Robolectric;


/** The staff on line: rangers whose patrol switch is on, on the map with their call state and in the picker. */
public class OnlineStaffTest extends ManagerTest {

    /**
     * Scans the markers on screen and returns the first whose title matches exactly. It returns
     * null when none match, which is what the check after the refresh relies on. Calling equals on
     * the given title means markers without a title are simply skipped.
     */
    private static Marker marked(AMap map, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void rangersOnPatrolAreOnTheMap() {
        LoginModel ranger = storeUser("ranger2", "ranger123");
        MainActivity main = start("admin", "admin123", MainActivity.class);
        String id = patrolSwitch(ranger, "1", null);
        locate(25.0433, 102.7046, "530102");

        main.findViewById(R.id.root).performClick();
        ZaixianActivity online = next(main, ZaixianActivity.class);
        AMap map = ((MapView) online.findViewById(R.id.mapview)).getMap();
        // The marker title joins real name, phone and area with colons; the marker only appears
        // once the online list has loaded.
        String title = "赵护林:13800000004:沙朗村";
        waitUntil(() -> marked(map, title) != null);
        // Where the ranger turned the switch on.
        LatLng there = ConvertorUtil.gps84_To_Gcj02(new LatLng(25.1905, 102.6351));
        // A tolerance of 1e-9 means the map must show exactly the GCJ-02 conversion of the stored
        // GPS point, not the raw point.
        assertEquals(there.latitude, marked(map, title).getPosition().latitude, 1e-9);
        assertEquals(there.longitude, marked(map, title).getPosition().longitude, 1e-9);
        // The own marker stands where the phone is (in the map's frame).
        Marker me = map.getMapScreenMarkers().get(0);
        // The first screen marker is taken as the viewer's own, and it is compared only within
        // 1e-4 of the fix given to locate.
        assertEquals(25.0433, me.getPosition().latitude, 1e-4);
        assertEquals(102.7046, me.getPosition().longitude, 1e-4);

        // Its window: who, where, and whether a call can go through.
        map.clickMarker(marked(map, title));
        assertEquals("电话：13800000004", ((TextView) online.findViewById(R.id.dianhua)).getText().toString());
        assertEquals("区域：沙朗村", ((TextView) online.findViewById(R.id.quyu)).getText().toString());
        online.findViewById(R.id.dianhua_iv).performClick();
        // Even with the switch on, tapping the call icon ends in the offline toast, which is
        // polled for because it arrives after a request.
        waitUntil(() -> "对方已离线，请刷新数据".equals(toast()));

        // Off patrol, the refresh drops the ranger.
        patrolSwitch(ranger, "0", id);
        online.findViewById(R.id.tongxunlu_icon).performClick();
        // answered lets the refresh's request finish before the ranger's marker is checked as
        // gone.
        answered();
        assertNull(marked(map, title));
    }

    @Test
    public void thePickerOfStaffOnLineShowsWhoseNameOrPhoneIsTyped() {
        LoginModel ranger1 = storeUser("ranger1", "ranger123");
        LoginModel ranger2 = storeUser("ranger2", "ranger123");
        storeUser("admin", "admin123");
        // Both ids are kept so both switches can be turned off at the end.
        String on1 = patrolSwitch(ranger1, "1", null), on2 = patrolSwitch(ranger2, "1", null);
        RenyuanZaixianActivity picker = Robolectric.buildActivity(RenyuanZaixianActivity.class).setup().get();
        RecyclerView people = picker.findViewById(R.id.list);
        waitUntil(() -> row(people, "张护林") != null && row(people, "赵护林") != null);

        ((EditText) picker.findViewById(R.id.search_et)).setText("13800000004");
        picker.findViewById(R.id.search_btn).performClick();
        answered();
        assertEquals(1, people.getAdapter().getItemCount());
        assertNotNull(row(people, "赵护林"));
        patrolSwitch(ranger1, "0", on1);
        patrolSwitch(ranger2, "0", on2);
    }
}
