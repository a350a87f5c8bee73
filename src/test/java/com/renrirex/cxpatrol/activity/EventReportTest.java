/*
 * Follows a ranger through one event report during a patrol: choosing the type once a location
 * arrives, filling options and counts, taking photos up to the limit and replacing one, recording
 * a video and a voice note, and saving. The saved entry stays with the patrol locally until the
 * patrol is stopped, after which the leader's report list is polled for the uploaded record and
 * its media and option data are checked. takePhoto plays the camera app by writing into the file
 * the form asked for and returning the result.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** An event report during a patrol: type, options, counts, photos, video and voice, uploaded. */
public class EventReportTest extends RangerTest {

    /**
     * The open report form, set once the test builds it; the helpers act on it.
     */
    private ZhengchangSBActivity form;

    private View tile(int position) {
        // Each row's iv image; position 0 is the add tile, so later positions are the photos in
        // order.
        return row(form.findViewById(R.id.img_list), position).findViewById(R.id.iv);
    }

    /** The camera app takes a picture into the file the form asked for. */
    private String takePhoto() throws Exception {
        // The count before the capture lets the wait below notice the new file.
        int before = form.files.size();
        tile(0).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file behind the app's "external" FileProvider root.
        try (OutputStream o = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                out.getPath().substring("/external/".length())))) {
            // A nanoTime text gives each photo file distinct content.
            o.write(("照片" + System.nanoTime()).getBytes("UTF-8"));
        }
        // Hands the capture result back to the form as if the camera app had returned.
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil(() -> form.files.size() > before);
        return form.files.get(form.files.size() - 1).getAbsolutePath();
    }

    private void choose(String group, String option) {
        // Finds the item whose name is the group and clicks the radio with the option text; with
        // no match nothing is clicked.
        ViewGroup list = form.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (group.equals(text(item.findViewById(R.id.name)))) {
                RadioGroup rg = item.findViewById(R.id.rg);
                for (int r = 0; r < rg.getChildCount(); r++) {
                    if (option.equals(((RadioButton) rg.getChildAt(r)).getText().toString())) {
                        rg.getChildAt(r).performClick();
                    }
                }
            }
        }
    }

    private void type(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void anEventWithItsOptionsCountsPhotosVideoAndVoiceIsUploadedWithThePatrol() throws Exception {
        openMain("ranger2");
        fix(25.1902, 102.6355, "沙朗村");
        String id = startPatrol();
        main.findViewById(R.id.patrol_reported).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        YichangSBActivity grid = next(main, YichangSBActivity.class);
        RecyclerView types = grid.findViewById(R.id.type_list);
        View animals = null;
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            if ("动物信息".equals(text(row(types, i)))) {
                animals = row(types, i);
            }
        }
        animals.performClick();
        ShadowLooper.idleMainLooper();
        // The first tap is refused until a location arrives after the grid has opened.
        assertEquals("正在获取定位信息，请稍候再试", ShadowToast.getTextOfLatestToast());
        fix(25.1905, 102.6358, "沙朗村");
        // The new location shows on jingdu as the longitude.
        assertTrue(text(grid.findViewById(R.id.jingdu)).startsWith("经度：102.6"));
        animals.performClick();
        // Builds the form from the intent the grid started and keeps its controller, later used to
        // hand the recorder's result in.
        ActivityController<ZhengchangSBActivity> fc = Robolectric.buildActivity(ZhengchangSBActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        form = fc.get();
        // dw_layout is shown for this type of event.
        assertEquals(View.VISIBLE, form.findViewById(R.id.dw_layout).getVisibility());

        choose("数量", "2-5只");
        type(R.id.dw_name, "猕猴群");
        type(R.id.dw_ctsl, "3");
        type(R.id.dw_ytsl, "2");
        // Three photos reach the limit, so a further tap on the add tile only shows the limit
        // toast.
        String first = takePhoto();
        takePhoto();
        String third = takePhoto();
        tile(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("最大只能拍摄三张照片", ShadowToast.getTextOfLatestToast());
        // Tile 2 is the second photo; item 0 of its dialog removes it, and the next photo is
        // appended, leaving first, third, fourth.
        tile(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String fourth = takePhoto();
        assertEquals(JSON.toJSONString(new String[]{first, third, fourth}),
                JSON.toJSONString(form.files.stream().map(f -> f.getAbsolutePath()).toArray()));

        form.findViewById(R.id.paishe).performClick();
        MediaRecorderActivity camera = next(form, MediaRecorderActivity.class);
        // The first Button found depth first; one click starts recording, a second click after
        // three seconds of looper time stops it.
        Button record = findButton(camera.getWindow().getDecorView());
        record.performClick();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        record.performClick();
        Intent back = shadowOf(camera).getNextStartedActivity();
        // The recorder names its file in video_uri; a few bytes are written so that file exists.
        try (OutputStream o = new FileOutputStream(back.getStringExtra("video_uri"))) {
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Delivers the recorder's result to the form through onNewIntent.
        fc.newIntent(back);
        form.findViewById(R.id.shipinfujian).performClick();
        assertEquals(back.getStringExtra("video_uri"), next(form, VideoPlayerActivity.class).getIntent().getStringExtra("path"));

        form.findViewById(R.id.luzhiyuyin).performClick();
        // Real time passes here, not looper time, before the voice box's ok is pressed.
        Thread.sleep(3100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.yinpinfujian).getVisibility());

        String note = "发现猕猴群" + System.nanoTime();
        type(R.id.miaoshu_et, note);
        form.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("异常信息保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing() && grid.isFinishing());
        JSONObject kept = kept(id).getJSONObject(0);
        // Five files: three photos, one video and one voice note.
        assertEquals(5, JSON.parseArray(kept.getString("files")).size());

        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        // The wait ends once getkaiguan is null again after the patrol is stopped.
        waitUntil(() -> MyApplication.getkaiguan() == null);
        // Switches to the leader to read the area's reports.
        storeUser("leader", "leader123");
        JSONObject[] found = new JSONObject[1];
        // Polls the report list until the record with this run's unique description appears.
        waitUntil(() -> {
            for (Object o : JSON.parseObject(answer(cb -> HttpUtil.shangbao_list("530102010", null, null, "动物信息", "", 1, cb)))
                    .getJSONArray("records")) {
                if (note.equals(((JSONObject) o).getString("content"))) {
                    found[0] = (JSONObject) o;
                }
            }
            return found[0] != null;
        });
        JSONObject report = found[0];
        assertEquals(id, report.getString("patrolBaseId"));
        assertEquals(3, report.getJSONArray("childrenPic").size());
        assertEquals(1, report.getJSONArray("childrenVideo").size());
        assertEquals(1, report.getJSONArray("childrenAudio").size());
        // datas holds the chosen options and typed fields keyed by their labels.
        JSONObject datas = JSON.parseObject(report.getString("datas"));
        assertEquals("兽类", datas.getString("动物类别"));
        assertEquals("猕猴", datas.getString("兽类"));
        assertEquals("2-5只", datas.getString("数量"));
        assertEquals("猕猴群", datas.getString("动物信息动物名称"));
        assertEquals("3", datas.getString("动物信息成体数量"));
    }

    private static Button findButton(View v) {
        // Depth first: returns the first Button found, or null when the tree has none.
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
