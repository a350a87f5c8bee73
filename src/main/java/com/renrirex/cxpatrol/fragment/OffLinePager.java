/*
 * Shows the offline reports queued for the patrol in progress and, on confirm, uploads them one
 * after another. initView inflates the layout, binds the list and button, creates the adapter and
 * calls initData, which wires the list and the click handler. The click reads the JSON queue from
 * shared preferences and hands it to getOffData. getOffData sends the head entry and, from its
 * success callback, removes that entry, saves the rest and calls itself again until the queue is
 * empty. initda refills the list from the same stored queue.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.OfflineAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the queued offline reports of the patrol in progress and, on confirm, uploads them one at
 * a time in stored order.
 */
public class OffLinePager extends PageStyleFragment {

    RecyclerView list;
    TextView confirm;
    OfflineAdapter adapter;
    Context context;
    /**
     * The context is stored before initView runs, because initView inflates the layout and builds
     * the adapter with it.
     */
    public OffLinePager(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.pager_offline_layout,this);
        list=findViewById(R.id.list);
        confirm=findViewById(R.id.confirm);
        adapter=new OfflineAdapter(context);
        initData();

    }

    @Override
    public String Title() {
        return "离线上报";
    }

    @Override
    public void initData() {

        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        confirm.setOnClickListener(v->{


            if (MyApplication.getkaiguan()!=null){
                // The queue is stored per patrol under "offlinelist" plus the switch id. With no
                // patrol in progress, a click does nothing.
                JSONArray array=JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist"+MyApplication.getkaiguan().getId()));
                // A missing stored value and an empty array are handled alike: both only show a
                // toast and start no upload.
                if (array==null||array.size()==0){
                    ToastUtil.show("没有离线数据");
                }else {
                    getOffData(array);
                }
            }
        });

    }

    /**
     * Precondition: array holds at least one entry, which both callers check. Only entry 0 is sent
     * per call, and the next upload starts from the success callback, so entries go out in stored
     * order and never in parallel. Example: with three queued entries, three calls follow, each
     * removing the head, and the third success clears the list.
     */
    void getOffData(JSONArray array){
        JSONObject ob=array.getJSONObject(0);
        List<File>files=new ArrayList<>();
        // The entry's "files" field holds a JSON array of local paths; each path becomes a File
        // passed to the upload.
        List<String>paths=JSON.parseArray(ob.getString("files"),String.class);
        for (int i = 0; i <paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        // A loading dialog is shown for each entry and dismissed in that entry's success callback.
        DialogUitl.loadingDialog(context,"上报中").show();
        HttpUtil.up_report(//离线上报
                ob.getString("uuid"),
                ob.getString("datas"),
                files,
                ob.getDouble("longitude"),
                ob.getDouble("latitude"),
                ob.getString("area_code"),
                ob.getString("content"),
                ob.getString("type"),
                ob.getString("Category"),
                ob.getString("forester_id"),
                0,
                ob.getDouble("accuracy"),
                ob.getDouble("altitude"),
                ob.getString("location_time"),
                ob.getDouble("bearing"),
                ob.getDouble("speed"),
                ob.getInteger("locationtype"),
                ob.getString("address"),
                ob.getInteger("gps_accuracy_status"),
                1,

                new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        LogUtil.e("离线上报成功");
                        DialogUitl.disMiss();
                        ToastUtil.show("上报成功");
                        // Removes the entry just sent from the shared array, so the former second
                        // entry becomes entry 0 for the next call.
                        array.remove(ob);
                        // The remaining queue is written back under a key built from the sent
                        // entry's uuid field.
                        SharedPreferencesUtil.getInstance().saveValue("offlinelist"+ob.getString("uuid"), JSON.toJSONString(array));
                        if (array.size()>0){
                            getOffData(array);
                        }else {
                            ToastUtil.show("离线上报完成");
                            // Once the queue is empty, the list is reset to an empty array.
                            adapter.setData(new JSONArray());
                        }
                    }
                });

    }

    /**
     * Reloads the list from storage. It is skipped when no patrol is in progress.
     */
    @Override
    public void initda() {
        if (MyApplication.getkaiguan()!=null){
            adapter.setData(JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist"+MyApplication.getkaiguan().getId())));
        }

    }
}
