/*
 * Lists the logged-in user's messages page by page, with pull-to-refresh, load-more and a
 * delete-all action. The constructor calls initView, which inflates the layout and creates the
 * adapter over an empty list, then calls initData, which attaches the adapter and registers the
 * listeners. Refresh resets the page counter to 1 and replaces the list. Load-more advances the
 * counter and appends to the list held in data, so refresh, deleteAll and setData must keep that
 * field pointing at the list shown.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.MessageAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MessagePager extends PageStyleFragment {

    int tabIndex;
    Context context;
    TextView none_view;
    MessageAdapter adapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView listview;
    /**
     * Number of the last page fetched; load-more requests page + 1 and steps back if that page is
     * empty.
     */
    int page = 1;
    RelativeLayout root;
    List<MessageBean> data;
    ImageView remove_all;

    public MessagePager(Context context, int tabIndex) {
        super(context);
        this.context = context;
        this.tabIndex = tabIndex;
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mission_fragment, this);
        data = new ArrayList<>();
        adapter = new MessageAdapter(getContext(), data);
        listview = findViewById(R.id.listview);
        root = findViewById(R.id.root);
        remove_all = findViewById(R.id.remove_all);
        none_view = findViewById(R.id.none_view);
        refreshLayout = findViewById(R.id.shuaxin_layout);
        listview.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        initData();
    }

    @Override
    public void initData() {
        listview.setAdapter(adapter);
        listview.addItemDecoration(new RecycleViewDivider(
                getContext(),RecyclerView.VERTICAL));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // With no logged-in user the indicator is stopped at once and no request is made.
            if (MyApplication.getLoginUser() == null || MyApplication.getLoginUser().getUserinfo() == null) {
                refreshLayout.finishLoadMore();
                return;
            }
            page++;
            DialogUitl.showLoadingDialog(context, "请稍候");
            HttpUtil.get_messagelist(MyApplication.getLoginUser().getUserinfo().getPhone(), "" + page, new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String body) throws JSONException {
                    // This local list shadows the data field, hence MessagePager.this.data below.
                    // An empty page means the end was reached: page goes back, e.g. from 4 to 3,
                    // so the next load-more asks for page 4 again.
                    List<MessageBean> data = JSON.parseArray(body, MessageBean.class);
                    if (data.size() == 0) {
                        page--;
                        ToastUtil.show("已经是最后一页了");
                    } else {
                        MessagePager.this.data.addAll(data);
                        adapter.setData(MessagePager.this.data);
                    }
                    refreshLayout.finishLoadMore();
                }
            });
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            if (MyApplication.getLoginUser() == null || MyApplication.getLoginUser().getUserinfo() == null) {
                refreshLayout.finishRefresh();
                return;
            }
            DialogUitl.showLoadingDialog(context, "请稍候");
            HttpUtil.get_messagelist(MyApplication.getLoginUser().getUserinfo().getPhone(), "" + page, new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String body) throws JSONException {
                    // Assigns the field, not a local, so later load-more calls append to this
                    // first page; the empty-view and remove_all visibility are not touched here.
                    data = JSON.parseArray(body, MessageBean.class);
                    adapter.setData(data);
                    refreshLayout.finishRefresh();
                }
            });
        });
        remove_all.setOnClickListener(v -> {
            DialogUitl.showSimpleDialog(context, "确认删除全部消息？", this::deleteAll);
        });
    }

    /**
     * Requires a logged-in user with user info, since it reads the phone without the checks the
     * listeners make. On success the list is swapped for an empty one through setData, which shows
     * the empty view.
     */
    public void deleteAll() {
        DialogUitl.showLoadingDialog(context, "请稍候");
        HttpUtil.remove_allmsg(MyApplication.getLoginUser().getUserinfo().getPhone(), new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String body) throws JSONException {
                ToastUtil.show("删除成功");
                data = new ArrayList<>();
                setData(data);
            }
        });
    }

    @Override
    public String Title() {
        return "消息";
    }

    @Override
    public void initda() {

    }

    public void setData(List<MessageBean> data) {
        // Kept so that load-more appends to the page shown.
        this.data = data;
        if (adapter != null) {
            // An empty list shows none_view and hides the list; a non-empty one also reveals
            // remove_all.
            if (data.size() == 0) {
                none_view.setVisibility(VISIBLE);
                listview.setVisibility(GONE);
            } else {
                remove_all.setVisibility(VISIBLE);
                listview.setVisibility(VISIBLE);
                none_view.setVisibility(GONE);
            }
            adapter.setData(data);
        }
    }

    public void addData(List<MessageBean> data) {
        if (adapter != null) {
            // An empty page leaves the list as it is.
            if (data.size() == 0) {

            } else {
                // The adapter appends the page to this.data, the list it shares.
                adapter.addData(data);
            }
        }
    }
}
