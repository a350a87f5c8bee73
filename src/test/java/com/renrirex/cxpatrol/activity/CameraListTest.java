/*
 * Checks the camera list against the backend's list, refreshes it after a camera is added, opens
 * the last camera and follows its live view through playback, a pan command, full screen, Back
 * handling and teardown. Every listed device is registered with the camera SDK first, so the SDK's
 * per-device camera info can be inspected for player and pan/tilt state. touch sends raw press and
 * release events because the pan buttons act on those, not on clicks.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.videogo.openapi.EZConstants.EZPTZAction;
import com.videogo.openapi.EZConstants.EZPTZCommand;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The camera list and a camera's live view with pan/tilt and full screen. */
public class CameraListTest extends AppTest {

    private static void touch(View button, int action) {
        // Down time and event time are both now; the touch sits at 0,0 with no meta state.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void aCameraOfTheListOpensItsLiveViewWithPanTiltAndFullScreen() throws Exception {
        MainActivity main = VideoCallTest.login("leader", "leader123", MainActivity.class, VideoCallTest.LEADER);
        // the cameras the backend lists are in the camera service's account
        JSONArray cameras = JSON.parseArray(answer(HttpUtil::shexiangtou_list));
        for (Object o : cameras) {
            // Registering each listed device lets getDeviceInfo find it later in the test.
            EZOpenSDK.getInstance().addDevice(((JSONObject) o).getString("deviceSerial"), "ABCDEF");
        }
        // The last camera is opened and the first left alone, so the null-player check needs at
        // least two listed cameras.
        JSONObject last = cameras.getJSONObject(cameras.size() - 1);

        // the dashboard opens the list; 刷新 shows a camera installed since
        main.findViewById(R.id.jiankong).performClick();
        ShexiangtouActivity list = VideoCallTest.started(ShexiangtouActivity.class);
        RecyclerView grid = list.findViewById(R.id.list);
        // Waits until every listed camera has a tile in the grid.
        waitUntil(() -> grid.getChildCount() == cameras.size());
        // A nanoTime suffix keeps the added camera's name distinct from any earlier one.
        String added = "新装林区" + System.nanoTime();
        Backend.start().addCamera(new JSONObject().fluentPut("id", added).fluentPut("name", added).fluentPut("deviceSerial", added)
                .fluentPut("cameraNo", 1).fluentPut("areaCode", "530102010001").fluentPut("latitude", 25.22).fluentPut("longitude", 102.61));
        // tongxunlu_icon reloads the list, which must then include the added camera.
        list.findViewById(R.id.tongxunlu_icon).performClick();
        waitUntil(() -> VideoCallTest.child(grid, added) != null);
        View tile = VideoCallTest.child(grid, last.getString("name"));
        tile.performClick();

        ActivityController<CameraActivity> screen = VideoCallTest.screen(CameraActivity.class);
        CameraActivity camera = screen.get();
        // Camera 0 of the opened device; its player must be playing on the screen's sv surface.
        EZCameraInfo live = EZOpenSDK.getInstance().getDeviceInfo(last.getString("deviceSerial")).getCameraInfoList().get(0);
        waitUntil(() -> live.getPlayer() != null && live.getPlayer().isPlaying());
        assertEquals(((android.view.SurfaceView) camera.findViewById(R.id.sv)).getHolder(), live.getPlayer().getSurfaceHolder());
        // Only the tapped camera gets a player; the first listed one has none.
        assertNull(EZOpenSDK.getInstance().getDeviceInfo(cameras.getJSONObject(0).getString("deviceSerial"))
                .getCameraInfoList().get(0).getPlayer());

        camera.findViewById(R.id.btn_full_video).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, camera.getRequestedOrientation());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rel).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, camera.findViewById(R.id.fl_group).getLayoutParams().height);

        // Pressing starts a left pan and releasing stops it, each checked on the camera info's
        // command and action.
        touch(camera.findViewById(R.id.ptz_left_btn1), MotionEvent.ACTION_DOWN);
        waitUntil(() -> live.getPtzCommand() == EZPTZCommand.EZPTZCommandLeft && live.getPtzAction() == EZPTZAction.EZPTZActionSTART);
        touch(camera.findViewById(R.id.ptz_left_btn1), MotionEvent.ACTION_UP);
        waitUntil(() -> live.getPtzAction() == EZPTZAction.EZPTZActionSTOP);

        // Back leaves full screen first
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, camera.getRequestedOrientation());
        assertEquals(View.GONE, camera.findViewById(R.id.rel).getVisibility());

        // leaving the screen ends the live view
        screen.pause().stop().destroy();
        assertFalse(live.getPlayer().isPlaying());
    }
}
