/*
 * Shows the user's messages in a tabbed ViewPager, marking one message as read first when the
 * activity is opened for a specific message. main binds the views, sends the read request if a
 * nonzero msg_id extra is present, and creates four MessagePager instances with type codes 0 to 3.
 * Only tongzhipager is put into pagers, so it is the only page the adapter receives and the only
 * one filled with the first page of the message list. The list request uses the logged-in user's
 * phone, and its result is handed to that pager through setData.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.MessagePagerAdapter;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.MessagePager;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends LcsActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Each pager gets its own type code at construction; none of the four is shared with another.
     */
    MessagePager tongzhipager;
    MessagePager renwupager;
    MessagePager xunhupager;
    MessagePager qiujiupager;
    List<MessagePager> pagers;
    MessagePagerAdapter pagerAdapter;
    /**
     * Sent as a string, so the first request asks for page "1".
     */
    int page = 1;
    List<ShangbaoBean.RecordsBean> data;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // getLongExtra falls back to 0, so an intent without msg_id sends no read request.
        if (getIntent().getLongExtra("msg_id", 0) != 0){
            HttpUtil.read_xiaoxi(getIntent().getLongExtra("msg_id", 0)+"", new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String data_s) throws JSONException {
                    LogUtil.e("阅读成功"+getIntent().getLongExtra("msg_id", 0));
                }
            });
        }
        tongzhipager = new MessagePager(this, 0);
        renwupager = new MessagePager(this, 1);
        xunhupager = new MessagePager(this, 2);
        qiujiupager = new MessagePager(this, 3);
        pagers = new ArrayList<>();
        pagers.add(tongzhipager);

        // With no user or no user info, no request is sent and the pager stays empty. Only the
        // first page is requested here; the pager loads the next ones.
        if(MyApplication.getLoginUser()!=null && MyApplication.getLoginUser().getUserinfo()!=null){
            HttpUtil.get_messagelist(MyApplication.getLoginUser().getUserinfo().getPhone(), page+"", new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String data_s) throws JSONException {
                    // This local list shadows the data field, which is never assigned here.
                    List<MessageBean> data = JSON.parseArray(data_s, MessageBean.class);
                    tongzhipager.setData(data);
                }
            });

        }
        // The adapter receives pagers as built above, so the tab count equals pagers.size().
        pagerAdapter = new MessagePagerAdapter(this, pagers);
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
        setTitle("消息中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
