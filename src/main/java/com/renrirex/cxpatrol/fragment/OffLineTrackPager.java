/*
 * Shows patrol records in one of two modes, picked by the type passed in. Type 0 pages records
 * from the server into an OnTrackAdapter, and type 1 lists the offline patrols kept by
 * MyApplication in an OffTrackAdapter. In type 0, the pull-to-refresh listener resets pageNum to 1
 * and calls getData, which clears the list and loads that page, while load-more raises pageNum and
 * appends the returned records. resetGetData stores a date range that both requests pass along and
 * restarts paging through autoRefresh. Type 1 loads its list once, and its refresh only ends the
 * spinner.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.OffTrackAdapter;
import com.renrirex.cxpatrol.adapter.OnTrackAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.ListBean;
import com.renrirex.cxpatrol.bean.PatrolDetailBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;
import com.renrirex.cxpatrol.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OffLineTrackPager  extends PageStyleFragment {

    RecyclerView list;
    TextView nodata;
    Context context;
    OffTrackAdapter offTrackAdapter;
    /**
     * 0 selects server records and 1 selects offline patrols; Title treats any value other than 1
     * as server records.
     */
    int type;
    SmartRefreshLayout refresh;
    /**
     * The date range sent with every records request; both dates stay null until resetGetData sets
     * them.
     */
    String startDate;
    String endDate;
    /**
     * The page requested next; the automatic refresh at setup sets it to 1 before that first
     * request.
     */
    int pageNum ;
    OnTrackAdapter onTrackAdapter;
    List<KaiguanBean> datas;
    public OffLineTrackPager(Context context, int type) {
        super(context);
        this.context=context;
        this.type=type;

        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.track_page_layout,this);
        list=findViewById(R.id.list);
        refresh=findViewById(R.id.refresh);
        nodata=findViewById(R.id.nodata);
        initData();
    }

    @Override
    public void initData() {
        switch (type){
//        在線巡檢
            case 0:
                // The adapter is created only if absent, so a repeated initData keeps the same
                // adapter and its records.
                if (onTrackAdapter==null){
                    onTrackAdapter=new OnTrackAdapter(context);

                }
                refresh.setOnRefreshListener(refreshLayout -> {
                    pageNum=1;
                    getData();
                });

                refresh.setOnLoadMoreListener(refreshLayout -> {
                    // The page number is raised before the request: after a refresh loads page 1,
                    // the next two load-mores ask for pages 2 and 3.
                    pageNum++;
                    if (MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null){
                        HttpUtil.getPatrolRecords(MyApplication.getLoginUser().getUserinfo().getId(),startDate, endDate,pageNum, new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                refresh.finishLoadMore();
                                ListBean<PatrolDetailBean>listBean= JSON.parseObject(data,new TypeReference< ListBean< PatrolDetailBean>>() {});
                                // Only non-empty pages are appended; an empty page just ends the
                                // load-more animation.
                                if (listBean.getRecords().size()>0){
                                    onTrackAdapter.addData(listBean.getRecords());
                                }
                            }
                        });
                    }

                });

                list.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                list.addItemDecoration(new RecycleViewDivider(getContext(),RecyclerView.VERTICAL));
                list.setAdapter(onTrackAdapter);
                // autoRefresh fires the refresh listener set above, which resets pageNum to 1 and
                // loads that page.
                refresh.autoRefresh();
                break;
//        离线巡检
            case 1:
                datas=new ArrayList<>();
                // datas starts as an empty list, so the size check and the adapter never get null
                // when no offline patrols are kept.
                if (MyApplication.get_Offline_Kaiguanlist()!=null&&MyApplication.get_Offline_Kaiguanlist().size()>0){
                    datas=MyApplication.get_Offline_Kaiguanlist();
                }

                LogUtil.e(datas.size()+"进入离线");
                LogUtil.e(datas.size()+"=离线数据条数");
                // With no offline patrols, the list is hidden and the empty view shown; this
                // mode's refresh only ends the spinner, so nothing shows the list again.
                if (datas.size()==0){
                    refresh.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
                offTrackAdapter =new OffTrackAdapter(context);

                offTrackAdapter.setData(datas);
                refresh.setOnRefreshListener(refreshLayout -> refreshLayout.finishRefresh());
                list.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                list.addItemDecoration(new RecycleViewDivider(getContext(),RecyclerView.VERTICAL));
                list.setAdapter(offTrackAdapter);
                break;


        }

    }

    @Override
    public String Title() {
        if (type!=1){
            return "巡护记录";
        }else {
            return "离线记录";
        }

    }

    @Override
    public void initda() {

    }

    /**
     * Both dates must be non-null to restart paging; otherwise they are only stored and used by
     * the next refresh or load-more.
     */
    public void resetGetData(String startDate, String endDate){
        this.startDate = startDate;
        this.endDate = endDate;

        if (startDate != null && endDate != null) {
            pageNum = 1;
            refresh.autoRefresh();
        }
    }

    private void getData() {
        // The list is cleared before the request, so a refresh whose request is not sent or
        // returns nothing leaves it empty.
        onTrackAdapter.clearDate();
        if (MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null){
            HttpUtil.getPatrolRecords(MyApplication.getLoginUser().getUserinfo().getId(),startDate, endDate,pageNum, new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) {

                    ListBean<PatrolDetailBean> listBean= JSON.parseObject(data,new TypeReference< ListBean< PatrolDetailBean>>() {});
                    onTrackAdapter.setData(listBean.getRecords());
                    refresh.finishRefresh();
                    // An empty first page hides the list and shows the "no data" view; a later
                    // page with records shows the list again.
                    if (listBean.getRecords().size()==0){
                        refresh.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        refresh.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    }

                }
            });
        }


    }
}
