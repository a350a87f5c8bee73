/*
 * Tests the manager's report list on YichangActivity and the detail on ShangbaoDetailActivity,
 * using reports filed through a ranger's account. One test seeds eleven reports and then works the
 * area and category filters, pull-up paging and the date check. The other seeds one report with a
 * photo, a video and an audio file. It follows the detail to each file and to the map, then
 * submits a handling and sees it on refresh. reports() returns only once the seeded remark shows
 * in the list. Remarks carry System.nanoTime, so rows from earlier runs never match.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import top.defaults.view.PickerView;

import java.net.URL;
import java.util.List;


/** The reports of the rangers: list, filters, detail with its files, place on the map, handling. */
public class ReportListTest extends ManagerTest {

    private static YichangActivity reports(String remark) {
        MainActivity main = start("admin", "admin123", MainActivity.class);
        main.findViewById(R.id.yichang).performClick();
        YichangActivity list = next(main, YichangActivity.class);
        // The list loads from the backend, so the code polls until a row with this run's remark
        // appears.
        waitUntil(() -> row(list.findViewById(R.id.recycleView), remark) != null);
        return list;
    }

    @Test
    public void listFollowsAreaCategoryAndDates() {
        LoginModel ranger = storeUser("ranger1", "ranger123");
        String remark = "林下烧荒 " + System.nanoTime();
        // Ten of the kind before it: a page holds ten, so the oldest waits on the next page.
        for (int i = 10; i > 0; i--) {
            report(ranger, "火险隐患", remark + " 前" + i, "{}", List.of());
        }
        report(ranger, "火险隐患", remark, "{}", List.of());
        YichangActivity list = reports(remark);
        RecyclerView rows = list.findViewById(R.id.recycleView);

        // Two levels: 西翥街道, then its 龙庆村, where the ranger reported.
        confirm(popup(list, R.id.select_quyu, 2));
        assertEquals("龙庆村", text(list, R.id.quyu));
        waitUntil(() -> row(rows, remark) != null);

        // By category: position 0 is 全部, the others are the backend's categories.
        confirm(popup(list, R.id.select_cate, 2));
        assertEquals("动物信息", text(list, R.id.cate_tv));
        waitUntil(() -> row(rows, remark) == null);
        confirm(popup(list, R.id.select_cate, 4));
        waitUntil(() -> row(rows, remark) != null);

        // Pulled up at its end, the list adds the next page below the first.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollToPosition(9);
        settle();
        // A negative distance pulls up at the end of the list to load more. The positive 590
        // further down pulls for a refresh.
        pull(list.findViewById(R.id.refreshLayout), -590);
        waitUntil(() -> rows.getAdapter().getItemCount() > 10);

        // A street without sub-areas after one with them: its own confirm, and nothing there.
        View again = popup(list, R.id.select_quyu, 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.xiang).getVisibility());
        ((PickerView) again.findViewById(R.id.xian)).setSelectedItemPosition(3);
        assertEquals(View.GONE, again.findViewById(R.id.xiang).getVisibility());
        confirm(again);
        assertEquals("护国街道", text(list, R.id.quyu));
        waitUntil(() -> list.findViewById(R.id.none_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());

        // A start after the end is refused.
        list.findViewById(R.id.select_p_time).performClick();
        pickYear(1);
        assertEquals("结束时间不能小于开始时间", toast());
    }

    @Test
    public void detailShowsFilesAndPlaceAndTakesTheHandling() throws Exception {
        LoginModel ranger = storeUser("ranger1", "ranger123");
        String remark = "发现野外用火 " + System.nanoTime();
        // The video bytes embed the remark, so only this run's upload can match the download
        // below.
        byte[] video = ("mp4 " + remark).getBytes("UTF-8");
        report(ranger, "火险隐患", remark, "{\"火险类型\":\"野外用火\"}",
                List.of(photo(Color.RED), file(".mp4", video), file(".aac", new byte[]{1, 2, 3})));
        YichangActivity list = reports(remark);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        assertNotNull(find(row(rows, remark), "未处理"));
        row(rows, remark).performClick();
        ShangbaoDetailActivity detail = next(list, ShangbaoDetailActivity.class);
        assertEquals("上报人  ：　张护林", text(detail, R.id.name));
        assertEquals("上报类型：火险隐患", text(detail, R.id.type));
        assertNotNull(find(detail.findViewById(R.id.list), "野外用火"));

        RecyclerView photos = detail.findViewById(R.id.image_list);
        assertEquals(1, photos.getAdapter().getItemCount());
        // Layout is settled again on each poll until the single photo row's ImageView has a
        // drawable.
        waitUntil(() -> {
            settle();
            return photos.getChildCount() == 1 && ((ImageView) photos.getChildAt(0).findViewById(R.id.iv)).getDrawable() != null;
        });

        detail.findViewById(R.id.shipin).performClick();
        VideoPlayerActivity player = next(detail, VideoPlayerActivity.class);
        String videoUrl = shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
        // Reads the player's video path over the network and compares it byte for byte with what
        // was uploaded.
        try (java.io.InputStream in = new URL(videoUrl).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }

        String audio = ServerSetting.url("http://files.example:9900/api/") + detail.bean.getChildrenAudio().get(0).getFilePath();
        // ShadowMediaPlayer needs media info registered for the exact data source the player
        // opens; here 500 is the duration in ms and 0 the preparation delay. Without it, playback
        // would never reach the 开始播放 toast.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(500, 0));
        detail.findViewById(R.id.yinpin).performClick();
        waitUntil(() -> "开始播放".equals(toast()));

        detail.findViewById(R.id.location).performClick();
        QiujiuMapActivity map = next(detail, QiujiuMapActivity.class);
        // The map screen opened from the detail is checked for a marker at the report's place.
        markedAtThePlace(map);

        detail.findViewById(R.id.confirm).performClick();
        // Empty handling text is refused.
        assertEquals("处理内容不能为空", toast());
        ((EditText) detail.findViewById(R.id.et)).setText("已派人扑灭 " + remark);
        detail.findViewById(R.id.confirm).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("处理成功", toast());

        // Pulling down refreshes the list, and the row then shows 已处理.
        pull(list.findViewById(R.id.refreshLayout), 590);
        waitUntil(() -> row(rows, remark) != null && find(row(rows, remark), "已处理") != null);
        row(rows, remark).performClick();
        ShangbaoDetailActivity handled = next(list, ShangbaoDetailActivity.class);
        assertEquals("已派人扑灭 " + remark, text(handled, R.id.chulitv));
        // Once a report is handled, its detail shows the handling text and hides the pl_layout
        // section.
        assertEquals(View.GONE, handled.findViewById(R.id.pl_layout).getVisibility());
    }
}
