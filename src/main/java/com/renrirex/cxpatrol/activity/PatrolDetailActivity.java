/*
 * Shows a patrol's details as two swipeable tabs: the report list first and the trajectory second,
 * in the order they are added to data. The patrol id and the offline flag come from the intent and
 * go to both pages; the distance goes only to the trajectory page. The trajectory page also
 * receives this activity's resume, pause, destroy and save calls, and it gets the restore bundle
 * when it is constructed.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.APagerAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.fragment.ReportTrajectoryPager;
import com.renrirex.cxpatrol.fragment.ShangbaoPager;

import java.util.ArrayList;
import java.util.List;

public class PatrolDetailActivity extends LcsActivity {

    @BindView(R.id.patrol_detail_tab)
    TabLayout patrol_detail_tab;
    @BindView(R.id.patrol_detail_pager)
    ViewPager patrol_detail_pager;
    APagerAdapter pagerAdapter;
    boolean isOffLine = false;
    String patrolId;
    String distance;
    List<PageStyleFragment> data;
    ShangbaoPager shangbaoPager;
    ReportTrajectoryPager reportTrajectoryPager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_detail;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // A missing flag means online; patrolId and distance are null if their extras are absent.
        isOffLine = getIntent().getBooleanExtra("isOffLine",false);
        patrolId = getIntent().getStringExtra("patrolId");
        distance = getIntent().getStringExtra("patrolDistance");
        data = new ArrayList<>();
        shangbaoPager = new ShangbaoPager(this,0,isOffLine,patrolId);
        reportTrajectoryPager = new ReportTrajectoryPager(this,isOffLine,patrolId,distance,savedInstanceState);
        data.add(shangbaoPager);
        data.add(reportTrajectoryPager);
        pagerAdapter = new APagerAdapter(mContext,data);
        patrol_detail_pager.setAdapter(pagerAdapter);
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        patrol_detail_tab.setupWithViewPager(patrol_detail_pager);
        setTitle("巡护详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportTrajectoryPager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportTrajectoryPager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportTrajectoryPager.onPause();
    }
    /**
     * The trajectory page's state is added to the bundle after the activity's own state has been
     * written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        reportTrajectoryPager.onSaveInstanceState(outState);
    }
}
