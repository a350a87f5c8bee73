/*
 * Shows a message centre that holds a single MessagePager inside a ViewPager with its tab strip
 * hidden. When a logged-in user with user info exists, it asks for the message list using that
 * user's phone number. On success it hands the parsed MessageBean list to the pager.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.APagerAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.MessagePager;
import com.renrirex.cxpatrol.fragment.ShangbaoPager;
import com.renrirex.cxpatrol.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class XunhuMessageActivity extends LcsActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;
    APagerAdapter pagerAdapter;
    List<PageStyleFragment> pagers;
    MessagePager messagePager;
    ShangbaoPager shangbaoPager;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // The tab strip is hidden because only one page exists, yet it is still linked to the
        // pager below.
        tab.setVisibility(View.GONE);
        pagers = new ArrayList<>();
        messagePager = new MessagePager(this, 0);
        pagers.add(messagePager);
        /*获取消息*/
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            String userName = MyApplication.getLoginUser().getUserinfo().getPhone();
            HttpUtil.get_messagelist(userName, "1", new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) throws JSONException {
                    // The data string must be a JSON array of MessageBean. A parse failure
                    // surfaces as the JSONException that onSuccess declares.
                    messagePager.setData(JSON.parseArray(data, MessageBean.class));
                }
            });
        }
        pagerAdapter = new APagerAdapter(this, pagers);
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
        setTitle("消息中心");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xunhumessage;
    }
}
