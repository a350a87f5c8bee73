/*
 * Report list screen that loads pages of ShangbaoBean records and shows them in a RecyclerView
 * inside a SmartRefreshLayout. Records are filtered by area code, a start date, an end date and a
 * category. A refresh resets page to 1 and replaces the adapter's rows; a pull up raises page and
 * calls nextCallBack, which appends rows. The filters live in the fields diqu, date_p_s, date_n_s
 * and category. The category popup, the area popup and the date picker each change one filter and
 * then start a new refresh. Both popups are stored in diquWindow and dim the activity until
 * dismissed.
 */
package com.renrirex.cxpatrol.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.ShangbaoAdapter;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.bean.RequestBean;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.ShangbaoPager;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.ShangbaoType;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class YichangActivity extends LcsActivity implements ShangbaoPager.NextPageCallback {

    @BindView(R.id.quyu)
    TextView quyu_tv;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.cate_tv)
    TextView cate_tv;
    ShangbaoAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.n_date)
    TextView n_date;
    @BindView(R.id.p_date)
    TextView p_date;
    @BindView(R.id.select_cate)
    LinearLayout select_cate;
    @BindView(R.id.select_quyu)
    LinearLayout select_quyu;
    @BindView(R.id.select_n_time)
    LinearLayout select_n_time;
    @BindView(R.id.select_p_time)
    LinearLayout select_p_time;
    @BindView(R.id.select_renyuan)
    LinearLayout select_renyuan;
    @BindView(R.id.none_view)
    TextView none_view;
    @BindView(R.id.error_view)
    LinearLayout error_view;
    @BindView(R.id.error_view_btn)
    Button error_view_btn;

    /**
     * Area code sent with every list request. It starts empty, takes the logged-in user's area in
     * main, and changes when an area is confirmed.
     */
    String diqu = "";
    /**
     * End of the date range, shown in n_date.
     */
    String date_n_s = "";
    /**
     * Start of the date range, shown in p_date; a new start later than date_n_s is refused.
     */
    String date_p_s = "";
    /**
     * Category text sent with requests; it is empty when the first category entry is confirmed.
     */
    String category = "";
    private CustomDatePicker endDialog;
    /**
     * Holds the date just picked, so the start check and the field update use the same string.
     */
    String collectDate = "";
    /** The last page asked for: a refresh asks for page 1, each pull up for the next. */
    int page = 1;


    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new ShangbaoAdapter(this, new ArrayList<>());
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));

        // Both getters are checked, so without a login diqu stays empty instead of throwing.
        // quyu_tv below still shows its fixed label even though diqu may now hold the user's area
        // code.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            diqu = MyApplication.getLoginUser().getUserinfo().getAreaCode();
        }
        // 3600 * 24 * 1000 * 7 is 604,800,000 ms, which is seven days and fits in an int, so the
        // default start is one week before the default end.
        date_p_s = DateFormatUtil.getNCurTimeString(System.currentTimeMillis() - 3600 * 24 * 1000 * 7);
        date_n_s = DateFormatUtil.getNCurTimeString(System.currentTimeMillis());

        quyu_tv.setText("全部");
        n_date.setText(date_n_s);
        p_date.setText(date_p_s);


        select_quyu.setOnClickListener(v -> {
            initDiquwindow();
        });
        select_cate.setOnClickListener(v -> {
            // Category types are fetched again on every click, and the popup is built only when
            // the response arrives.
            HttpUtil.shangbao_type_web(new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String service_res) throws JSONException {
                    List<ShangbaoType> finalFenleis = JSON.parseArray(service_res, ShangbaoType.class);
                    initCategorywindow(finalFenleis);

                }
            });
        });
        select_p_time.setOnClickListener(v -> {
            showDateSelect(p_date, 0);
        });
        select_n_time.setOnClickListener(v -> {
            showDateSelect(n_date, 1);
        });
        // autoRefresh runs the onRefresh listener set in initData, which reloads page 1. The list
        // is shown again at once and the error view is hidden.
        error_view_btn.setOnClickListener(v -> {
            refreshLayout.autoRefresh();
            recyclerView.setVisibility(View.VISIBLE);
            none_view.setVisibility(View.GONE);
            error_view.setVisibility(View.GONE);
        });
        initData();
        setTitle("上报消息");

    }

    /**
     * Registers the refresh and load-more listeners and starts a refresh. It runs again after each
     * date change. The new listeners replace the old ones, and both read the filter fields when a
     * request starts, so the newest filters are always sent.
     */
    private void initData() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                recyclerView.setVisibility(View.VISIBLE);
                none_view.setVisibility(View.GONE);
                // Page 1 here; later pages come from nextCallBack, asked by a pull up.
                page = 1;
                HttpUtil.shangbao_list(diqu, date_p_s, date_n_s, category, "", page, new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String service_res) throws JSONException {
                        ShangbaoBean parse = JSON.parseObject(service_res, ShangbaoBean.class);
                        // A null body, a null record list or zero records all show none_view
                        // instead of the list.
                        if (parse == null || parse.getRecords() == null || parse.getRecords().size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            none_view.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            none_view.setVisibility(View.GONE);
                        }
                        error_view.setVisibility(View.GONE);
                        // setData runs only when there is a record list. After a null response the
                        // old rows stay in the adapter, but the list is hidden.
                        if (parse != null && parse.getRecords() != null)
                            adapter.setData(parse.getRecords());
                        refreshLayout.finishRefresh();

                    }

                    @Override
                    public void onError(Response<RequestBean> response) {
                        super.onError(response);
                        // finishRefresh is called here as well, so the refresh header stops after
                        // a failed request.
                        refreshLayout.finishRefresh();
                        recyclerView.setVisibility(View.GONE);
                        none_view.setVisibility(View.GONE);
                        error_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // Pre-increment: after a refresh page is 1, so the first pull up asks for page 2 and the
        // next for page 3.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> nextCallBack(++page));
        // Triggers the listener above, so the first page loads without a pull by the user.
        refreshLayout.autoRefresh();
    }


    /**
     * Holds whichever popup was built last, category or area. Cancel and confirm read it at click
     * time, so they dismiss that popup.
     */
    PopupWindow diquWindow;

    /**
     * Shows the categories in the first picker of the area popup layout, with the second picker
     * hidden. Position 0 stands for all: confirming it clears category. Any other position sends
     * that entry's text; for example, the third entry stores index 2 and sends
     * finalFenleis.get(2).getText(). Confirming refreshes and dismisses.
     */
    private void initCategorywindow(List<ShangbaoType> finalFenleis) {

        int width = getWidth();
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = inflate.findViewById(R.id.xian);
        PickerView xiang = inflate.findViewById(R.id.xiang);
        TextView quxiao = inflate.findViewById(R.id.quxiao);
        TextView queren = inflate.findViewById(R.id.queren);


        List<ShangbaoType> xianlist = new ArrayList<>();
        // One-element array so the listener lambda can write the selected position. It starts at 0
        // and keeps that value until the picker reports a change.
        int[] index = {0};
        xiang.setVisibility(View.GONE);

        quxiao.setOnClickListener(v -> {
            diquWindow.dismiss();
        });

        // Reads the fetched list directly, so the picker shows the entries in the order the server
        // returned them.
        PickerView.Adapter xianAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
            @Override
            public int getItemCount() {
                return finalFenleis.size();
            }

            @Override
            public ShangbaoType getItem(int position) {
                return finalFenleis.get(position);
            }
        };
        xian.setAdapter(xianAdapter);
        xian.setOnSelectedItemChangedListener((view, oldItem, newItem) -> {
            index[0] = newItem;


        });

        queren.setOnClickListener(v -> {
            if (index[0] == 0) {
                category = "";
                cate_tv.setText("全部");
            } else {
                category = finalFenleis.get(index[0]).getText() + "";
                cate_tv.setText(finalFenleis.get(index[0]).getText());
            }
            refreshLayout.autoRefresh();
            diquWindow.dismiss();
        });

        // Assigned before showAtLocation, so cancel and confirm dismiss this popup when clicked.
        diquWindow = new PopupWindow(inflate, width, DensityUtils.dip2px(this, 250), true);
        diquWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        });
        diquWindow.setOutsideTouchable(true);
        diquWindow.setTouchable(true);
        diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
        diquWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //添加灰暗效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dimming lasts until the dismiss listener above restores alpha 1.
        lp.alpha = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // Places the picker on the first entry, which matches index's starting value of 0.
        xian.setSelectedItemPosition(0);

    }

    /**
     * Builds the area popup only after the logged-in user's sub-areas arrive; without a login, or
     * with an empty list, no popup opens. Choosing an area that has children fetches them into the
     * second picker and moves confirm to that level, so the confirmed area is the deepest one
     * shown. Confirm stores the area code in diqu and the name in quyu_tv, then refreshes.
     */
    private void initDiquwindow() {
        int width = getWidth();
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = inflate.findViewById(R.id.xian);
        PickerView xiang = inflate.findViewById(R.id.xiang);
        TextView quxiao = inflate.findViewById(R.id.quxiao);
        TextView queren = inflate.findViewById(R.id.queren);

        xiang.setVisibility(View.GONE);
        // Reads diquWindow when clicked; the popup, and so this button, appears only after
        // diquWindow is assigned below.
        quxiao.setOnClickListener(v -> {
            diquWindow.dismiss();
        });
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String service_res) throws JSONException {
                    List<DiquBean> xianlist = new ArrayList<>();
                    List<DiquBean> finalList = JSON.parseArray(service_res, DiquBean.class);
                    // The county picker's position; the sub-area picker keeps its own.
                    int[] xian_index = {0};
                    // An empty list only shows a toast and returns before any popup is made.
                    if (finalList.size() <= 0) {
                        ToastUtil.show("您的管辖区域无需选择");
                        return;
                    }
                    PickerView.Adapter xianAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
                        @Override
                        public int getItemCount() {
                            return finalList.size();
                        }

                        @Override
                        public DiquBean getItem(int position) {
                            return finalList.get(position);
                        }
                    };
                    // First-level confirm. It uses xian_index, which the listener updates only for
                    // areas without children.
                    View.OnClickListener xianQueren = v -> {
                        diqu = finalList.get(xian_index[0]).getAreaCode();
                        quyu_tv.setText(finalList.get(xian_index[0]).getName());
                        refreshLayout.autoRefresh();
                        diquWindow.dismiss();
                    };
                    // Picking an area with children fetches them and shows the second picker.
                    // Otherwise the first-level position is stored directly and the first-level
                    // confirm comes back.
                    PickerView.OnSelectedItemChangedListener xianListener = (view, oldItem, newItem) -> {
                        DiquBean xianbean = finalList.get(newItem);
                        // A positive count sends a second request for this area's children; the
                        // second picker and its confirm handler take effect when that response
                        // arrives.
                        if (xianbean.getHasChildrenCount() > 0) {
                            HttpUtil.get_diqu(xianbean.getAreaCode(), new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String service_res) throws JSONException {
                                    List<DiquBean> xianlist = new ArrayList<>();
                                    // Each response starts a new second-level position at 0, so
                                    // confirming without scrolling takes the first child.
                                    int[] xiang_index = {0};
                                    // Shadows the first-level list; the adapter and confirm
                                    // handler below read these children.
                                    List<DiquBean> finalList = JSON.parseArray(service_res, DiquBean.class);
                                    xiang.setVisibility(View.VISIBLE);
                                    PickerView.Adapter xiangAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
                                        @Override
                                        public int getItemCount() {
                                            return finalList.size();
                                        }

                                        @Override
                                        public DiquBean getItem(int position) {
                                            return finalList.get(position);
                                        }
                                    };

                                    xiang.setOnSelectedItemChangedListener((view, oldItem, newItem) -> {
                                        DiquBean diquBean = finalList.get(newItem);
                                        xiang_index[0] = newItem;

                                    });

                                    // Replaces the first-level confirm handler.
                                    queren.setOnClickListener(v -> {
                                        diqu = finalList.get(xiang_index[0]).getAreaCode();
                                        quyu_tv.setText(finalList.get(xiang_index[0]).getName());
                                        refreshLayout.autoRefresh();
                                        diquWindow.dismiss();
                                    });

                                    // Set after the listener and confirm handler are ready.
                                    xiang.setAdapter(xiangAdapter);
                                }
                            });
                        } else {
                            // Stores the position and restores the first-level confirm, undoing
                            // any second-level handler set for an earlier pick.
                            xian_index[0] = newItem;
                            xiang.setVisibility(View.GONE);
                            queren.setOnClickListener(xianQueren);
                        }
                    };
                    xian.setOnSelectedItemChangedListener(xianListener);
                    // Default handler until the first selection callback decides the level.
                    queren.setOnClickListener(xianQueren);
                    xian.setAdapter(xianAdapter);

                    // Built inside the response, so the popup appears only once the list has
                    // arrived. YichangActivity.this is needed because this refers to the callback
                    // here.
                    diquWindow = new PopupWindow(inflate, width, DensityUtils.dip2px(YichangActivity.this, 250), true);
                    diquWindow.setOnDismissListener(() -> {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(attributes);
                    });
                    diquWindow.setOutsideTouchable(true);
                    diquWindow.setTouchable(true);
                    diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                    diquWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    //添加灰暗效果
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                    // The picker starts on the first area, which is no change of position: its
                    // sub-areas are loaded here.
                    xianListener.onSelectedItemChanged(xian, 0, 0);
                }
            });

        }
    }

    private List<DiquBean> getNextDiqulist(String areaCode) {
        List<DiquBean>[] list = new List[1];
        HttpUtil.get_diqu(areaCode, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String service_res) throws JSONException {
                list[0] = JSON.parseArray(service_res, DiquBean.class);
            }
        });
        return list[0];
    }

    /**
     * Width of the default display in pixels; both popups span it.
     */
    private int getWidth() {
        WindowManager wm = this.getWindowManager();


        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yichang;
    }


    /**
     * 显示日期选择器
     */
    private void showDateSelect(TextView textView, int which) {

        // which 0 edits the start in p_date, and 1 edits the end in n_date. The callback writes
        // the picked date into textView before any check, and puts the old start back when the new
        // one is refused.
        endDialog = new CustomDatePicker(this, time -> {
            textView.setText(collectDate = DateFormatUtil.long2Str(time, false));
            if (which == 0) {
                // Both dates are parsed as yyyy-MM-dd, so a start on the same day as the end
                // passes. A refused start leaves the one before.
                if (TimeUtils.string2Date(date_n_s, "yyyy-MM-dd").before(TimeUtils.string2Date(collectDate, "yyyy-MM-dd"))) {
                    ToastUtils.showShort("结束时间不能小于开始时间");
                    textView.setText(date_p_s);
                    return;
                }
                date_p_s = collectDate;
            } else {
                date_n_s = collectDate;
            }
            // Re-registers both listeners and calls autoRefresh, so page 1 is reloaded with the
            // new range.
            initData();
        });
        // Date-only picker that cannot be cancelled, has no looping and no animation, and opens on
        // the date currently shown in textView.
        endDialog.setCancelable(false);
        endDialog.setCanShowPreciseTime(false);

        endDialog.setScrollLoop(false);
        endDialog.setCanShowAnim(false);
        endDialog.show(textView.getText().toString());
    }


    /**
     * Requests the given page with the same filters as a refresh and adds its records below the
     * rows shown. The empty view shows only while no row is left.
     */
    @Override
    public void nextCallBack(int page) {
        // page here is the argument; the load-more listener has already raised the field before
        // this call.
        HttpUtil.shangbao_list(diqu, date_p_s, date_n_s, category, "", page, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String service_res) throws JSONException {
                ShangbaoBean parse = JSON.parseObject(service_res, ShangbaoBean.class);
                if (parse != null && parse.getRecords() != null)
                    adapter.addData(parse.getRecords());
                // The check counts every row in the adapter, not this page alone, so ten rows
                // shown before an empty page 3 keep the list visible.
                if (adapter.getItemCount() == 0) {
                    none_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    none_view.setVisibility(View.GONE);
                }
                // Stops the load-more footer after the rows are added.
                refreshLayout.finishLoadMore();
            }
        });
    }

}
