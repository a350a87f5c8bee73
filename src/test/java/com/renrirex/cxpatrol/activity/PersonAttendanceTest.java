/*
 * Tests of the attendance search and one person's attendance card. Before each test a GPS fix for
 * the viewer is simulated through LocationManager, and the test waits until the app's nowLocation
 * is set; after each test, pending requests are settled. search logs in as admin, opens the search
 * from the attendance screen, types a name and waits for rows. open lays out the list and taps its
 * first row. Patrols and reports are seeded through AttendanceTest's static helpers.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.utils.ConvertorUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** Search by name, then a person's attendance card with their reports and today's track on the map. */
public class PersonAttendanceTest extends AppTest {

    /**
     * The viewer's place; with no track to show, the card's camera is expected to centre exactly
     * here.
     */
    private static final double LAT = 25.0433, LON = 102.7046;

    /** The manager's own fix, fed to the app's location client. */
    @Before
    public void locate() {
        // Fine location permission is granted before the fix is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // Waits until the app has stored the simulated fix.
        waitUntil(() -> MyApplication.nowLocation != null);
    }

    @After
    public void settle() {
        AttendanceTest.settleRequests();
    }

    private KaoqinSearchActivity search(String name) {
        AttendanceTest.logIn("admin", "admin123");
        KaoqinActivity kaoqin = org.robolectric.Robolectric.buildActivity(KaoqinActivity.class).setup().get();
        kaoqin.tongxunlu_icon.performClick();
        KaoqinSearchActivity search = next(kaoqin, KaoqinSearchActivity.class);
        search.search_et.setText(name);
        // Typing alone starts the search, so the helper only waits for rows to arrive.
        waitUntil(() -> search.list.getAdapter().getItemCount() > 0);
        return search;
    }

    private static GerenKQActivity open(KaoqinSearchActivity search) {
        // A RecyclerView creates its row views only on layout, so without measuring and laying out
        // it, getChildAt(0) would have nothing to tap.
        search.list.measure(0, 0);
        search.list.layout(0, 0, 1000, 2000);
        search.list.getChildAt(0).performClick();
        return next(search, GerenKQActivity.class);
    }

    @Test
    public void searchLeadsToThePersonsFiguresReportsAndTrack() {
        LoginModel ranger = storeUser("ranger3", "ranger123");
        double[][] track = {{25.2201, 102.6102}, {25.2230, 102.6140}, {25.2260, 102.6170}};
        // A patrol starting today at 00:01 with the three track points below, so today's figures
        // and track are not empty.
        String id = AttendanceTest.patrol(ranger, LocalDate.now().atTime(0, 1), 40, "0.9", track);
        // The report lies between the second and third track points.
        AttendanceTest.report(ranger, id, 25.2245, 102.6155, "动物信息");

        KaoqinSearchActivity search = search("陈护林");
        assertEquals(1, search.list.getAdapter().getItemCount());
        GerenKQActivity person = open(search);
        // kaoqin fills once the card's data has arrived, so every field check waits for it.
        waitUntil(() -> person.kaoqin.length() > 0);
        assertEquals("陈护林", AttendanceTest.text(person, R.id.name));
        assertEquals("华山林业站", AttendanceTest.text(person, R.id.dizhi));
        assertNotEquals("0%", AttendanceTest.text(person, R.id.kaoqinlv));
        assertTrue(AttendanceTest.text(person, R.id.dianshu).matches("总轨迹点数:\\d+个"));

        // The report marker must sit exactly on the GCJ-02 conversion of the report's GPS place;
        // any marker on screen may match.
        LatLng at = ConvertorUtil.gps84_To_Gcj02(new LatLng(25.2245, 102.6155));
        boolean found = false;
        for (Marker m : person.aMap.getMapScreenMarkers()) {
            found |= Math.abs(m.getPosition().latitude - at.latitude) < 1e-9 && Math.abs(m.getPosition().longitude - at.longitude) < 1e-9;
        }
        assertTrue("a marker at the report's place", found);
        // Each converted track point must appear exactly, with an exact double match, somewhere in
        // the first polyline.
        List<LatLng> line = person.aMap.getPolylines().get(0).getPoints();
        for (double[] p : track) {
            LatLng g = ConvertorUtil.gps84_To_Gcj02(new LatLng(p[0], p[1]));
            assertTrue(line.stream().anyMatch(q -> q.latitude == g.latitude && q.longitude == g.longitude));
        }
    }

    @Test
    public void noMatchEmptiesTheListAndNoTrackLeavesTheMapAtTheViewersPlace() {
        // This person has no track, so the card draws no line and centres on the viewer's fix.
        KaoqinSearchActivity search = search("王管理");
        GerenKQActivity person = open(search);
        waitUntil(() -> person.kaoqin.length() > 0);
        assertEquals(0, person.aMap.getPolylines().size());
        assertEquals(LAT, person.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LON, person.aMap.getCameraPosition().target.longitude, 1e-9);

        // before the viewer's phone has a fix, the card opens all the same
        MyApplication.nowLocation = null;
        // The card is opened again after the viewer's fix is cleared, and still fills.
        GerenKQActivity unplaced = open(search);
        waitUntil(() -> unplaced.kaoqin.length() > 0);

        search.search_et.setText("王管理无此人");
        // A name with no match empties the list.
        waitUntil(() -> search.list.getAdapter().getItemCount() == 0);
        // an answer that comes after the field was cleared is dropped
        search.search_et.setText("王管理");
        search.search_et.setText("");
        // answered lets the late answer arrive, and the list stays empty.
        answered();
        assertEquals(0, search.list.getAdapter().getItemCount());
    }
}
