/*
 * Shows a four-column grid of camera entries fetched from the server. main binds the views, hands
 * an empty list to the adapter and calls getData once at startup. Each tap on tongxunlu_icon calls
 * getData again. Every response replaces the datas field with a new parsed list and passes it to
 * the adapter, instead of filling the list the adapter was built with.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lhave.uiarch.decorator.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.ShexiangtouAdapter;
import com.renrirex.cxpatrol.bean.ShexiangtouBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of camera entries, loaded from the server when the screen opens and on each 刷新.
 */
public class ShexiangtouActivity extends LcsActivity {
    @BindView(R.id.shuaxin)
    SmartRefreshLayout shuaxin;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tongxunlu_icon)
    TextView tongxunlu_icon;
    List<ShexiangtouBean> datas;
    ShexiangtouAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shexiangtou;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Binding must come before the lines below, which use the bound views.
        ButterKnife.bind(this);
        datas = new ArrayList<>();
        adapter = new ShexiangtouAdapter(this,datas);
        // The span count of 4 matches the 4 given to the spacing decoration below; if one changes
        // without the other, the spacing no longer lines up with the columns.
        list.setLayoutManager(new GridLayoutManager(mContext,4));
        list.setAdapter(adapter);
        // Puts 10 dp between items, converted to pixels for the current screen density.
        list.addItemDecoration(new GridSpacingItemDecoration(4, DpUtil.dp2px(10), true));
        back.setOnClickListener(v->{onBackPressed();});
        // 刷新 asks for the list again.
        tongxunlu_icon.setOnClickListener(v->{
            getData();
        });
        getData();
        setTitle("监控列表");
    }

    private void getData() {
        HttpUtil.shexiangtou_list(new JsonCallback(){
            @Override
            public void onSuccess(int code, String msg, String json) throws JSONException {
                // The response body is parsed as a JSON array of ShexiangtouBean, so each load
                // replaces the whole list rather than appending to it.
                datas = JSON.parseArray(json,ShexiangtouBean.class);
                adapter.setDatas(datas);
            }
        });
    }
}
