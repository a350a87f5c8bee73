/*
 * Shows attendance statistics for an area: a summary block and a per-person list for one month,
 * both loaded by getData from the area code in diqu_s and the year-month text in date. main seeds
 * diqu_s and the area labels from the logged-in user, sets year and month to the current month,
 * wires the controls and makes the first request. The month arrows and the area popup built by
 * initDiquwindow change that shared state and then call getData again, so each change reloads both
 * parts. Tapping a list row hands the person's id, the month text and the area code to
 * KaoqinGerenActivity.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.KaoqinListModel;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.GisUtils;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.defaults.view.PickerView;

public class KaoqinActivity extends LcsActivity {

    @BindView(R.id.shishi)
    LinearLayout shishi;
    @BindView(R.id.yuedu)
    LinearLayout yuedu;
    @BindView(R.id.diqu)
    LinearLayout diqu;
    @BindView(R.id.diqu_y)
    LinearLayout diqu_y;
    @BindView(R.id.diqu_y_tv)
    TextView diqu_y_tv;
    @BindView(R.id.diqu_tv)
    TextView diqu_tv;
    @BindView(R.id.jr_tv)
    TextView jr_tv;
    @BindView(R.id.jr_dx)
    TextView jr_dx;
    @BindView(R.id.yd_tv)
    TextView yd_tv;
    @BindView(R.id.yd_dx)
    TextView yd_dx;
    @BindView(R.id.zongshangbao)
    TextView zongshangbao;
    @BindView(R.id.zongshangbao_baifenbi)
    TextView zongshangbao_baifenbi;
    @BindView(R.id.zonglicheng)
    TextView zonglicheng;
    @BindView(R.id.zaixianshichang)
    TextView zaixianshichang;

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.shishiview)
    ScrollView shishiview;
    @BindView(R.id.yuebaoview)
    LinearLayout yuebaoview;
    @BindView(R.id.yueduview)
    LinearLayout yueduview;
    @BindView(R.id.star)
    LinearLayout star;
    @BindView(R.id.tongxunlu_icon)
    ImageView tongxunlu_icon;
    /**
     * Not a bound view: it is built anew each time the first-level area list loads with entries,
     * and is closed by the cancel and confirm buttons.
     */
    PopupWindow diquWindow;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.shang)
    ImageView shang;
    @BindView(R.id.xia)
    ImageView xia;

    /**
     * Report year and month, shown in date as year-month with no zero padding; the arrow handlers
     * keep month within 1..12.
     */
    int year;
    int month;
    @BindView(R.id.list_layout)
    LinearLayout list_layout;
    /**
     * Area code sent with every request and passed on to the detail screen; main replaces it with
     * the user's own area code and a popup confirm replaces it again.
     */
    String diqu_s = "";

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("考勤统计");
        DialogUitl.loadingDialog(mContext).show();

        // Both area labels start on the user's own area; without login user info, the labels and
        // diqu_s keep their layout and field defaults.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            diqu_tv.setText(MyApplication.getLoginUser().getUserinfo().getAreaName());
            diqu_y_tv.setText(MyApplication.getLoginUser().getUserinfo().getAreaName());
            diqu_s = MyApplication.getLoginUser().getUserinfo().getAreaCode();
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to get 1..12.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        date.setText(year + "-" + month);
        // Previous month: from month 1 it wraps to month 12 of the year before, e.g. year Y month
        // 1 becomes Y-1 month 12. The date text is what getData sends, so it is updated before the
        // reload.
        shang.setOnClickListener(v -> {
            if (month > 1) {
                month--;
            }else {
                year--;
                month = 12;
            }
            date.setText(year + "-" + month);
            getData();
        });
        // Next month, mirroring the back arrow: month 12 wraps to month 1 of the following year.
        xia.setOnClickListener(v -> {
            if (month < 12) {
                month++;
            }else {
                year++;
                month = 1;
            }
            date.setText(year + "-" + month);
            getData();
        });

        // Tab switch: shows the real-time panel, hides the monthly one and moves the highlight
        // colour and marker background to the first tab.
        shishi.setOnClickListener(v -> {
            shishiview.setVisibility(View.VISIBLE);
            yuebaoview.setVisibility(View.GONE);
            jr_tv.setTextColor(ContextCompat.getColor(this,R.color.btn_background1));
            jr_dx.setBackgroundResource(R.color.btn_background1);
            yd_dx.setBackgroundResource(R.color.firstTextColor);
            yd_tv.setTextColor(ContextCompat.getColor(this,R.color.firstTextColor));
        });
        // The reverse of the first tab: the monthly panel shows and the highlight moves to the
        // second tab.
        yuedu.setOnClickListener(v -> {
            shishiview.setVisibility(View.GONE);
            yuebaoview.setVisibility(View.VISIBLE);
            yd_tv.setTextColor(ContextCompat.getColor(this,R.color.btn_background1));
            yd_dx.setBackgroundResource(R.color.btn_background1);
            jr_dx.setBackgroundResource(R.color.firstTextColor);
            jr_tv.setTextColor(ContextCompat.getColor(this,R.color.firstTextColor));
        });
        tongxunlu_icon.setOnClickListener(v -> {
            startActivity(new Intent(mContext, KaoqinSearchActivity.class));
        });
        star.setOnClickListener(v -> {
            startActivity(new Intent(mContext,StarActivity.class));
        });
        // Both area selectors open the same popup; it only appears once the area list request
        // succeeds.
        diqu.setOnClickListener(v -> {
            initDiquwindow();
        });
        diqu_y.setOnClickListener(v -> {
            initDiquwindow();
        });
        // Initial load, made only after diqu_s and the date text have been set above.
        getData();
    }

    /**
     * Loads the summary first and requests the monthly per-person list only inside the summary
     * success callback, so no list request is made when the summary fails. diqu_s is read at call
     * time, and the list request also reads the current date text.
     */
    void getData() {
        DialogUitl.showLoadingDialog(mContext, "请稍候");
        HttpUtil.kaoqin_shuju(diqu_s, new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String data) throws JSONException {
                JSONObject jsonObject = JSON.parseObject(data);
                // Both counts arrive as strings and go through parseInt; a missing or non-numeric
                // value throws here and the rest of the callback is skipped.
                int youxiao = Integer.parseInt(jsonObject.getString("有效上报数"));
                int zaixian = Integer.parseInt(jsonObject.getString("总人数"));
                zongshangbao.setText(youxiao + "/" + zaixian);
                // Percentage of valid reports, truncated by integer division and left at 0 when
                // the total is zero: 7 of 9 gives 700 / 9 = 77%.
                int baifen = 0;
                if (zaixian != 0) {
                    baifen = youxiao * 100 / zaixian;
                }
                zongshangbao_baifenbi.setText(baifen + "%");
                zonglicheng.setText(jsonObject.getString("总里程"));
                zaixianshichang.setText(jsonObject.getString("在线时长"));

                DialogUitl.showLoadingDialog(mContext, "请稍候");
                HttpUtil.get_kaoqinlist(diqu_s, date.getText().toString(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        List<KaoqinListModel> ks = JSON.parseArray(data, KaoqinListModel.class);
                        // Old rows are cleared first so that each reload replaces the list rather
                        // than appending to it.
                        list_layout.removeAllViews();
                        for (int i = 0; i < ks.size(); i++) {
                            KaoqinListModel k = ks.get(i);
                            // Rows reuse the item_star layout; each shows the name, the distance
                            // rounded by GisUtils.retain2 and two numeric fields.
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_star, null);
                            TextView name = view.findViewById(R.id.name);
                            TextView shichang = view.findViewById(R.id.shichang);
                            TextView licheng = view.findViewById(R.id.licheng);
                            TextView kaoqinlv = view.findViewById(R.id.kaoqinlv);
                            name.setText(k.getRealname());
                            LogUtils.e(k.getLengths(),GisUtils.retain2(k.getLengths()));
                            licheng.setText(GisUtils.retain2(k.getLengths()));
                            shichang.setText(k.getNumeric() + "");
                            kaoqinlv.setText(k.getCount() + "");
                            // k is a fresh variable on each iteration, so each row's handler opens
                            // the detail screen for its own person, with the extras that
                            // KaoqinGerenActivity reads.
                            view.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext,KaoqinGerenActivity.class);
                                intent.putExtra("id",k.getUser_id());
                                intent.putExtra("date",date.getText().toString());
                                intent.putExtra("area",diqu_s);
                                startActivity(intent);
                            });
                            list_layout.addView(view);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setTitle(String chineseTitle) {
        super.setTitle(chineseTitle);
    }

    @Override
    public void backClick(View v) {
        super.backClick(v);
    }

    /**
     * Builds the area picker popup. The first picker lists the children of the user's area, and
     * the second lists the children of the chosen entry when it has any. Nothing happens without a
     * logged-in user that has an area code. When the first list is empty, only a toast is shown
     * and no popup opens.
     */
    private void initDiquwindow() {
        int w = getWidth();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = view.findViewById(R.id.xian);
        PickerView xiang = view.findViewById(R.id.xiang);
        TextView quxiao = view.findViewById(R.id.quxiao);
        TextView queren = view.findViewById(R.id.queren);
        // The second level stays hidden until a first-level entry with children is chosen.
        xiang.setVisibility(View.GONE);
        quxiao.setOnClickListener(v -> {
            diquWindow.dismiss();
        });
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
            HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String data) throws JSONException {
                    List<DiquBean> list = new ArrayList<>();
                    List<DiquBean> finalList = JSON.parseArray(data, DiquBean.class);
                    // A one-element array, so the lambdas can update it. It holds the index into
                    // whichever list the current confirm handler reads: the first-level list or
                    // the loaded child list.
                    int[] postion = {0};
                    if (finalList.size() > 0) {

                        PickerView.Adapter xian_adapter = new PickerView.Adapter<DiquBean>() {
                            @Override
                            public int getItemCount() {
                                return finalList.size();
                            }

                            @Override
                            public DiquBean getItem(int position) {
                                return finalList.get(position);
                            }
                        };
                        // Confirm for a first-level entry: stores its code and shows its name in
                        // both labels, reloads the statistics and closes the popup.
                        View.OnClickListener xianQueren = v -> {
                            diqu_s = finalList.get(postion[0]).getAreaCode();
                            diqu_tv.setText(finalList.get(postion[0]).getName());
                            diqu_y_tv.setText(finalList.get(postion[0]).getName());
                            getData();
                            diquWindow.dismiss();
                        };
                        PickerView.OnSelectedItemChangedListener xianListener = (picker, oldSelectedItemPosition, newSelectedItemPosition) -> {
                            DiquBean bean = finalList.get(newSelectedItemPosition);
                            // An entry with no children is selected directly: the second picker
                            // hides and the first-level confirm comes back. Otherwise its
                            // children are fetched and shown in the second picker.
                            if (bean.getHasChildrenCount() <= 0) {
                                postion[0] = newSelectedItemPosition;
                                xiang.setVisibility(View.GONE);
                                queren.setOnClickListener(xianQueren);
                            } else {
                                // The child list is fetched by the entry's area code; the confirm
                                // button is rebound only when that list arrives.
                                HttpUtil.get_diqu(bean.getAreaCode(), new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String message, String data) throws JSONException {
                                        List<DiquBean> list = new ArrayList<>();
                                        List<DiquBean> finalList1 = JSON.parseArray(data, DiquBean.class);
                                        xiang.setVisibility(View.VISIBLE);

                                        PickerView.Adapter xian_adapter1 = new PickerView.Adapter<DiquBean>() {
                                            @Override
                                            public int getItemCount() {
                                                return finalList1.size();
                                            }

                                            @Override
                                            public DiquBean getItem(int position) {
                                                return finalList1.get(position);
                                            }
                                        };

                                        // Moving the second picker only updates the shared index;
                                        // confirm reads it at click time.
                                        xiang.setOnSelectedItemChangedListener((picker1, oldSelectedItemPosition1, newSelectedItemPosition1) -> {
                                            DiquBean child = finalList1.get(newSelectedItemPosition1);
                                            postion[0] = newSelectedItemPosition1;
                                        });
                                        // Replaces the first-level confirm, so confirm now applies
                                        // an area from finalList1.
                                        queren.setOnClickListener(v -> {
                                            diqu_s = finalList1.get(postion[0]).getAreaCode();
                                            diqu_tv.setText(finalList1.get(postion[0]).getName());
                                            diqu_y_tv.setText(finalList1.get(postion[0]).getName());
                                            getData();
                                            diquWindow.dismiss();
                                        });
                                        xiang.setAdapter(xian_adapter1);
                                        // Reset after the adapter is set, which discards the
                                        // first-level index, so confirm takes the first child
                                        // until the user moves the second picker.
                                        postion[0] = 0;
                                    }
                                });
                            }
                        };
                        xian.setOnSelectedItemChangedListener(xianListener);
                        queren.setOnClickListener(xianQueren);
                        xian.setAdapter(xian_adapter);
                        // Full screen width and 250 dp high; the last argument makes the popup
                        // focusable, so it takes input while shown.
                        diquWindow = new PopupWindow(view, w, DensityUtils.dip2px(KaoqinActivity.this, 250.0F), true);
                        // The picker starts on the first entry, which is no change of position:
                        // its children are loaded here.
                        xianListener.onSelectedItemChanged(xian, 0, 0);
                    } else {
                        ToastUtil.show("您的管辖区域无需选择");
                        return;
                    }

                    // Undoes the dimming applied after showAtLocation below, whichever way the
                    // popup is closed.
                    diquWindow.setOnDismissListener(() -> {
                        WindowManager.LayoutParams lp = KaoqinActivity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        KaoqinActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        KaoqinActivity.this.getWindow().setAttributes(lp);
                    });
                    // Touches outside the popup close it, which runs the dismiss listener above.
                    diquWindow.setOutsideTouchable(true);
                    diquWindow.setTouchable(true);
                    diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                    // Anchored at the bottom of the root layout, sliding in with the
                    // bottomToTopAnim style.
                    diquWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    //设置背景灰色
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Screen width in pixels from the default display, used as the popup width.
     */
    private int getWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kaoqin;
    }
}
