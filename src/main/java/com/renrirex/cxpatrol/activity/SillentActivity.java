/*
 * Lets the logged-in user switch each server-supplied item between two states and then save all of
 * them. main shows a loading dialog and, only when a user with user info is stored, requests the
 * items for that user's id. It inflates one row per item, with the switch checked for dataType "2"
 * and unchecked for "1". Toggling a switch writes the new dataType into that same bean, so the
 * data list holds every edit. The save button sends that list and closes the screen on success.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.MDRBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.List;

public class SillentActivity extends LcsActivity {
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    List<MDRBean> data;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sillent;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        DialogUitl.showLoadingDialog(mContext,"请稍候");
        if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null)
        HttpUtil.mdr_get(MyApplication.getLoginUser().getUserinfo().getId(),new JsonCallback(){
            @Override
            public void onSuccess(int code, String msg, String json) throws JSONException {
                if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null)
                LogUtil.e("user_id",MyApplication.getLoginUser().getUserinfo().getId());
                JSONObject jsonObject = JSON.parseObject(json);
                // The array under the response's "data" key is serialized again and parsed into
                // MDRBean objects; this list is what the save button later sends.
                data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(),MDRBean.class);
                for (MDRBean a:data){
                    View v = LayoutInflater.from(mContext).inflate(R.layout.sillent_item,null);
                    TextView name = v.findViewById(R.id.name);
                    Switch slfh = v.findViewById(R.id.slfh);
                    name.setText(a.getName());
                    // A dataType other than "1" or "2" leaves the switch in its layout default
                    // state until the user touches it.
                    if("1".equals(a.getDataType())){
                        slfh.setChecked(false);
                    }else if("2".equals(a.getDataType())){
                        slfh.setChecked(true);
                    }
                    // The listener captures bean a, so each row edits only its own item.
                    slfh.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if(isChecked){//静默
                            a.setDataType("2");
                        }else {
                            a.setDataType("1");
                        }
                    });
                    rootView.addView(v);
                }
            }
        });
        // Sends data as it is at click time, including every toggle made since loading.
        save.setOnClickListener(v -> {
            HttpUtil.mdr_set(data,new JsonCallback(){
                @Override
                public void onSuccess(int code, String msg, String json) throws JSONException {
                    ToastUtil.show("保存成功");
                    finish();
                }
            });
        });
    }
}
