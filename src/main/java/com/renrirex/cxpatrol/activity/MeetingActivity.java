/*
 * Screen for starting a meeting. The user picks participants in SelectReanyuanActivity, sees them
 * as removable chips in a wrapping layout, then creates the meeting. Two lists kept in step by
 * position hold the chosen people and their phone numbers, and the phone list is what gets sent.
 * Creating the meeting sends the phone list, the logged-in user's phone and a fresh random UUID to
 * the server, and opens LiveRoom17Activity with that same UUID only from the success callback.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.TongxunRenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.common.RoundAngleImageView;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.WordWrapView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MeetingActivity extends LcsActivity {

    @BindView(R.id.yaoqing)
    TextView yaoqing;
    @BindView(R.id.chuangjian)
    LinearLayout chuangjian;
    /**
     * flaot_layout is used as named. Its child order matches the order of both lists below, and
     * chip removal relies on that.
     */
    @BindView(R.id.float_layout)
    WordWrapView flaot_layout;

    /**
     * Index i here, index i in renyuanlist and child i of flaot_layout all describe the same
     * participant.
     */
    List<TongxunRenyuanBean> renyuans;
    List<String> renyuanlist;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Binding must come before the listeners below use chuangjian and yaoqing.
        ButterKnife.bind(this);

        renyuans = new ArrayList<>();
        renyuanlist = new ArrayList<>();

        chuangjian.setOnClickListener(v -> {
            // An empty selection only shows a toast; no request is made.
            if (renyuanlist.size() == 0) {
                ToastUtil.show("请邀请与会人员");
            }else {
                // A new UUID is made per tap and used both in the request and as the channel
                // extra, so the server and the live room get the same id.
                UUID uuid = UUID.randomUUID() ;
                // Without a logged-in user or its user info, the tap does nothing and shows no
                // message.
                if (MyApplication.getLoginUser() !=null && MyApplication.getLoginUser().getUserinfo() !=null ) {
                    HttpUtil.meeting_request(renyuanlist,
                            MyApplication.getLoginUser().getUserinfo().getPhone(), uuid.toString() ,
                            new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String message, String data) throws JSONException {
                                    // Started only from onSuccess, carrying the same UUID string
                                    // that was sent to the server.
                                    Intent intent = new Intent(mContext, LiveRoom17Activity.class);
                                    intent.putExtra("C_Role", 1);
                                    intent.putExtra("ecHANEL", uuid.toString());
                                    startActivity(intent);
                                }
                            });
                }
            }
        });

        yaoqing.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SelectReanyuanActivity.class);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A result with no Intent leaves the current selection unchanged.
            if (data != null) {
                // A new selection replaces the old one entirely: chips and phones are cleared,
                // then rebuilt from the returned JSON.
                flaot_layout.removeAllViews();
                renyuanlist.clear();
                // The 'bean' extra is a JSON array of TongxunRenyuanBean; the list is replaced,
                // not merged.
                renyuans = JSON.parseArray(data.getStringExtra("bean"),TongxunRenyuanBean.class);
                for (TongxunRenyuanBean bean : renyuans) {
                    renyuanlist.add(bean.getPhone());

                    View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_renyuan_item, null);
                    TextView textView = view.findViewById(R.id.name);
                    textView.setText(bean.getRealname());
                    textView.setBackgroundResource(R.drawable.ripple_btn_green_white);
                    textView.setTextColor(Color.parseColor("#8BC34A"));
                    textView.setTag(renyuans.size() - 1);
                    RoundAngleImageView touxiang = view.findViewById(R.id.touxiang);
                    Glide.with(mContext).load("http://" + bean.getPortrait())
                            .placeholder(R.mipmap.touxiang1).into(touxiang);
                    textView.setOnClickListener(v -> {
                        DialogUitl.showSimpleDialog(mContext, "从列表中删除此人？", () -> {
                            // The index is read at confirm time because earlier removals shift
                            // positions. Both list entries are removed before removeView, so
                            // indexOfChild still finds the view. Example: with chips A, B and C,
                            // removing B uses index 1, and C then moves to index 1.
                            renyuans.remove(flaot_layout.indexOfChild(view));
                            renyuanlist.remove(flaot_layout.indexOfChild(view));
                            flaot_layout.removeView(view);
                        });
                    });
                    flaot_layout.addView(view);
                }
            }
        }
    }

}
