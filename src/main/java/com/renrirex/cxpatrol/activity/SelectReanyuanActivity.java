/*
 * Shows a contact directory as collapsible groups, lets the user tick people, and returns the
 * ticked people to the caller. On start, and on each switch change, the group list is fetched and
 * refreshview rebuilds the rows. A group's members are fetched only when it is first expanded.
 * Every checkbox adds to or removes from the shared selects list, and the confirm button returns
 * that list as JSON under "bean" with result code 1 before finishing.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.TongxunRenyuanBean;
import com.renrirex.cxpatrol.bean.TongxunluBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;

import java.util.ArrayList;
import java.util.List;

public class SelectReanyuanActivity extends LcsActivity {
    @BindView(R.id.tongxunlu_list)
    LinearLayout tongxunlu_list;
    @BindView(R.id.search_et)
    TextView search_et;
    @BindView(R.id.kaiguan)
    Switch kaiguan;
    @BindView(R.id.kaiguan_layout)
    LinearLayout kaiguan_layout;
    @BindView(R.id.confirm)
    TextView baocun;
    /**
     * Group list from the last directory answer; each answer replaces it whole, and only
     * refreshview reads it.
     */
    List<TongxunluBean> data;
    /**
     * People ticked so far, kept for the activity's lifetime; refreshview does not clear it, and
     * only the checkbox listeners change it.
     */
    List<TongxunRenyuanBean> selects;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_renyuan;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        data = new ArrayList<>();
        selects = new ArrayList<>();
        DialogUitl.showLoadingDialog(mContext,"请稍候");
        // The first load asks with "1" and builds rows with type 1, the same as a checked switch.
        HttpUtil.get_tongxunlu("1", new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String json) throws JSONException {
                data = JSON.parseArray(json,TongxunluBean.class);
                refreshview(1);
            }
        });
        // Checked asks the directory with "1" and rebuilds with type 1; unchecked uses "0" and
        // type 0. That type is later passed on to each group's member request.
        kaiguan.setOnCheckedChangeListener(
                (button,b)->{
                    if (b){
                        HttpUtil.get_tongxunlu("1", new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String json) throws JSONException {
                                data = JSON.parseArray(json,TongxunluBean.class);
                                refreshview(1);
                            }
                        });
                    }else{
                        HttpUtil.get_tongxunlu("0", new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String json) throws JSONException {
                                data = JSON.parseArray(json,TongxunluBean.class);
                                refreshview(0);
                            }
                        });
                    }
                }
        );
        // The switch's container is hidden, so the user cannot reach the switch, and the screen
        // keeps the type 1 list unless the switch is changed from code.
        kaiguan_layout.setVisibility(View.GONE);
        search_et.setOnClickListener(
                view->{
                    startActivity(new Intent(mContext,TongxunluSearchActivity.class));
                }
        );
        // Returns result code 1 with the JSON array of selects under "bean"; an empty selection
        // gives an empty array.
        baocun.setOnClickListener(
                view->{
                    Intent intent=new Intent();
                    intent.putExtra("bean",JSON.toJSONString(selects));
                    setResult(1,intent);
                    finish();
                }
        );
        setTitle("选择参会人");
    }
    /**
     * Clears the container and inflates one row per group, labelled as the name followed by the
     * child count in parentheses. For example, a group "A" with 5 gives "A(5人)". Each row's click
     * handler captures type for its member request.
     */
    void refreshview(int type){
        tongxunlu_list.removeAllViews();
        for (TongxunluBean bean:data){
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_tongxunlu,null);
            TextView name=view.findViewById(R.id.name);
            ImageView jiantou=view.findViewById(R.id.jiantou);
            LinearLayout list=view.findViewById(R.id.list);
            name.setText(bean.getName()+"("+bean.getHasChildrenCount()+"人)");
            view.setOnClickListener(
                    v->{
                        // A click toggles the group: a visible panel collapses and its arrow turns
                        // right, and a gone panel expands.
                        if (list.getVisibility()==View.VISIBLE){
                            jiantou.setImageResource(R.drawable.ic_chevron_right_black_25dp);
                            list.setVisibility(View.GONE);
                        }else if(list.getVisibility()==View.GONE){
                            // No child rows means the members were never loaded, or were loaded
                            // but all filtered out; in both cases a request is sent. The panel
                            // opens and the arrow turns down at once, before the answer arrives,
                            // and the rows fill in when it does.
                            if (list.getChildCount()<=0) {
                                HttpUtil.get_xiangzhen_tongxunlu(bean.getId(),type, new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String json) throws JSONException {
                                        // A second expand before the answer sent a second request:
                                        // the last answer alone fills the group.
                                        list.removeAllViews();
                                        List<TongxunRenyuanBean> beans=JSON.parseArray(json, TongxunRenyuanBean.class);
                                        for (TongxunRenyuanBean ren:beans){
                                            View view=LayoutInflater.from(mContext).inflate(R.layout.item_renyuan,null);
                                            TextView name=view.findViewById(R.id.name);
                                            CheckBox check=view.findViewById(R.id.check);
                                            name.setText(ren.getRealname());
                                            // Ticking adds this person to selects and unticking
                                            // removes them. Each row holds its own bean, so the
                                            // change applies whichever group the person came from.
                                            check.setOnCheckedChangeListener(
                                                    (button,is)->{
                                                        if (is){
                                                            selects.add(ren);
                                                        }else{
                                                            selects.remove(ren);
                                                        }
                                                    }
                                            );
                                            // A person is added only when a login user with user
                                            // info exists and their phone differs from the
                                            // logged-in user's, so the user never appears as
                                            // selectable. With no login user, or no user info, the
                                            // group stays empty.
                                            if (MyApplication.getLoginUser()!=null){
                                                if (MyApplication.getLoginUser().getUserinfo()!=null){
                                                    if (!ren.getPhone().equals(MyApplication.getLoginUser().getUserinfo().getPhone())){
                                                        list.addView(view);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                });
                                jiantou.setImageResource(R.drawable.ic_expand_more_black_24dp);
                                list.setVisibility(View.VISIBLE);
                            }else{
                                jiantou.setImageResource(R.drawable.ic_expand_more_black_24dp);
                                list.setVisibility(View.VISIBLE);
                            }
                        }

                    }
            );
            tongxunlu_list.addView(view);
        }
    }
}
