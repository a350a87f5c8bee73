/*
 * Lets the user pick people from a server search of one area and returns the picks to the caller.
 * main reads the area and a mode from the intent, builds the list and runs a first search. getData
 * sends the area and the typed text to HttpUtil.get_renyuanlist, drops the logged-in user's own
 * record and refreshes the adapter. Picks collect in result across searches. Confirm, or the first
 * pick when the mode is "单人任务", returns result as a JSON array in the "bean" extra with result
 * code 1.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.RenyuanAdapter;
import com.renrirex.cxpatrol.bean.RenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ItemDecorationVertical;

import java.util.ArrayList;
import java.util.List;

public class RenyuanSearchActivity extends LcsActivity {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.confirm)
    TextView confirm;
    RenyuanAdapter adapter;
    /**
     * data is the list the adapter starts with, and each search replaces it with a newly parsed
     * list. result holds the picks and outlives searches, so it may hold records from several of
     * them.
     */
    List<RenyuanBean.RecordsBean> data,result;
    /**
     * Both values come from intent extras and are null when the caller leaves one out. xingzhi is
     * only compared through "单人任务".equals, so a null mode means multi-pick.
     */
    String area="";
    String xingzhi="";
    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("搜索人员");
        data=new ArrayList<>();
        result=new ArrayList<>();
        area=getIntent().getStringExtra("area");
        xingzhi=getIntent().getStringExtra("type");
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(manager);
        list.addItemDecoration(new ItemDecorationVertical(5));
        adapter=new RenyuanAdapter(mContext,data, (bean, isSelected) -> {
            if (isSelected){
                // In this mode every pick ends the activity at once, so result holds exactly that
                // one record.
                if ("单人任务".equals(xingzhi)){
                    result.add(bean);
                    Intent intent=new Intent();
                    intent.putExtra("bean",JSON.toJSONString(result));
                    // The caller must check for result code 1, the same code the confirm button
                    // uses.
                    setResult(1,intent);
                    finish();
                }else {
                    result.add(bean);
                }
            }else {
                // A pick made before another search is another record of the same person: the
                // pick is found by its phone.
                for (RenyuanBean.RecordsBean picked : result) {
                    if (picked.getPhone().equals(bean.getPhone())) {
                        // The break right after remove is needed: going on with the for-each after
                        // changing the list would throw ConcurrentModificationException.
                        result.remove(picked);
                        break;
                    }
                }
            }
        });
        list.setAdapter(adapter);
        // Each tap searches again with the current text, and result is kept, so earlier picks
        // survive the new search.
        search_btn.setOnClickListener(v->{
            getData();
        });
        confirm.setOnClickListener(v->{
            Intent intent=new Intent();
            intent.putExtra("bean",JSON.toJSONString(result));
            setResult(1,intent);
            finish();
        });
        // The first load runs with whatever text the search field holds once the layout is
        // inflated.
        getData();
    }

    void getData(){
        DialogUitl.showLoadingDialog(mContext,"请稍候");
        HttpUtil.get_renyuanlist(area, search_et.getText().toString(), new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String json) throws JSONException {
                // data now points at the parsed list, but the adapter gets it only when a
                // logged-in user with user info is found below.
                data=JSON.parseObject(json, RenyuanBean.class).getRecords();
                if(MyApplication.getLoginUser()!=null){
                    if (MyApplication.getLoginUser().getUserinfo()!=null){
                        RenyuanBean.RecordsBean myBean=null;
                        // The loop keeps the last record whose phone equals the user's, so only
                        // one record is removed even if several share that phone.
                        for (RenyuanBean.RecordsBean bean:data){
                            if (bean.getPhone().equals(MyApplication.getLoginUser().getUserinfo().getPhone())){
                                myBean=bean;
                            }
                        }
                        if (myBean!=null){
                            data.remove(myBean);
                        }
                        adapter.setData(data);
                    }
                }

            }
        });
    }

    @Override
    protected void setTitle(String ctitle) {
        super.setTitle(ctitle);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    /**
     * RenyuanZaixianActivity uses the same layout and binds the same four ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_renyuan_search;
    }
}
