/*
 * Shows two track-list pages in a tabbed ViewPager and lets the user filter one of them by a start
 * and end date. Setup in main binds the views, builds both pages, wires the tabs and loads the
 * first page with a default range of the last seven days. The start and end labels open a date
 * picker through showDateSelect. mSelectStartFlag records which bound is being edited, and the
 * picker's callback reads it to choose which field to update. A range is sent to the first page
 * only when the end is not before the start.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.APagerAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.fragment.OffLineTrackPager;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.widget.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

public class XunchaListActivity extends LcsActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.select_start_date)
    LinearLayout select_start_date;
    @BindView(R.id.select_end_date)
    LinearLayout select_end_date;
    @BindView(R.id.date_start_tv)
    TextView date_start_tv;
    @BindView(R.id.date_end_tv)
    TextView date_end_tv;
    APagerAdapter pagerAdapter;
    /**
     * The list order is the tab order: index 0 is onlineTrackPager and index 1 is
     * offLineTrackPager.
     */
    List<PageStyleFragment> list;
    OffLineTrackPager offLineTrackPager;
    /**
     * Both pages are OffLineTrackPager instances that differ only in the second constructor
     * argument, 0 or 1.
     */
    OffLineTrackPager onlineTrackPager;
    private CustomDatePicker endDialog;
    /**
     * This is true while the start label is being edited and false for the end label. Each click
     * listener sets it before opening the picker.
     */
    boolean mSelectStartFlag = true;
    String mStartDate;
    String mEndDate;
    String collectDate = "";

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        onlineTrackPager = new OffLineTrackPager(this, 0);
        offLineTrackPager = new OffLineTrackPager(this, 1);
        list = new ArrayList<>();
        list.add(onlineTrackPager);
        list.add(offLineTrackPager);
        pagerAdapter = new APagerAdapter(this, list);
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
        // The date selectors are shown only on a tab whose text is exactly the screen title; any
        // other titled tab hides them. A tab with null text leaves their visibility as it was.
        tab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                if (text != null) {
                    String key = text.toString();
                    if ("巡护记录".equals(key)) {
                        select_start_date.setVisibility(View.VISIBLE);
                        select_end_date.setVisibility(View.VISIBLE);
                    } else {
                        select_start_date.setVisibility(View.GONE);
                        select_end_date.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Seven days in milliseconds is 7*24*3600*1000 = 604,800,000. This fits in an int, so the
        // int arithmetic does not overflow before it is subtracted from the long time.
        mStartDate = DateFormatUtil.getNCurTimeString(System.currentTimeMillis() - 7 * 24 * 3600 * 1000);
        mEndDate = DateFormatUtil.getNCurTimeString(System.currentTimeMillis());
        date_start_tv.setText(mStartDate);
        date_end_tv.setText(mEndDate);
        // The first list is the range shown.
        onlineTrackPager.resetGetData(mStartDate, mEndDate);
        select_start_date.setOnClickListener(view -> {
            mSelectStartFlag = true;
            showDateSelect(date_start_tv);
        });
        select_end_date.setOnClickListener(view -> {
            mSelectStartFlag = false;
            showDateSelect(date_end_tv);
        });
        setTitle("巡护记录");
    }

    /**
     * A new picker is built on every call. It writes the picked date into the given label and then
     * re-reads that label into mStartDate or mEndDate.
     */
    private void showDateSelect(TextView view) {
        endDialog = new CustomDatePicker(this, timestamp -> {
            collectDate = DateFormatUtil.long2Str(timestamp, false);
            view.setText(collectDate);
            // Equal dates pass, because before() is strict: picking the same day for both bounds
            // reloads a one-day range. If the start is picked after the end, the label and
            // mStartDate keep that value, only a toast is shown, and the page keeps its old range.
            if (mSelectStartFlag) {
                /*开始时间*/
                mStartDate = date_start_tv.getText().toString();
                // The check is skipped while the other bound is empty. Both bounds are set in
                // main, so this only matters if they are cleared elsewhere.
                if (!StringUtils.isEmpty(mEndDate)) {
                    if (TimeUtils.string2Date(mEndDate, "yyyy-MM-dd").before(TimeUtils.string2Date(mStartDate, "yyyy-MM-dd"))) {
                        ToastUtils.showShort("结束时间不能小于开始时间");
                    } else {
                        // Only the first page is reloaded; the second page never receives the date
                        // range.
                        onlineTrackPager.resetGetData(mStartDate, mEndDate);
                    }
                }
            } else {
                /*结束时间*/
                mEndDate = date_end_tv.getText().toString();
                if (!StringUtils.isEmpty(mStartDate)) {
                    if (TimeUtils.string2Date(mEndDate, "yyyy-MM-dd").before(TimeUtils.string2Date(mStartDate, "yyyy-MM-dd"))) {
                        ToastUtils.showShort("结束时间不能小于开始时间");
                    } else {
                        onlineTrackPager.resetGetData(mStartDate, mEndDate);
                    }
                }
            }
        });
        //是否允许点击屏幕或物理返回键关闭
        endDialog.setCancelable(false);
        //是否显示精确时间
        endDialog.setCanShowPreciseTime(false);
        //是否允许循环滚动
        endDialog.setScrollLoop(false);
        //是否允许滚动动画
        endDialog.setCanShowAnim(false);
        // The picker opens at the date currently shown in the label.
        endDialog.show(view.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xuncha_list;
    }
}
