/*
 * Shows one report that was stored on the device while offline and lets the user upload it. main
 * fills the labels and a horizontal image strip from the "data" extra, and wires two taps. The
 * location tap opens a map at the report's coordinates. The confirm tap reloads the patrol's
 * stored offline list and hands it to getOffData. getOffData uploads the entry at index from that
 * list; on success it removes the entry, writes the shorter list back under the same preferences
 * key and closes the screen.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.OffLineIMGAdapter;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ItemDecoration;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDetailActivity extends LcsActivity implements OffLineIMGAdapter.OnclickIMGClickListner {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.shipin)
    TextView shipin;
    @BindView(R.id.yinpin)
    TextView yinpin;
    @BindView(R.id.image_list)
    RecyclerView img_list;
    @BindView(R.id.fenge)
    TextView fenge;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.confirm)
    TextView confirm;
    OffLineIMGAdapter imgadapter;
    /**
     * Report shown on screen, parsed from the "data" extra. It supplies the labels, the image
     * paths, the map coordinates and the uuid used to find the stored list.
     */
    JSONObject jo;
    int index = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_detail;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        jo = JSON.parseObject(getIntent().getStringExtra("data"));
        // "index" is this report's position in its patrol's "offlinelist" array. It defaults to 0.
        // The upload reads that stored entry, not jo.
        index = getIntent().getIntExtra("index",0);
        // The reporter name comes from the logged-in user; without one, the label keeps its layout
        // text.
        if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null){
            name.setText("上报人："+"　"+MyApplication.getLoginUser().getUserinfo().getRealname());
        }
        type.setText("上报类型："+jo.getString("Category"));
        time.setText("上报时间："+ DateFormatUtil.getClientTimeString(jo.getString("reported_time")));
        // An address that StringUtils treats as empty shows a fixed no-address label instead.
        if(!StringUtils.isEmpty(jo.getString("address"))){
            address.setText("上报地址："+jo.getString("address"));
        }else{
            address.setText("无地址");
        }
        content.setText(jo.getString("content"));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        img_list.setLayoutManager(manager);
        img_list.addItemDecoration(new ItemDecoration(10,false));
        // The image strip is filled from the "files" field, read as a JSON array of path strings.
        imgadapter = new OffLineIMGAdapter(mContext,JSON.parseArray(jo.getString("files"),String.class),this);
        img_list.setAdapter(imgadapter);
        confirm.setOnClickListener(view->{
            if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null) {
                // The stored list is keyed by "offlinelist" plus the report's patrol id (uuid).
                // Without a user the tap does nothing.
                JSONArray ja = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist"+ jo.getString("uuid")));
                getOffData(ja);
            }
        });
        // The map receives the report's coordinates and category; fastjson's getDoubleValue yields
        // 0 for a missing coordinate.
        location.setOnClickListener(view->{
            Intent intent = new Intent(mContext, QiujiuMapActivity.class);
            intent.putExtra("lat",jo.getDoubleValue("latitude"));
            intent.putExtra("lon",jo.getDoubleValue("longitude"));
            intent.putExtra("cate",jo.getString("Category"));
            startActivity(intent);
        });
    }
    /**
     * The local jo below shadows the field and is the stored entry at index, so every value
     * uploaded comes from storage rather than from what the screen shows.
     */
    void getOffData(JSONArray ja){
        JSONObject jo = ja.getJSONObject(index);
        // Each stored path becomes a File for the upload; an empty "files" array sends no files.
        List<File> files = new ArrayList<>();
        List<String> list = JSON.parseArray(jo.getString("files"),String.class);
        for(int i = 0;i<list.size();i++){
            files.add(new File(list.get(i)));
        }
        // The loading dialog stays up until onSuccess dismisses it.
        DialogUitl.loadingDialog(mContext, "上报中").show();
        HttpUtil.up_report(jo.getString("uuid"),
                jo.getString("datas"),
                files,
                jo.getDouble("longitude"),
                jo.getDouble("latitude"), 
                jo.getString("area_code"),
                jo.getString("content"),
                jo.getString("type"),
                jo.getString("Category"),
                jo.getString("forester_id"),
                0,
                jo.getDouble("accuracy"),
                jo.getDouble("altitude"),
                jo.getString("location_time"),
                jo.getDouble("bearing"), 
                jo.getDouble("speed"), 
                jo.getInteger("locationtype"),
                jo.getString("address"),
                jo.getInteger("gps_accuracy_status"),
                1, new JsonCallback() {
                    @Override
                    public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                        LogUtil.e("离线上报成功");
                        DialogUitl.disMiss();
                        ToastUtil.show("上报成功");
                        // The uploaded entry is dropped before saving, so the stored list no
                        // longer holds it. The list is written back only while a user is still
                        // logged in, under the "offlinelist" key built from this entry's uuid.
                        ja.remove(jo);
                        if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null) {
                            SharedPreferencesUtil.getInstance().saveValue("offlinelist" + jo.getString("uuid"), JSON.toJSONString(ja));
                        }
                        OfflineDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Both adapter callbacks are left empty, so image-row events do nothing on this screen.
     */
    @Override
    public void onUpClick() {

    }

    @Override
    protected void setTitle(String titleStr) {
        super.setTitle(titleStr);
    }

    @Override
    public void editnow(int position) {

    }
}
