/*
 * Walks a ranger through one pushed task, from finding its notification to the manager's task list
 * showing it done. The task is opened from the saved intent of its notification, then the execute
 * screen is driven through each refusal in order: position outside the area, no photo, a fourth
 * photo, and no report text. Each refusal is checked against its toast. Photos are taken through
 * the camera intent the screen starts, and one is deleted. The final submission is checked on the
 * server record and then on the manager's list.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.utils.ConvertorUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A ranger carries out a task pushed to him: from its notification to the manager's list. */
public class ExecuteTaskTest extends ScreenSteps {

    /** The GPS fix whose WGS-84 reading (what the screens compare) is the task point. */
    private static void atTaskPoint() {
        // The fix is handed over in the GCJ-02 frame, converted from LAT, LON, so the screens'
        // WGS-84 reading of it lands back on the task point.
        LatLng fix = ConvertorUtil.gps84_To_Gcj02(new LatLng(LAT, LON));
        locateAt(fix.latitude, fix.longitude);
    }

    private static View tile(ZhixingRWActivity z, int position) {
        RecyclerView list = z.findViewById(R.id.img_list);
        // The result is dropped; the call is made only for its effect on the list. Without a
        // laid-out holder, findViewHolderForAdapterPosition returns null and the next line throws.
        row(list, "");
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv);
    }

    /** Taps the upload tile and lets the camera app write a photo of this width. */
    private static void takePhoto(ZhixingRWActivity z, int width) throws Exception {
        // Taken before the tap, so the wait below can tell when this photo's file has been added.
        int before = z.files.size();
        // Position 0 is the upload tile, which stays at data index 0 ("上传").
        tile(z, 0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(z).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Maps the output URI's path after "/external/" onto the external storage directory, so
        // the file is written where the screen will read it.
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        // Each call passes a different width, so the three photos differ.
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(z).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The result is handled asynchronously, so the test waits for the file list to grow by
        // exactly one.
        waitUntil(() -> z.files.size() == before + 1);
    }

    @Test
    public void rangerCarriesOutAPushedTaskInsideItsArea() throws Exception {
        atTaskPoint();
        login("ranger1", "ranger123", XunhuMainActivity.class);
        // nanoTime makes the title unique, so the notification and list lookups cannot match a
        // task from an earlier run.
        String title = "执行任务" + System.nanoTime();
        newTask(title, true);

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] pushed = new Notification[1];
        // Scans every posted notification on each poll and keeps the last one whose text equals
        // the title. The one-element array lets the lambda store the match.
        waitUntil(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (title.equals(shadowOf(n).getContentText().toString())) {
                    pushed[0] = n;
                }
            }
            return pushed[0] != null;
        });
        // Robolectric does not fire the PendingIntent, so its saved intent is used to build the
        // detail screen directly.
        Intent open = shadowOf(pushed[0].contentIntent).getSavedIntent();
        RenwuDetailActvity detail = Robolectric.buildActivity(RenwuDetailActvity.class, open).setup().get();
        assertEquals("执行任务", text(detail, R.id.confirm));
        click(detail, R.id.confirm);
        ZhixingRWActivity z = next(detail, ZhixingRWActivity.class);

        // 0.01 degrees of latitude is about 1.1 km north, which puts the ranger outside the task
        // area.
        locateAt(LAT + 0.01, LON);
        click(z, R.id.confirm);
        assertEquals("执行人必须在任务区域内执行任务", ShadowToast.getTextOfLatestToast());
        // Back at the point, the area check passes and the next refusal is for the missing photo.
        atTaskPoint();
        click(z, R.id.confirm);
        assertEquals("执行任务至少需要拍摄一张照片", ShadowToast.getTextOfLatestToast());

        takePhoto(z, 40);
        takePhoto(z, 50);
        takePhoto(z, 60);
        // With three photos already taken, tapping the upload tile again only raises the
        // three-photo limit toast.
        tile(z, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("最大只能拍摄三张照片", ShadowToast.getTextOfLatestToast());
        // data is one ahead of files because data[0] is the upload tile: the first photo is
        // data[1] and files[0], the third is data[3] and files[2].
        String first = z.data.get(1), third = z.data.get(3);
        File firstFile = z.files.get(0), thirdFile = z.files.get(2);
        // Tile 2 is the second photo; choosing "删除" must remove it from both lists together.
        tile(z, 2).performClick();
        ShadowLooper.idleMainLooper();
        choose("删除");
        assertEquals(java.util.List.of("上传", first, third), z.data);
        assertEquals(java.util.List.of(firstFile, thirdFile), z.files);

        click(z, R.id.confirm);
        assertEquals("请填写汇报内容", ShadowToast.getTextOfLatestToast());
        type(z, R.id.miaoshu_et, "已巡查完毕，未见异常");
        click(z, R.id.confirm);
        // Submitting is asynchronous; the screen finishes only after the server accepts the
        // execution.
        waitUntil(z::isFinishing);
        assertEquals("任务执行成功", ShadowToast.getTextOfLatestToast());

        JSONObject done = task(title);
        // The test expects status 2 on the server record; the manager's list below must then show
        // "已完成".
        assertEquals(2, done.getIntValue("status"));
        JSONObject execution = done.getJSONArray("executions").getJSONObject(0);
        assertEquals("已巡查完毕，未见异常", execution.getString("executiveCondition"));
        // Two files, because the second photo was deleted before submitting.
        assertEquals(2, execution.getJSONArray("files").size());

        // The manager's task centre shows it done.
        storeUser("admin", "admin123");
        MissionActivity m = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // The weiwancheng page is the one expected to hold the finished task's row.
        RecyclerView list = m.weiwancheng.findViewById(R.id.listview);
        waitUntil(() -> row(list, title) != null);
        assertEquals("已完成", ((android.widget.TextView) row(list, title).findViewById(R.id.zhuangtai)).getText().toString());
    }
}
