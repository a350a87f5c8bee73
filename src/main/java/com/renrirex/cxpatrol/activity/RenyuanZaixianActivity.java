/*
 * Lets the user pick people from the logged-in user's area and returns the picks as a JSON array
 * in the "bean" extra with result code 1. getData asks HttpUtil.get_zaixian for the whole list of
 * the user's area code and drops the user's own record. It then shows only entries whose real name
 * or phone contains the typed text. Picks collect in result across searches and are removed by
 * phone. There is no single-pick mode, so only the confirm button ends the activity.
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
import com.renrirex.cxpatrol.adapter.RenyuanZaixianAdapter;
import com.renrirex.cxpatrol.bean.ZaixianBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ItemDecorationVertical;

import java.util.ArrayList;
import java.util.List;

public class RenyuanZaixianActivity extends LcsActivity {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.confirm)
    TextView confirm;
    RenyuanZaixianAdapter adapter;
    /**
     * data is only the adapter's starting list and is never replaced. result keeps picks across
     * searches.
     */
    List<ZaixianBean> data,result;
    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("搜索人员");
        data=new ArrayList<>();
        result=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(manager);
        list.addItemDecoration(new ItemDecorationVertical(5));
        adapter=new RenyuanZaixianAdapter(mContext,data, (bean, isSelected) -> {
            if (isSelected){
               result.add(bean);
            }else {
                // A pick made before another search is another record of the same person.
                for (ZaixianBean picked : result) {
                    // The break right after remove avoids the ConcurrentModificationException that
                    // a further for-each step would raise.
                    if (picked.getPhone().equals(bean.getPhone())) {
                        result.remove(picked);
                        break;
                    }
                }
            }
        });
        list.setAdapter(adapter);
        confirm.setOnClickListener(v->{
            Intent intent=new Intent();
            // fastjson writes an empty result as [], so confirming with no picks still sends the
            // extra.
            intent.putExtra("bean",JSON.toJSONString(result));
            setResult(1,intent);
            finish();
        });
        // Reloads the area list and shows those whose name or phone holds the typed text.
        search_btn.setOnClickListener(v->{
            getData();
        });
        getData();
    }


    void getData(){
        // Without a logged-in user with user info, no dialog is shown and no request is sent, so
        // the search button then does nothing.
        if(MyApplication.getLoginUser()!=null){
            if (MyApplication.getLoginUser().getUserinfo()!=null){
                DialogUitl.showLoadingDialog(mContext,"请稍候");
                HttpUtil.get_zaixian(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        // A new list is parsed for each response, and the adapter receives the
                        // matches from it rather than the field data.
                        List<ZaixianBean> list=JSON.parseArray(json,ZaixianBean.class);
                        // From here on, list is the parsed response, which hides the RecyclerView
                        // field of the same name.
                        if(MyApplication.getLoginUser()!=null){
                            if (MyApplication.getLoginUser().getUserinfo()!=null){
                                ZaixianBean myBean=null;
                                // The last record with the user's phone is the one removed, and
                                // only one is removed.
                                for (ZaixianBean bean:list){
                                    if (bean.getPhone().equals(MyApplication.getLoginUser().getUserinfo().getPhone())){
                                        myBean=bean;
                                    }
                                }
                                if (myBean!=null){
                                    list.remove(myBean);
                                }
                                // The area's list takes no search text: the typed text picks from it.
                                List<ZaixianBean> found=new ArrayList<>();
                                for (ZaixianBean bean:list){
                                    // Editable is a CharSequence, so contains takes it directly.
                                    // The match is case-sensitive, and empty text matches every
                                    // entry because every string contains "". For example, typed
                                    // 12 keeps phone 41235 and drops phone 4213.
                                    if (bean.getRealname().contains(search_et.getText())||bean.getPhone().contains(search_et.getText())){
                                        found.add(bean);
                                    }
                                }
                                adapter.setData(found);
                            }
                        }

                    }
                });
            }
        }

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
     * This activity shares its layout with RenyuanSearchActivity, so both rely on the same four
     * view ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_renyuan_search;
    }
}
