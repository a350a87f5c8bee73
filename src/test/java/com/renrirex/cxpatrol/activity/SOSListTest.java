package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;


/** The SOS calls of one area and day, and one of them on the map. */
public class SOSListTest extends ManagerTest {

    @Test
    public void callsOfAnAreaAndDayAndOneOnTheMap() {
        LoginModel ranger = storeUser("ranger1", "ranger123");
        String power = "37%（" + System.nanoTime() + "）";
        sos(ranger, power);
        MainActivity main = start("admin", "admin123", MainActivity.class);
        main.findViewById(R.id.qiujiu_list).performClick();
        SOSListActivity list = next(main, SOSListActivity.class);
        RecyclerView rows = list.findViewById(R.id.soslist);
        String mine = "手机电量：" + power;
        waitUntil(() -> row(rows, mine) != null);
        assertNotNull(find(row(rows, mine), "求救人：张护林 " + ranger.getUserinfo().getPhone()));

        // The first street opens with its sub-areas loaded; 翠湖社区 had no call from this ranger.
        View areas = popup(list, R.id.diqu);
        assertEquals(View.VISIBLE, areas.findViewById(R.id.xiang).getVisibility());
        confirm(areas);
        assertEquals("翠湖社区", text(list, R.id.diqu_tv));
        assertNull(row(rows, mine));

        // A street without sub-areas after one with them confirms itself.
        View again = popup(list, R.id.diqu, 2, 3);
        assertEquals(View.GONE, again.findViewById(R.id.xiang).getVisibility());
        confirm(again);
        assertEquals("护国街道", text(list, R.id.diqu_tv));
        assertNull(row(rows, mine));

        confirm(popup(list, R.id.diqu, 2));
        assertEquals("龙庆村", text(list, R.id.diqu_tv));
        waitUntil(() -> row(rows, mine) != null);

        row(rows, mine).performClick();
        QiujiuMapActivity map = next(list, QiujiuMapActivity.class);
        assertEquals("求救位置", text(map, R.id.titleView));
        markedAtThePlace(map);

        // Another day of the same area.
        list.findViewById(R.id.date).performClick();
        pickYear(-1);
        answered();
        assertNull(row(rows, mine));
    }
}
