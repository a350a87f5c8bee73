/*
 * Lists tasks in two MissionPager pages inside a tabbed ViewPager, filtered by status, date, area
 * and user name. The filter state lives in the fields status_string, date_s, area and username.
 * Picking a spinner item, confirming a date, confirming an area, and every onResume all end in
 * getData, which turns the status label into a code, requests the task list, and splits the
 * response's "daily" and "temporary" lists between the two pagers. The date and area popups both
 * slide in from the bottom, dim the activity window while open, and restore it in their dismiss
 * listeners. main, getData and initDiquwindow all read the logged-in user's info.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.MissionPagerAdapter;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.MissionPager;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.spinner.CustomSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.defaults.view.DateTimePickerView;
import top.defaults.view.PickerView;

public class MissionActivity extends LcsActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;
    MissionPagerAdapter pagerAdapter;
    MissionPager yiwancheng;
    MissionPager weiwancheng;
    List<MissionPager> list;
    /**
     * Empty until a date is confirmed in the date popup; only passed on to the pagers, while the
     * request itself reads the date TextView.
     */
    String date_s = "";
    /**
     * Holds the spinner label, not the code; getData maps it to the request's status code.
     */
    String status_string = "";
    /**
     * Area code sent with each request; starts as the user's own area and is replaced by a
     * confirmed pick from the area popup.
     */
    String area = "";
    String username = "";
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.select_time)
    LinearLayout select_time;
    @BindView(R.id.select)
    CustomSpinner select;
    ArrayAdapter<String> adapter;
    List<String> status_list;

    /**
     * Read from the intent with default 0; the value 1 also limits requests to the user's real
     * name.
     */
    int type;
    @BindView(R.id.renyuan_tv)
    TextView renyuan_tv;
    @BindView(R.id.renyuan)
    RelativeLayout renyuan;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("任务中心");
        this.type = getIntent().getIntExtra("type", 0);
        LogUtil.e("type",type+"");
        // Both filter rows start hidden; their click listeners are still attached below.
        select_time.setVisibility(View.GONE);
        renyuan.setVisibility(View.GONE);
        // Requires getLoginUser() and its user info to be non-null, here and in getData.
        if (type == 1)
            username = MyApplication.getLoginUser().getUserinfo().getRealname();
        // Both pagers get the same type, differing only in the index 0 or 1.
        yiwancheng = new MissionPager(this, 0, type);
        weiwancheng = new MissionPager(this, 1, type);
        list = new ArrayList<>();
        list.add(yiwancheng);
        list.add(weiwancheng);
        status_list = new ArrayList<>();
        status_list.add("全部");
        status_list.add("未接收");
        status_list.add("进行中");
        status_list.add("已完成");
        status_list.add("未完成");
        status_list.add("终止");
        select.attachDataSource(status_list);
        select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // parent here is the AdapterView argument, which shadows the parent layout field.
                parent.setVisibility(View.VISIBLE);
                // Assumes the spinner's item view is a TextView and shows the chosen label in it.
                TextView textView = (TextView) view;
                textView.setText(status_list.get(position));
                status_string = status_list.get(position);
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });
        renyuan.setOnClickListener(v->initDiquwindow());
        pagerAdapter = new MissionPagerAdapter(this, list);
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
        select_time.setOnClickListener(v -> initPopwindow());
        date.setText(date_s);
        select.setSelectedIndex(0);
        // Set directly so status_string matches selected index 0 without relying on the listener.
        status_string = "全部";
        area = MyApplication.getLoginUser().getUserinfo().getAreaCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filters each time the activity comes back to the foreground.
        getData();
    }

    PopupWindow window;

    /**
     * Builds the date popup on each click; the picker range runs from a fixed start to the current
     * time.
     */
    private void initPopwindow() {
        int width = getWidth();
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_yichang_date, null, false);
        TextView queren = pop.findViewById(R.id.queren);
        TextView quxiao = pop.findViewById(R.id.quxiao);
        DateTimePickerView date_picker = pop.findViewById(R.id.date_picker);
        Calendar start = Calendar.getInstance();
        start.set(2019, 1, 1);
        date_picker.setStartDate(start);
        date_picker.setEndDate(Calendar.getInstance());
        // Full screen width by 250dp converted to pixels, and focusable, so it takes input while
        // open.
        window = new PopupWindow(pop, width, DensityUtils.dip2px(mContext, 250), true);
        quxiao.setOnClickListener(v -> window.dismiss());
        queren.setOnClickListener(v -> {
            Calendar c = date_picker.getSelectedDate();
            // Calendar.MONTH is zero-based, hence the +1; both parts are padded to two digits, so
            // a MONTH of 8 gives "09" and a day of 5 gives "05".
            String month = c.get(Calendar.MONTH) + 1 < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : "" + (c.get(Calendar.MONTH) + 1);
            String day = c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : "" + c.get(Calendar.DAY_OF_MONTH);
            date.setText(c.get(Calendar.YEAR) + "-" + month + "-" + day);
            // date_s is copied from the TextView so both hold the same yyyy-MM-dd text.
            date_s = date.getText().toString();
            getData();
            window.dismiss();
        });
        // Undoes the dimming applied after showAtLocation, whichever way the popup is closed.
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // On older Android versions a background drawable is needed for outside touches to dismiss
        // the popup; this one is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAnimationStyle(R.style.bottomToTopAnim);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to 0.8 alpha after the popup is shown, and stays dimmed until the
        // dismiss listener runs.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private int getWidth() {
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mission;
    }

    /**
     * Builds the request from the current fields, so every caller gets the latest filters.
     */
    private void getData() {
        String status_code = "";
        // The codes do not follow status_list order: "终止" maps to "3" and "未完成" to "4". A label
        // matching no case leaves the code empty, the same as "全部".
        switch (status_string) {
            case "全部":
                status_code = "";
                break;
            case "未接收":
                status_code = "0";
                break;
            case "进行中":
                status_code = "1";
                break;
            case "已完成":
                status_code = "2";
                break;
            case "终止":
                status_code = "3";
                break;
            case "未完成":
                status_code = "4";
                break;
        }
        // The anonymous callback can only capture an effectively final copy.
        String finalStatus_code = status_code;
        DialogUitl.showLoadingDialog(mContext, "请稍候");
        // Page is fixed at "1"; the date filter is the TextView's text, empty until a date is
        // confirmed.
        HttpUtil.get_tasklist(area, date.getText().toString(), status_code, username, "1", MyApplication.getLoginUser().getUserinfo().getPhone(),new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data_ss) throws JSONException {
                JSONObject object = JSON.parseObject(data_ss);
                // Expects an object holding "daily" and "temporary" objects, each with a "list"
                // array; each array is serialized back to a string and parsed as MissionBean
                // items.
                List<MissionBean> daily_data = JSON.parseArray(object.getJSONObject("daily").getJSONArray("list").toJSONString(), MissionBean.class);
                List<MissionBean> temporary = JSON.parseArray(object.getJSONObject("temporary").getJSONArray("list").toJSONString(), MissionBean.class);
                LogUtil.e("daily size=" + daily_data.size() + ",tem.size=" + temporary.size());
                // Temporary tasks go to weiwancheng (index 1), daily ones to yiwancheng (index 0).
                weiwancheng.setData(temporary, date_s, finalStatus_code, username);
                yiwancheng.setData(daily_data, date_s, finalStatus_code, username);
            }
        });

    }

    PopupWindow diquWindow;

    /**
     * Builds a two-level area picker. The xian picker lists the sub-areas of the user's area, and
     * xiang shows the children of the chosen one. Nothing is shown until the first request
     * returns.
     */
    private void initDiquwindow() {
        int width = getWidth();
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = pop.findViewById(R.id.xian);
        PickerView xiang = pop.findViewById(R.id.xiang);
        TextView quxiao = pop.findViewById(R.id.quxiao);
        TextView queren = pop.findViewById(R.id.queren);
        // Hidden until a chosen first-level area turns out to have children.
        xiang.setVisibility(View.GONE);
        // Reads the diquWindow field at click time; the field is assigned before the popup is
        // shown.
        quxiao.setOnClickListener(v -> diquWindow.dismiss());
        HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                List<DiquBean> list = new ArrayList<>();
                final List<DiquBean> finalList = JSON.parseArray(data, DiquBean.class);
                // An empty list shows a toast and returns before the popup is created.
                if (finalList.size() <= 0) {
                    ToastUtil.show("您的管辖区域无需选择");
                    return;
                }
                // A one-element array lets the lambdas below change the chosen index.
                final int[] selectPosition = {0};
                PickerView.Adapter adapter = new PickerView.Adapter() {
                    @Override
                    public int getItemCount() {
                        return finalList.size();
                    }

                    @Override
                    public PickerView.PickerItem getItem(int position) {
                        return finalList.get(position);
                    }
                };
                // The first-level confirm sets area and reloads. It stays in effect until an area
                // with children is picked, and comes back with an area without.
                View.OnClickListener xianQueren = v -> {
                    renyuan_tv.setText(finalList.get(selectPosition[0]).getName());
                    area = finalList.get(selectPosition[0]).getAreaCode();
                    getData();
                    diquWindow.dismiss();
                };
                // areas with children load a second level into the xiang picker
                PickerView.OnSelectedItemChangedListener xianListener = (pick, oldPosition, position) -> {
                    DiquBean bean = finalList.get(position);
                    // A childless area records its index for the first-level confirm and hides the
                    // second level. An area with children instead requests its children, and that
                    // response replaces the confirm handler.
                    if (bean.getHasChildrenCount() <= 0) {
                        selectPosition[0] = position;
                        xiang.setVisibility(View.GONE);
                        queren.setOnClickListener(xianQueren);
                    } else
                        HttpUtil.get_diqu(bean.getAreaCode(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) throws JSONException {
                                final List<DiquBean> finalList1 = JSON.parseArray(data, DiquBean.class);
                                // Starts at 0 to match setSelectedItemPosition(0) below.
                                final int[] selectPosition1 = {0};
                                xiang.setVisibility(View.VISIBLE);
                                PickerView.Adapter adapter1 = new PickerView.Adapter() {
                                    @Override
                                    public int getItemCount() {
                                        return finalList1.size();
                                    }

                                    @Override
                                    public PickerView.PickerItem getItem(int position) {
                                        return finalList1.get(position);
                                    }
                                };
                                // Only records the position; the confirm handler reads it when
                                // clicked.
                                xiang.setOnSelectedItemChangedListener((pick2, oldPosition2, position2) -> {
                                    selectPosition1[0] = position2;
                                });
                                queren.setOnClickListener(v -> {
                                    renyuan_tv.setText(finalList1.get(selectPosition1[0]).getName());
                                    area = finalList1.get(selectPosition1[0]).getAreaCode();
                                    getData();
                                    diquWindow.dismiss();
                                });
                                xiang.setAdapter(adapter1);
                                // Moves xiang to its first item when the children are loaded.
                                xiang.setSelectedItemPosition(0);
                            }
                        });

                };
                xian.setOnSelectedItemChangedListener(xianListener);
                queren.setOnClickListener(xianQueren);

                // The adapter is set after the listeners so that they are already attached.
                xian.setAdapter(adapter);

                // Same size and dimming as the date popup.
                diquWindow = new PopupWindow(pop, width, DensityUtils.dip2px(mContext, 250), true);
                diquWindow.setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                });
                diquWindow.setOutsideTouchable(true);
                diquWindow.setTouchable(true);
                diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                // Anchored to the bottom of the parent layout, like the date popup.
                diquWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                // The first area is no change of position: its sub-areas are loaded here.
                xianListener.onSelectedItemChanged(xian, 0, 0);
            }
        });
    }
}
