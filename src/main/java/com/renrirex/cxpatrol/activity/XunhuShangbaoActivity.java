/*
 * Task screen with two MissionPager pages in a ViewPager and a popup for picking a year and a
 * month. main binds the views first, puts both pages into a list for MissionPagerAdapter, and
 * links the TabLayout to the pager so each tab follows a page. A click on select_time calls
 * initPopwindow. That method builds a new popup on every click, stores it in window and dims the
 * activity. The popup's dismiss listener undoes the dimming, so the two window changes always come
 * in pairs.
 */
package com.renrirex.cxpatrol.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.MissionPagerAdapter;
import com.renrirex.cxpatrol.fragment.MissionPager;
import com.renrirex.cxpatrol.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class XunhuShangbaoActivity extends LcsActivity {


    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * First entry in list, so it is the pager's first page and the first tab.
     */
    MissionPager yiwancheng;
    /**
     * Second entry, built like the first but with 1 as its second argument.
     */
    MissionPager weiwancheng;
    List<MissionPager> list;
    MissionPagerAdapter pagerAdapter;
    @BindView(R.id.select_time)
    LinearLayout select_time;
    PopupWindow window;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Must run before tab, pager or select_time are used below; until it runs those fields are
        // null.
        ButterKnife.bind(this);
        setTitle("任务中心");
        yiwancheng = new MissionPager(this, 0, 0);
        weiwancheng = new MissionPager(this, 1, 0);
        list = new ArrayList<>();
        list.add(yiwancheng);
        list.add(weiwancheng);
        pagerAdapter = new MissionPagerAdapter(this, list);
        pager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's two pages.
        tab.setupWithViewPager(pager);
        select_time.setOnClickListener(v -> {
            initPopwindow();
        });

    }

    private void initPopwindow() {
        int width = getWidth();
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_mission_date, null, false);
        NumberPicker nian = inflate.findViewById(R.id.nian);
        NumberPicker yue = inflate.findViewById(R.id.yue);
        // The year picker spans only 2019 to 2020, and the month picker spans 1 to 12.
        nian.setMaxValue(2020);
        nian.setMinValue(2019);
        yue.setMaxValue(12);
        yue.setMinValue(1);

        // Popup as wide as the display (from getWidth) and 250dp tall, converted to pixels by
        // DensityUtils. The last argument makes it focusable, so it takes input while shown.
        window = new PopupWindow(inflate, width, DensityUtils.dip2px(this, 250), true);
        // Restores alpha 1 and clears FLAG_DIM_BEHIND, undoing the dimming applied after
        // showAtLocation however the popup is closed.
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha=1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        });
        // With the transparent background set below, a touch outside closes the popup, which also
        // runs the dismiss listener.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAnimationStyle(R.style.bottomToTopAnim);
        // Anchored at the bottom of the window that holds parent, and animated with the
        // bottomToTopAnim style.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //添加灰暗效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.8 applies to the whole activity window until the dismiss listener sets it back
        // to 1.
        lp.alpha = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }

    /**
     * Reads the default display's metrics and returns the width in pixels; the height is read but
     * not returned.
     */
    private int getWidth() {
        WindowManager wm = this.getWindowManager();

        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        return width;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xunhushangbao;
    }
}
