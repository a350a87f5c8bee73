/*
 * Lists daily tasks (tabIndex 0) or temporary tasks (tabIndex 1) for the logged-in user's area,
 * filtered by date, status and name. Every request goes through get_tasklist, whose body holds a
 * "daily" and a "temporary" object, each with a "list" and a "current" page number. The page reads
 * the object matching its tab and takes its page number from "current". Refresh and callback
 * reload the first page and replace the list, while load-more appends the next page. setData is
 * also how callers change the filters, which later requests reuse.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.MissionAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MissionPager extends PageStyleFragment implements MissionAdapter.FinishCallback {

    int tabIndex;
    MissionAdapter adapter;
    RecyclerView listview;
    RelativeLayout root;
    /**
     * The list shown and the one load-more appends to; setData repoints it at whatever list it is
     * given.
     */
    List<MissionBean> data;

    TextView none_view;
    ImageView remove_all;

    SmartRefreshLayout shuaxin_layout;

    /**
     * Filters start empty and are sent as they are until setData stores new ones.
     */
    String date = "";
    String status = "";
    String name = "";
    /**
     * Set to 1 on init, refresh and callback, raised by one before load-more, then overwritten by
     * the server's "current" value.
     */
    int page;

    /**
     * Handed to MissionAdapter unchanged; this page reads it nowhere else.
     */
    int type;

    /**
     * 构造方法
     *
     * @param context
     */
    public MissionPager(Context context, int tabIndex, int type) {
        super(context);
        this.tabIndex = tabIndex;
        this.type = type;
        LogUtil.e("type", "" + type);
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mission_fragment, this);
        data = new ArrayList<>();
        // The adapter gets this page as its FinishCallback, so it can trigger callback to reload
        // page 1.
        adapter = new MissionAdapter(getContext(), data, type, this);
        shuaxin_layout = findViewById(R.id.shuaxin_layout);
        remove_all = findViewById(R.id.remove_all);
        listview = findViewById(R.id.listview);
        root = findViewById(R.id.root);
        none_view = findViewById(R.id.none_view);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    @Override
    public void initData() {
        // The delete-all icon from the shared layout is not offered for tasks.
        remove_all.setVisibility(GONE);
        page = 1;
        listview.setAdapter(adapter);
        listview.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        shuaxin_layout.setOnLoadMoreListener(refreshLayout -> {
            // Without a logged-in user the indicator is stopped and no request is sent.
            if (MyApplication.getLoginUser() == null || MyApplication.getLoginUser().getUserinfo() == null) {
                refreshLayout.finishLoadMore();
                return;
            }
            page++;
            DialogUitl.showLoadingDialog(getContext(), "请稍候");
            HttpUtil.get_tasklist(MyApplication.getLoginUser().getUserinfo().getAreaCode(), date, status, name, "" + page, MyApplication.getLoginUser().getUserinfo().getPhone(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String body) throws JSONException {
                    JSONObject object = JSON.parseObject(body);
                    if (tabIndex == 0) {
                        // Appends the fetched page to data and takes page from the server, e.g.
                        // page 2 becomes 3 for the request and stays 3 if "current" is 3. A
                        // tabIndex other than 0 or 1 changes nothing but still stops the
                        // indicator.
                        List<MissionBean> temp = JSON.parseArray(object.getJSONObject("daily").getJSONArray("list").toJSONString(), MissionBean.class);
                        page = object.getJSONObject("daily").getIntValue("current");
                        data.addAll(temp);
                        setData(data, date, status, name);
                    } else if (tabIndex == 1) {
                        List<MissionBean> temp = JSON.parseArray(object.getJSONObject("temporary").getJSONArray("list").toJSONString(), MissionBean.class);
                        page = object.getJSONObject("temporary").getIntValue("current");
                        data.addAll(temp);
                        setData(data, date, status, name);
                    }
                    refreshLayout.finishLoadMore();
                }
            });
        });
        shuaxin_layout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (MyApplication.getLoginUser() == null || MyApplication.getLoginUser().getUserinfo() == null) {
                refreshLayout.finishRefresh();
                return;
            }
            DialogUitl.showLoadingDialog(getContext(), "请稍候");
            HttpUtil.get_tasklist(MyApplication.getLoginUser().getUserinfo().getAreaCode(), date, status, name, "" + page, MyApplication.getLoginUser().getUserinfo().getPhone(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String body) throws JSONException {
                    JSONObject object = JSON.parseObject(body);
                    if (tabIndex == 0) {
                        List<MissionBean> temp = JSON.parseArray(object.getJSONObject("daily").getJSONArray("list").toJSONString(), MissionBean.class);
                        page = object.getJSONObject("daily").getIntValue("current");
                        // Replaces the list with the first page instead of appending to it.
                        setData(temp, date, status, name);
                    } else if (tabIndex == 1) {
                        List<MissionBean> temp = JSON.parseArray(object.getJSONObject("temporary").getJSONArray("list").toJSONString(), MissionBean.class);
                        page = object.getJSONObject("temporary").getIntValue("current");
                        setData(temp, date, status, name);
                    }
                    refreshLayout.finishRefresh();
                }
            });
        });
    }

    @Override
    public String Title() {
        if (tabIndex == 1)
            return "临时任务";
        return "日常任务";
    }

    /**
     * Stores the filters first so the next refresh or load-more uses them, then shows the given
     * list. A non-empty list hides none_view; an empty one leaves both views as they were.
     */
    public void setData(List<MissionBean> data, String date, String status, String name) {
        this.name = name;
        this.date = date;
        this.status = status;
        if (adapter != null) {
            if (data.size() > 0) {
                none_view.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
            this.data = data;
            adapter.setData(data);
        }
    }

    @Override
    public void callback() {
        page = 1;
        if (MyApplication.getLoginUser() == null || MyApplication.getLoginUser().getUserinfo() == null) {
            return;
        }
        DialogUitl.showLoadingDialog(getContext(), "请稍候");
        HttpUtil.get_tasklist(MyApplication.getLoginUser().getUserinfo().getAreaCode(), date, status, name, "" + page, MyApplication.getLoginUser().getUserinfo().getPhone(), new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String body) throws JSONException {
                JSONObject object = JSON.parseObject(body);
                if (tabIndex == 0) {
                    List<MissionBean> temp = JSON.parseArray(object.getJSONObject("daily").getJSONArray("list").toJSONString(), MissionBean.class);
                    page = object.getJSONObject("daily").getIntValue("current");
                    setData(temp, date, status, name);
                } else if (tabIndex == 1) {
                    List<MissionBean> temp = JSON.parseArray(object.getJSONObject("temporary").getJSONArray("list").toJSONString(), MissionBean.class);
                    page = object.getJSONObject("temporary").getIntValue("current");
                    setData(temp, date, status, name);
                }
            }
        });
    }

    @Override
    public void initda() {

    }
}
