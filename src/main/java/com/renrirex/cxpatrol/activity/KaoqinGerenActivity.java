/*
 * Lists one person's patrol records for the month and area chosen in KaoqinActivity. main reads
 * the id, date and area extras, requests the records and appends one row per record with its title
 * and its distance, rounded by GisUtils.retain2 and suffixed with km.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.KaoqinGerenModel;
import com.renrirex.cxpatrol.utils.GisUtils;

import java.util.List;

public class KaoqinGerenActivity extends LcsActivity {

    @BindView(R.id.list)
    LinearLayout list_layout;

    /**
     * These defaults are overwritten in main by getStringExtra, which returns null for an absent
     * extra.
     */
    String id = "";
    String date = "";
    String area = "";

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        area = getIntent().getStringExtra("area");
        HttpUtil.kaoqin_geren(id,date,area, new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String data) throws JSONException {
                List<KaoqinGerenModel> ks = JSON.parseArray(data, KaoqinGerenModel.class);
                // Rows are only appended, never cleared, because main issues a single request for
                // each launch.
                for (int i = 0; i < ks.size(); i++) {
                    KaoqinGerenModel k = ks.get(i);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaoqingeren, null);
                    TextView name = view.findViewById(R.id.name);
                    TextView licheng = view.findViewById(R.id.licheng);
                    name.setText(k.getPatrol_tile());
                    licheng.setText(GisUtils.retain2(k.getNumeric()) + "km");
                    list_layout.addView(view);
                }
            }
        });
        setTitle("个人巡护记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kaoqin_geren;
    }
}
