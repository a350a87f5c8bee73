/*
 * Shows the help-request records of one area for one day, fetched with HttpUtil.get_qiujiu_list
 * and shown through SOSListAdapter. It starts with the logged-in user's area and today's date. The
 * date row opens a date picker. The area row fetches the user's sub-areas and opens a bottom popup
 * with a county picker, plus a second picker filled by another get_diqu call for counties with
 * children. Later queries depend on areacode, which stays empty until an area is confirmed, and on
 * the date label. Each response replaces data and the adapter contents.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.SOSListAdapter;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.bean.SOSListBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class SOSListActivity extends LcsActivity {
    @BindView(R.id.soslist)
    RecyclerView soslist;
    SOSListAdapter adapter;
    /**
     * Each response replaces this list rather than adding to it.
     */
    List<SOSListBean> data;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.diqu_tv)
    TextView diqu_tv;
    @BindView(R.id.date)
    LinearLayout date;
    @BindView(R.id.diqu)
    RelativeLayout diqu;

    SOSListActivity bean;
    /**
     * A new picker is built on each tap of the date row.
     */
    private CustomDatePicker endDialog;
    /**
     * diquWindow is rebuilt each time the area popup opens. The cancel handler, confirm handlers
     * and dismiss listener act on whichever popup is current.
     */
    PopupWindow diquWindow, window;
    /**
     * areacode stays empty until an area is confirmed in the popup, and after that the date picker
     * queries that area instead of the user's. collectDate is set only by the date picker. The
     * area confirm reads the date from date_tv instead.
     */
    String areacode = "", collectDate = "";
    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        data = new ArrayList<>();
        adapter = new SOSListAdapter(mContext, data);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        soslist.setLayoutManager(manager);
        soslist.setAdapter(adapter);
        soslist.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        // The label and the first query both use today's date in the getNCurTimeString form, so
        // they agree at start.
        date_tv.setText(DateFormatUtil.getNCurTimeString(System.currentTimeMillis()));
        DialogUitl.showLoadingDialog(mContext,"请稍候");
        // With no logged-in user or no user info, no request is made and the list stays empty.
        if (MyApplication.getLoginUser() != null) {
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                HttpUtil.get_qiujiu_list(MyApplication.getLoginUser().getUserinfo().getAreaCode(), DateFormatUtil.getNCurTimeString(System.currentTimeMillis()), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        data= JSON.parseArray(json,SOSListBean.class);
                        LogUtil.e(""+data.size());
                        adapter.setData(data);
                    }
                });
            }


        }
        date.setOnClickListener(v-> {
            showDateSelect(date_tv);
        });
        // Nothing shows on the tap itself: the popup is built only once the area list arrives.
        diqu.setOnClickListener(v-> {
            initDiquwindow();
        });
        setTitle("求救信息");
    }
    /**
     * Returns the screen width in pixels, which is used as the popup width.
     */
    private int getWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width;
    }
    /**
     * Fetches the sub-areas of the user's area code and, in the callback, builds and shows the
     * picker popup. Confirming runs get_qiujiu_list for the chosen area with the date label text,
     * stores areacode, shows the area name in diqu_tv and dismisses the popup.
     */
    private void initDiquwindow() {

        int windowWidth = getWidth();
        View diquView = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = diquView.findViewById(R.id.xian);
        PickerView xiang = diquView.findViewById(R.id.xiang);
        TextView cancelBtn = diquView.findViewById(R.id.quxiao);

        TextView queren = diquView.findViewById(R.id.queren);
        // The second picker stays hidden until a county with children is chosen.
        xiang.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(v -> {
            // diquWindow is assigned only in the callback below, but the button can be tapped only
            // once the popup is shown, and by then it is set.
            diquWindow.dismiss();
        });
        if (MyApplication.getLoginUser() != null) {
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        List<DiquBean> finalList = new ArrayList<>();
                        finalList = JSON.parseArray(json, DiquBean.class);

                        // An empty list gives a toast and no popup, so the area cannot be changed.
                        if (finalList.size() <= 0) {
                            ToastUtil.show( "您的管辖区域无需选择");
                            return;
                        }

                        // finalList is assigned twice and so is not effectively final. This copy
                        // is what the adapter and listeners can capture.
                        final List<DiquBean> finalList1 = finalList;
                        final PickerView.Adapter mAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
                            @Override
                            public int getItemCount() {
                                return finalList1.size();
                            }

                            @Override
                            public PickerView.PickerItem getItem(int position) {
                                return finalList1.get(position);
                            }
                        };


                        // A one-element array lets the lambdas below write the chosen index, which
                        // a captured local variable could not.
                        final int[] selected = {0};

                        // County confirm: queries the chosen county with the date shown in
                        // date_tv, then stores the county's code and name and closes the popup.
                        View.OnClickListener xianQueren = v -> {
                            HttpUtil.get_qiujiu_list(finalList1.get(selected[0]).getAreaCode(), date_tv.getText().toString(), new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String json) throws JSONException {
                                    data= JSON.parseArray(json,SOSListBean.class);
                                    LogUtil.e(""+data.size());
                                    adapter.setData(data);
                                }
                            });
                            areacode=finalList1.get(selected[0]).getAreaCode();
                            diqu_tv.setText(finalList1.get(selected[0]).getName());
                            diquWindow.dismiss();
                        };
                        // The third argument is used as the index into finalList1.
                        PickerView.OnSelectedItemChangedListener xianListener = (pickerView, position, item) -> {
                            DiquBean xiangBean = finalList1.get(item);
                            // For a county without children, the county itself is the choice.
                            // Otherwise its children are fetched and the confirm button is rebound
                            // to them.
                            if (xiangBean.getHasChildrenCount() <= 0) {
                                selected[0] = item;
                                // A county without children takes back the county confirm.
                                xiang.setVisibility(View.GONE);
                                queren.setOnClickListener(xianQueren);
                            } else {
                                HttpUtil.get_diqu(xiangBean.getAreaCode(), new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String json) throws JSONException {
                                        // These shadow the outer selected and finalList1, so the
                                        // sub-area confirm reads only the sub-area choice, which
                                        // starts at 0.
                                        final int[] selected = {0};
                                        List<DiquBean> finalList = new ArrayList<>();
                                        finalList = JSON.parseArray(json, DiquBean.class);

                                        final List<DiquBean> finalList1 = finalList;
                                        final PickerView.Adapter xiangmAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
                                            @Override
                                            public int getItemCount() {
                                                return finalList1.size();
                                            }

                                            @Override
                                            public PickerView.PickerItem getItem(int position) {
                                                return finalList1.get(position);
                                            }
                                        };

                                        xiang.setVisibility(View.VISIBLE);

                                        xiang.setOnSelectedItemChangedListener((pickerView1, position1, item1) -> {

                                            selected[0] = item1;
                                        });

                                        // This replaces the county confirm, so confirming now
                                        // picks the sub-area. For example, for county 2 with three
                                        // children and the second picker moved to position 1,
                                        // confirm queries child 1's area code and shows its name.
                                        queren.setOnClickListener(v -> {
                                            HttpUtil.get_qiujiu_list(finalList1.get(selected[0]).getAreaCode(), date_tv.getText().toString(), new JsonCallback() {
                                                @Override
                                                public void onSuccess(int code, String msg, String json) throws JSONException {
                                                    data= JSON.parseArray(json,SOSListBean.class);
                                                    LogUtil.e(""+data.size());
                                                    adapter.setData(data);
                                                }
                                            });
                                            areacode=finalList1.get(selected[0]).getAreaCode();
                                            diqu_tv.setText(finalList1.get(selected[0]).getName());
                                            diquWindow.dismiss();
                                        });
                                        xiang.setAdapter(xiangmAdapter);
                                        // selected[0] is already 0, so this reset agrees with it
                                        // whether or not the listener fires for the call.
                                        xiang.setSelectedItemPosition(0);
                                    }
                                });
                            }
                        };
                        xian.setOnSelectedItemChangedListener(xianListener);

                        // Until a county with children is selected, confirm acts on the county.
                        queren.setOnClickListener(xianQueren);
                        xian.setAdapter(mAdapter);
                        // The popup is full screen width and 250 dp high converted to pixels. The
                        // last argument makes it focusable.
                        diquWindow = new PopupWindow(diquView, windowWidth, DensityUtils.dip2px(mContext, 250.0f), true);
                        // Restores full alpha and clears the dim flag that is set just after the
                        // popup is shown.
                        diquWindow.setOnDismissListener(() -> {
                                    WindowManager.LayoutParams params = SOSListActivity.this.getWindow().getAttributes();
                                    params.alpha = 1f;
                                    SOSListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    SOSListActivity.this.getWindow().setAttributes(params);

                                }
                        );
                        diquWindow.setOutsideTouchable(true);
                        diquWindow.setTouchable(true);
                        // A background is set together with outside-touchable so that a tap
                        // outside the popup dismisses it.
                        diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                        diquWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

                        WindowManager.LayoutParams params = SOSListActivity.this.getWindow().getAttributes();
                        // Dims the activity behind the popup to 0.8 alpha until the popup is
                        // dismissed.
                        params.alpha = 0.8f;
                        SOSListActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        SOSListActivity.this.getWindow().setAttributes(params);
                        // The county picker starts on the first entry, which is no change of
                        // position: its sub-areas are loaded here.
                        xianListener.onSelectedItemChanged(xian, 0, 0);
                    }
                });
            }
        }

    }
    /**
     * Opens a date picker seeded with the label text. A chosen date updates the label and
     * collectDate. It then queries areacode if an area was confirmed, or else the user's own area.
     */
    private void showDateSelect(final TextView tv){
        endDialog = new CustomDatePicker(this, (timestamp)-> {
            // The assignment sets collectDate and the label text in one step.
            tv.setText(collectDate = DateFormatUtil.long2Str(timestamp, false));
            // An empty areacode means no area has been confirmed yet.
            if (StringUtils.isEmpty(areacode)) {
                if (MyApplication.getLoginUser() != null) {
                    if (MyApplication.getLoginUser().getUserinfo() != null) {
                        HttpUtil.get_qiujiu_list(MyApplication.getLoginUser().getUserinfo().getAreaCode(), collectDate, new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String json) throws JSONException {
                                data= JSON.parseArray(json,SOSListBean.class);
                                LogUtil.e(""+data.size());
                                adapter.setData(data);
                            }
                        });
                    }
                }
            } else {
                HttpUtil.get_qiujiu_list(areacode, collectDate, new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        data= JSON.parseArray(json,SOSListBean.class);
                        LogUtil.e(""+data.size());
                        adapter.setData(data);
                    }
                });

            }

        });
        endDialog.setCancelable(false);
        endDialog.setCanShowPreciseTime(false);
        endDialog.setScrollLoop(false);
        endDialog.setCanShowAnim(false);
        // show receives the label text, which is today's date or the date last chosen.
        endDialog.show(tv.getText().toString());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_soslist;
    }
}
