/*
 * Shows a contact directory as groups that expand into member lists. On start and whenever the
 * switch flips, get_tongxunlu is called with "0" or "1", and the parsed body replaces the data
 * field. refreshview then rebuilds one row per group and keeps the matching type of 0 or 1.
 * Tapping a row collapses every row, fetches that group's members with get_xiangzhen_tongxunlu
 * using the group id and that type, and fills the row. Tapping a member asks for confirmation and
 * dials when the call permission is already held. The search field only opens
 * TongxunluSearchActivity.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.TongxunRenyuanBean;
import com.renrirex.cxpatrol.bean.TongxunluBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.common.RoundAngleImageView;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;

import java.util.ArrayList;
import java.util.List;

public class TongxunluActivity extends LcsActivity {

    @BindView(R.id.tongxunlu_list)
    LinearLayout tongxunlu_list;
    @BindView(R.id.search_et)
    TextView search_et;

    @BindView(R.id.kaiguan)
    Switch kaiguan;

    /**
     * Replaced whole by each group response. refreshview reads it, so each callback assigns it
     * before calling refreshview.
     */
    List<TongxunluBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tongxunlu;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);

        data = new ArrayList<>();

        DialogUitl.showLoadingDialog(mContext, "请稍候");

        // The first load requests the "0" list and renders it with type 0, the same pair the
        // switch's unchecked branch uses.
        HttpUtil.get_tongxunlu("0", new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String body) throws JSONException {
                data = JSON.parseArray(body, TongxunluBean.class);
                refreshview(0);
            }
        });
        // Checked maps to the string "1" and type 1, unchecked to "0" and type 0. Keeping the
        // string and the int in step makes later member fetches ask for the same kind of list as
        // the groups shown.
        kaiguan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DialogUitl.showLoadingDialog(mContext, "请稍候");
            if (isChecked) {
                HttpUtil.get_tongxunlu("1", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String body) throws JSONException {
                        data = JSON.parseArray(body, TongxunluBean.class);
                        refreshview(1);
                    }
                });

            } else {
                HttpUtil.get_tongxunlu("0", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String body) throws JSONException {
                        data = JSON.parseArray(body, TongxunluBean.class);
                        refreshview(0);
                    }
                });
            }
        });

        search_et.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TongxunluSearchActivity.class);
            startActivity(intent);
        });

        setTitle("通讯录");
    }

    /**
     * Clears every existing row first, so repeated calls never stack old groups. type is captured
     * by each row's click handler and reused for that row's member request.
     */
    void refreshview(final int type) {
        tongxunlu_list.removeAllViews();
        for (final TongxunluBean area : data) {
            View xiangView = LayoutInflater.from(mContext).inflate(R.layout.item_tongxunlu, null);
            TextView name = xiangView.findViewById(R.id.name);
            ImageView jiantou = xiangView.findViewById(R.id.jiantou);
            LinearLayout list = xiangView.findViewById(R.id.list);

            // For a group named A with a child count of 12, the label reads "A(12人)".
            name.setText(area.getName() + "(" + area.getHasChildrenCount() + "人)");
            xiangView.setOnClickListener(v -> {
                // Collapsing also removes the member views, so the next expansion fetches and
                // builds them again instead of showing old rows.
                if (list.getVisibility() == View.VISIBLE) {
                    jiantou.setImageResource(R.drawable.ic_chevron_right_black_25dp);
                    list.removeAllViews();
                    list.setVisibility(View.GONE);
                } else if (list.getVisibility() == View.GONE) {
                    // Every row, this one included, is collapsed and emptied first, which keeps at
                    // most one group open at a time.
                    for (int i = 0; i < tongxunlu_list.getChildCount(); i++) {
                        ImageView jt = tongxunlu_list.getChildAt(i).findViewById(R.id.jiantou);
                        LinearLayout lt = tongxunlu_list.getChildAt(i).findViewById(R.id.list);

                        jt.setImageResource(R.drawable.ic_chevron_right_black_25dp);
                        lt.removeAllViews();
                        lt.setVisibility(View.GONE);
                    }

                    DialogUitl.loadingDialog(mContext, "请稍等").show();
                    // The request is asynchronous, so the arrow change and visibility change after
                    // this call happen at once, and the list shows empty until the members arrive.
                    HttpUtil.get_xiangzhen_tongxunlu(area.getId(), type, new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String body) throws JSONException {
                            // This local list shadows the data field, so the group list that
                            // refreshview reads is left untouched.
                            List<TongxunRenyuanBean> data = JSON.parseArray(body, TongxunRenyuanBean.class);
                            for (final TongxunRenyuanBean ren : data) {
                                View renView = LayoutInflater.from(mContext).inflate(R.layout.item_xiang, null);
                                RoundAngleImageView ren_touxiang = renView.findViewById(R.id.ren_touxiang);
                                TextView ren_name = renView.findViewById(R.id.ren_name);
                                TextView ren_phone = renView.findViewById(R.id.ren_phone);
                                TextView ren_zaixian = renView.findViewById(R.id.ren_zaixian);

                                ren_name.setText(ren.getRealname());
                                // A portrait is loaded only when the path is non-null and
                                // non-empty; otherwise the image view keeps whatever its layout
                                // gives it.
                                if(ren.getPortrait() != null) {
                                    if(!StringUtils.isEmpty(ren.getPortrait())) {
                                        // The image URL is the string from ServerSetting.url
                                        // followed directly by the portrait path, with no
                                        // separator added here.
                                        Glide.with(mContext).load(ServerSetting.url("http://api-host.example:9900/api/") + ren.getPortrait()).into(ren_touxiang);
                                    }
                                }
                                ren_phone.setText(ren.getPhone());
                                // An isonline of 0 shows nothing; any other value shows "在线".
                                if(ren.getIsonline() == 0) {
                                    ren_zaixian.setText("");
                                } else {
                                    ren_zaixian.setText("在线");
                                }
                                renView.setOnClickListener(v -> {
                                    DialogUitl.showSimpleDialog(mContext, "是否拨打电话？", () -> {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + ren.getPhone()));
                                        // The call is started from the application instance rather
                                        // than this activity, and Android requires
                                        // FLAG_ACTIVITY_NEW_TASK when a non-activity context
                                        // starts an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        //开启系统拨号器
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        MyApplication.sInstance.startActivity(intent);
                                    });
                                });
                                list.addView(renView);
                            }
                            // Dismissed in the success callback, only after every member row has
                            // been added.
                            DialogUitl.disMiss();
                        }
                    });

                    jiantou.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    list.setVisibility(View.VISIBLE);

                }
            });


            tongxunlu_list.addView(xiangView);
        }
    }
}
