/*
 * A page view that inflates the same mission_fragment layout in initView, looks up a list and a
 * refresh layout by id, and creates an empty raw list. initData and initda are empty and Title
 * returns null, so it loads no content.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.base.PageStyleFragment;

import java.util.ArrayList;
import java.util.List;

public class TrackPager extends PageStyleFragment {

    RecyclerView list;
    SmartRefreshLayout refresh;
    List data;

    public TrackPager(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mission_fragment, this);
        list = findViewById(R.id.list);
        refresh = findViewById(R.id.refresh);
        data = new ArrayList();
    }

    @Override
    public String Title() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initda() {

    }
}
