/*
 * Collects a patrol task (title, description, type, frequency, dates, daily time window,
 * executors, position, radius and attachments) and sends it with one of two HttpUtil calls.
 * Clicking a row opens a picker. Its callback writes a label and, for dates and times, a backing
 * field. validatePageData reads these before either submit path builds the request from the label
 * texts. Executors come back from RenyuanSearchActivity through request 1, which is reached by way
 * of an area popup that loads areas level by level; the position comes from LocationActivity
 * through request 2, and attachments come from a file picker. The start and end pickers share
 * fields, so each pick is checked against the other end.
 */
package com.renrirex.cxpatrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.amap.api.maps.model.LatLng;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.bean.RenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.CustomDatePicker;
import com.renrirex.cxpatrol.widget.WordWrapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.defaults.view.PickerView;

public class FabuRWActivity extends LcsActivity {
    @BindView(R.id.title_et)
    EditText title_et;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.pindu_tv)
    TextView pindu_tv;
    @BindView(R.id.miaoshu_et)
    EditText miaoshu;
    @BindView(R.id.shijian_tv)
    TextView shijian_tv;
    @BindView(R.id.kaishishijian_tv)
    TextView kaishishijian_tv;
    @BindView(R.id.jieshushijian_tv)
    TextView jieshushijian_tv;
    @BindView(R.id.kaishidian_tv)
    TextView kaishidian_tv;
    @BindView(R.id.jieshudian_tv)
    TextView jieshudian_tv;
    @BindView(R.id.weizhi_tv)
    TextView weizhi_tv;
    @BindView(R.id.banjing_et)
    EditText banjing;
    @BindView(R.id.fujian_list)
    LinearLayout fujian_list;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tijiao)
    TextView tijiao;
    @BindView(R.id.renwu_type)
    LinearLayout leixing;
    @BindView(R.id.linshi)
    LinearLayout linshi;
    @BindView(R.id.zhouqi)
    LinearLayout zhouqi;
    @BindView(R.id.renwu_renyuan)
    TextView renwu_renyuan;
    @BindView(R.id.renwu_renyuan_layout)
    WordWrapView renyuan_layout;
    @BindView(R.id.renwu_shijian)
    LinearLayout shijian;
    @BindView(R.id.renwu_kaishidian)
    LinearLayout kaishidian;
    @BindView(R.id.renwu_jieshudian)
    LinearLayout jieshudian;
    @BindView(R.id.renwu_kaishishijiian)
    LinearLayout kaishishijian;
    @BindView(R.id.renwu_jieshushijian)
    LinearLayout jieshushijian;
    @BindView(R.id.renwu_pindu)
    LinearLayout pindu;
    @BindView(R.id.renwu_weizhi)
    LinearLayout weizhi;
    @BindView(R.id.renwu_xingzhi)
    LinearLayout xingzhi;
    @BindView(R.id.xingzhi_tv)
    TextView xingzhi_tv;
    @BindView(R.id.renwu_fujian)
    LinearLayout fujian;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.linSelectPerson)
    LinearLayout mLinSelectPerson;
    /**
     * Holds "2" for a daily task and "1" for a temporary one. It stays "" until the type dialog
     * sets it, and validatePageData rejects that.
     */
    String type_param = "";
    /**
     * Holds "1", "2" or "3" for the three frequency choices. It stays "" until one is picked,
     * which validation rejects.
     */
    String pindu_param = "";
    /**
     * Set only from the LocationActivity result. The request sends its text form from weizhi_tv,
     * not this object.
     */
    LatLng param_point;
    /**
     * Replaced as a whole by each executor search result and serialized with JSON.toJSONString for
     * the request. Entry i matches child i of renyuan_layout, which removal relies on.
     */
    List<RenyuanBean.RecordsBean> renyuans;
    /**
     * Entry i is the file shown by child i of fujian_list, and the delete handler keeps the two in
     * step.
     */
    List<File> files;
    /**
     * A new PopupWindow is assigned on each area load. The cancel and confirm handlers dismiss
     * whatever this field holds when they run.
     */
    PopupWindow diquWindow;
    /**
     * The times hold "HH:mm" strings from the time dialog. The dates hold strings from
     * DateFormatUtil.long2Str. Each start/end pair is compared as plain strings, which sort as
     * the times and dates do.
     */
    private String taskStartTime, taskEndTime, taskStartDate, taskEndDate, taskCorrectTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fabu_rw;
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void backClick(View v) {
        super.backClick(v);
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        files = new ArrayList<>();
        renyuans = new ArrayList<>();
        setTitle("发布任务");
    }

    @OnClick({R.id.renwu_shijian, R.id.renwu_kaishidian, R.id.renwu_jieshudian, R.id.renwu_weizhi, R.id.renwu_type, R.id.renwu_xingzhi, R.id.renwu_kaishishijiian, R.id.renwu_jieshushijian, R.id.renwu_pindu, R.id.tijiao, R.id.confirm, R.id.linSelectPerson, R.id.renwu_fujian})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.renwu_shijian:
                // The date pickers stay closed while the nature label still reads "请选择".
                // showTimeDialog with type 2 sets taskCorrectTime, which is never compared with
                // the other dates.
                if ("请选择".equals(xingzhi_tv.getText().toString())) {
                    ToastUtil.show("请选择任务性质");
                    return;
                }
                showTimeDialog(shijian_tv, 2);
                break;
            case R.id.renwu_kaishidian:
                // Hour and minute are padded to two digits, so hour 8 and minute 5 give "08:05" and
                // the strings sort as the times do. If an end time is already set and the new start
                // comes after it, the label and the field go back to unset, which validatePageData
                // then rejects.
                DialogUitl.showTimeDialog(mContext, (hour, min) -> {
                    taskStartTime = String.format(Locale.ROOT, "%02d:%02d", hour, min);
                    if (!StringUtils.isEmpty(taskEndTime) && taskStartTime.compareTo(taskEndTime) > 0) {
                        ToastUtil.show("结束时间不能早于开始时间");
                        kaishidian_tv.setText("请选择");
                        taskStartTime = null;
                    } else {
                        kaishidian_tv.setText(taskStartTime);
                    }
                });
                break;
            case R.id.renwu_jieshudian:
                // The end time mirrors the start-time branch. A pick earlier than a start already
                // set is refused, for example "09:00" after a start of "10:30", and both the label
                // and taskEndTime are reset.
                DialogUitl.showTimeDialog(mContext, (hour, min) -> {
                    taskEndTime = String.format(Locale.ROOT, "%02d:%02d", hour, min);
                    if (!StringUtils.isEmpty(taskStartTime) && taskStartTime.compareTo(taskEndTime) > 0) {
                        ToastUtil.show("结束时间不能早于开始时间");
                        jieshudian_tv.setText("请选择");
                        taskEndTime = null;
                    } else {
                        jieshudian_tv.setText(taskEndTime);
                    }
                });
                break;
            case R.id.renwu_weizhi:
                // The position comes back under request code 2, and onActivityResult writes it to
                // weizhi_tv.
                startActivityForResult(new Intent(mContext, LocationActivity.class), 2);
                break;
            case R.id.renwu_type:
                final String[] types = {"日常任务", "临时任务"};
                // Only one of the zhouqi and linshi sections is visible at a time. That matches
                // which dates validatePageData demands for the chosen type.
                DialogUitl.showStringArrayDialog(mContext, types, (value, position) -> {
                    type_tv.setText(value);
                    if ("日常任务".equals(value)) {
                        type_param = "2";
                        zhouqi.setVisibility(View.VISIBLE);
                        linshi.setVisibility(View.GONE);
                    } else if ("临时任务".equals(value)) {
                        type_param = "1";
                        linshi.setVisibility(View.VISIBLE);
                        zhouqi.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.renwu_xingzhi:
                String[] natures = {"多人任务", "单人任务"};
                // Only the label changes. Its text gates the three date pickers and is later
                // passed to the executor search as "type".
                DialogUitl.showStringArrayDialog(mContext, natures, (value, position) -> xingzhi_tv.setText(value));
                break;
            case R.id.renwu_kaishishijiian:
                if ("请选择".equals(xingzhi_tv.getText().toString())) {
                    ToastUtil.show("请选择任务性质");
                    return;
                }
                showTimeDialog(kaishishijian_tv, 0);
                break;
            case R.id.renwu_jieshushijian:
                if ("请选择".equals(xingzhi_tv.getText().toString())) {
                    ToastUtil.show("请选择任务性质");
                    return;
                }
                showTimeDialog(jieshushijian_tv, 1);
                break;
            case R.id.renwu_pindu:
                final String[] frequencies = {"每天", "周一到周五", "周末"};
                // A value matching none of the three strings would leave pindu_param as it was.
                // The dialog only offers these three.
                DialogUitl.showStringArrayDialog(mContext, frequencies, (value, position) -> {
                    pindu_tv.setText(value);
                    if ("每天".equals(value)) {
                        pindu_param = "1";
                    } else if ("周一到周五".equals(value)) {
                        pindu_param = "2";
                    } else if ("周末".equals(value)) {
                        pindu_param = "3";
                    }
                });
                break;
            case R.id.linSelectPerson:
                initDiquwindow();
                break;
            case R.id.confirm:
                // Both submit paths validate the same way and send the same arguments. They differ
                // only in the HttpUtil method and the success toast. The request is sent only when
                // the logged-in user has an area code, which goes first, and the phone goes with
                // it.
                if (validatePageData()) {
                    DialogUitl.showLoadingDialog(mContext, "请稍候");
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null
                            && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
                        // Every form value is taken from label or edit text, not from the backing
                        // fields. The dates not used by the chosen type were already emptied by
                        // validatePageData, so they go out as "".
                        HttpUtil.fabu_mission(MyApplication.getLoginUser().getUserinfo().getAreaCode(), title_et.getText().toString(),
                                type_param, pindu_param, miaoshu.getText().toString(), shijian_tv.getText().toString(), kaishishijian_tv.getText().toString(),
                                jieshushijian_tv.getText().toString(), kaishidian_tv.getText().toString(), jieshudian_tv.getText().toString(),
                                JSON.toJSONString(renyuans), weizhi_tv.getText().toString(), banjing.getText().toString(), MyApplication.getLoginUser().getUserinfo().getPhone(),
                                files, new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String data) throws JSONException {
                                        ToastUtil.show("发布完成");
                                        // The activity closes only in onSuccess, so the form stays
                                        // filled for another try if no success callback arrives.
                                        finish();
                                    }
                                });
                    }
                }
                break;
            case R.id.tijiao:
                if (validatePageData()) {
                    DialogUitl.showLoadingDialog(mContext, "请稍候");
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null
                            && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
                        HttpUtil.tijiao_renwu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), title_et.getText().toString(),
                                type_param, pindu_param, miaoshu.getText().toString(), shijian_tv.getText().toString(), kaishishijian_tv.getText().toString(),
                                jieshushijian_tv.getText().toString(), kaishidian_tv.getText().toString(), jieshudian_tv.getText().toString(),
                                JSON.toJSONString(renyuans), weizhi_tv.getText().toString(), banjing.getText().toString(), MyApplication.getLoginUser().getUserinfo().getPhone(),
                                files, new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String data) throws JSONException {
                                        ToastUtil.show("提交完成");
                                        finish();
                                    }
                                });
                    }
                }
                break;
            case R.id.renwu_fujian:
                // The picker result arrives in onActivityResult under REQUESTCODE_FROM_ACTIVITY,
                // with the chosen paths under Constant.RESULT_INFO. Single mode means only the
                // first path is used.
                new LFilePicker()
                        .withActivity((Activity) mContext)
                        .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                        .withStartPath("/storage/emulated/0")//指定初始显示路径
                        .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                        .withFileSize(3 * 1024 * 1024)//指定文件大小为3M
                        .withMutilyMode(false)
                        .withIconStyle(2)
                        .withFileFilter(new String[]{".png", ".pdf", ".doc", ".docx", ".jpg"})
                        .start();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one toast at
     * a time. The placeholder "请选择" counts as not chosen, and so does a date left empty.
     */
    private boolean validatePageData() {
        if (StringUtils.isEmpty(title_et.getText().toString())) {
            ToastUtil.show("任务标题不能为空");
            return false;
        }
        if (StringUtils.isEmpty(miaoshu.getText().toString())) {
            ToastUtil.show("请输入任务描述");
            return false;
        }
        if (StringUtils.isEmpty(type_param)) {
            ToastUtil.show("请选择任务类型");
            return false;
        }
        // The executors are checked before the frequency. Both types need a frequency, even though
        // its row sits in the daily section.
        if (renyuans.size() <= 0) {
            ToastUtil.show("请选择任务执行人");
            return false;
        }
        if (StringUtils.isEmpty(pindu_param)) {
            ToastUtil.show("请选择任务频度");
            return false;
        }
        // The unused fields are cleared during validation, before the request reads them, so the
        // server gets "" for the dates that don't belong to the chosen type. The clearing stays
        // even when a later check fails: an emptied date then counts as not chosen once the type
        // changes, and an emptied start and end no longer hold back the next picks.
        if ("1".equals(type_param)) {
            //临时任务 任务起止日期置空
            kaishishijian_tv.setText("");
            jieshushijian_tv.setText("");
            taskStartDate = null;
            taskEndDate = null;
            if (StringUtils.isEmpty(shijian_tv.getText().toString()) || "请选择".equals(shijian_tv.getText().toString())) {
                ToastUtil.show("请选择任务日期");
                return false;
            }
        }
        if ("2".equals(type_param)) {
            //日常任务 任务日期置空
            shijian_tv.setText("");
            if (StringUtils.isEmpty(kaishishijian_tv.getText().toString()) || "请选择".equals(kaishishijian_tv.getText().toString())) {
                ToastUtil.show("请选择开始任务日期");
                return false;
            }
            if (StringUtils.isEmpty(jieshushijian_tv.getText().toString()) || "请选择".equals(jieshushijian_tv.getText().toString())) {
                ToastUtil.show("请选择结束任务日期");
                return false;
            }
        }
        // The daily times are only compared with the placeholder. Their order was already enforced
        // when they were picked.
        if ("请选择".equals(kaishidian_tv.getText().toString())) {
            ToastUtil.show("请选择任务开始时间");
            return false;
        }
        if ("请选择".equals(jieshudian_tv.getText().toString())) {
            ToastUtil.show("请选择任务结束时间");
            return false;
        }
        if (StringUtils.isEmpty(banjing.getText().toString())) {
            ToastUtil.show("请输入任务半径");
            return false;
        }
        // The radius is read as whole meters, and both bounds are inclusive: 50 and 500 pass,
        // while 49 and 501 are refused.
        if (Integer.parseInt(banjing.getText().toString()) > 500 || Integer.parseInt(banjing.getText().toString()) < 50) {
            ToastUtil.show("任务半径不能大于500米或小于50米");
            return false;
        }
        // The position check comes last, so an unset location is reported only after everything
        // else is valid.
        if ("请选择".equals(weizhi_tv.getText().toString())) {
            ToastUtil.show("请选择任务位置");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code alone, and each branch acts only when data is
        // non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                LogUtil.e("name=" + data.getStringExtra("name"));
                // The chips are cleared before the list is replaced, so the rebuilt children line
                // up one-to-one with the new renyuans entries.
                renyuan_layout.removeAllViews();
                renyuans = JSON.parseArray(data.getStringExtra("bean"), RenyuanBean.RecordsBean.class);
                for (final RenyuanBean.RecordsBean r : renyuans) {
                    final TextView textView = new TextView(mContext);
                    // Each executor chip shows "realname: username".
                    textView.setText(r.getRealname() + ": " + r.getUsername());
                    textView.setBackgroundResource(R.drawable.ripple_btn_green_white);
                    textView.setTextColor(Color.parseColor("#8BC34A"));
                    textView.setTag(renyuans.size() - 1);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUitl.showSimpleDialog(mContext, "从列表中删除此人？", () -> {
                                // The index is read from the layout before the view is removed.
                                // With chips A, B and C, deleting B removes renyuans[1] and then
                                // the view, so C moves to index 1 in both.
                                renyuans.remove(renyuan_layout.indexOfChild(textView));
                                renyuan_layout.removeView(textView);
                            });
                        }
                    });
                    renyuan_layout.addView(textView);
                }
            }
        } else if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
                if (list != null) {
                    LogUtil.e("size=" + list.size() + ",data=" + list.get(0));
                }
                // Only the first returned path becomes a File.
                final File file = new File(list.get(0));
                // File.equals compares abstract paths, so picking the same path twice adds it
                // once.
                if (!files.contains(file)) {
                    files.add(file);
                    final TextView textView = new TextView(mContext);
                    textView.setText(file.getName());
                    textView.setTag(files.size() - 1);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUitl.showSimpleDialog(mContext, "删除此文件？", () -> {
                                // This uses the same index-before-remove order as the executor
                                // chips, which keeps files and fujian_list aligned after a
                                // deletion.
                                files.remove(fujian_list.indexOfChild(textView));
                                fujian_list.removeView(textView);
                            });
                        }
                    });
                    fujian_list.addView(textView);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                // A missing extra reads as 0. The label holds the two doubles joined by a comma,
                // for example "30.5,114.3".
                param_point = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0));
                weizhi_tv.setText(param_point.latitude + "," + param_point.longitude);
            }
        }
    }

    /**
     * Kept apart from request codes 1 and 2, so onActivityResult can tell the file picker's result
     * from the other two.
     */
    int REQUESTCODE_FROM_ACTIVITY = 1000;

    /**
     * A fresh popup is inflated on every call, and the user's top area list is requested. The
     * PopupWindow is built and shown only inside the success callback, so nothing appears until
     * that list arrives. An empty list gives only a toast.
     */
    private void initDiquwindow() {
        final int width = getWidth();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        final PickerView xian, xiang;
        TextView cancel, queren;
        xian = view.findViewById(R.id.xian);
        xiang = view.findViewById(R.id.xiang);
        cancel = view.findViewById(R.id.quxiao);
        queren = view.findViewById(R.id.queren);
        // The second-level picker stays hidden until a selected first-level area reports children.
        xiang.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diquWindow.dismiss();
            }
        });
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null
                && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {

            HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String data) throws JSONException {
                    final List<DiquBean> list = new ArrayList<>();
                    final List<DiquBean> finalList = JSON.parseArray(data, DiquBean.class);
                    if (finalList.size() <= 0) {
                        ToastUtil.show("您的管辖区域无需选择");
                        return;
                    }
                    // A one-element array lets the anonymous listeners record the chosen index,
                    // because captured locals must be effectively final. The first-level confirm
                    // reads it.
                    final int i[] = new int[1];
                    PickerView.Adapter xianA = new PickerView.Adapter<DiquBean>() {
                        @Override
                        public int getItemCount() {
                            return finalList.size();
                        }

                        @Override
                        public DiquBean getItem(int i) {
                            return finalList.get(i);
                        }
                    };
                    final View.OnClickListener xianQueren = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //一级点击
                            Intent intent = new Intent(mContext, RenyuanSearchActivity.class);
                            // Area codes come only from the server-returned DiquBean entries,
                            // never from the user's own code.
                            intent.putExtra("area", finalList.get(i[0]).getAreaCode());
                            // The task nature text goes along with the area code.
                            intent.putExtra("type", xingzhi_tv.getText().toString());
                            startActivityForResult(intent, 1);
                            diquWindow.dismiss();
                        }
                    };
                    final PickerView.OnSelectedItemChangedListener xianListener = new PickerView.OnSelectedItemChangedListener() {
                        @Override
                        public void onSelectedItemChanged(PickerView view, int position, int index) {
                            // index is the position in finalList. position is not used.
                            final DiquBean bean = finalList.get(index);
                            // Loading the children replaces the confirm handler. From then on,
                            // confirming uses the second-level area, until an area without
                            // children hides them and takes back the first-level confirm.
                            if (bean.getHasChildrenCount() <= 0) {
                                //终级 无需再拉取
                                i[0] = index;
                                xiang.setVisibility(View.GONE);
                                queren.setOnClickListener(xianQueren);
                            } else {
                                //拉取下一级
                                HttpUtil.get_diqu(bean.getAreaCode(), new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String data) throws JSONException {
                                        // Starts at 0, which matches setSelectedItemPosition(0)
                                        // below, so confirming without scrolling picks the first
                                        // sub-area.
                                        final int i2[] = new int[1];

                                        final List<DiquBean> list = new ArrayList<>();
                                        final List<DiquBean> finalList1 = JSON.parseArray(data, DiquBean.class);
                                        xiang.setVisibility(View.VISIBLE);
                                        PickerView.Adapter xiangA = new PickerView.Adapter<DiquBean>() {
                                            @Override
                                            public int getItemCount() {
                                                return finalList1.size();
                                            }

                                            @Override
                                            public DiquBean getItem(int i) {
                                                return finalList1.get(i);
                                            }
                                        };
                                        xiang.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                                            @Override
                                            public void onSelectedItemChanged(PickerView view, int position, int index) {
                                                i2[0] = index;
                                            }
                                        });
                                        queren.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //二级点击
                                                Intent intent = new Intent(mContext, RenyuanSearchActivity.class);
                                                intent.putExtra("area", finalList1.get(i2[0]).getAreaCode());
                                                intent.putExtra("type", xingzhi_tv.getText().toString());
                                                startActivityForResult(intent, 1);
                                                diquWindow.dismiss();
                                            }
                                        });
                                        xiang.setAdapter(xiangA);
                                        xiang.setSelectedItemPosition(0);
                                    }
                                });
                            }
                        }
                    };
                    xian.setOnSelectedItemChangedListener(xianListener);
                    // The first-level confirm is installed by default. Selecting an area with
                    // children replaces it once its sub-areas load.
                    queren.setOnClickListener(xianQueren);
                    xian.setAdapter(xianA);
                    // The popup spans the full screen width and is 250 dp tall, converted to
                    // pixels. The true argument makes it focusable, so it takes key and touch
                    // input first.
                    diquWindow = new PopupWindow(view, width, DensityUtils.dip2px(mContext, 250), true);
                    diquWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //没那么暗了
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            // This undoes the dimming applied once the popup is shown, so the
                            // window returns to full brightness however the popup was closed.
                            lp.alpha = 1f;
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            getWindow().setAttributes(lp);
                        }
                    });
                    // A non-null background, here transparent, together with outside touch lets a
                    // tap outside the popup dismiss it.
                    diquWindow.setOutsideTouchable(true);
                    diquWindow.setTouchable(true);
                    diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                    diquWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

                    //弄暗
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The alpha and FLAG_DIM_BEHIND change the activity window, not the popup, so
                    // the dismiss listener has to restore both.
                    lp.alpha = 0.8f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);


                    // The picker starts on the first area, which is no change of position: its
                    // sub-areas are loaded here, once the adapter, listeners and popup are in place.
                    xianListener.onSelectedItemChanged(xian, 0, 0);
                }
            });
        }
    }

    private int getWidth() {
        // Returns the width in pixels of the default display, which becomes the popup width. The
        // height is read but not returned.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width;
    }

    /************************
     * 日期选择
     *****************/
    public void showTimeDialog(final TextView textView, final int type) {
        // The picker opens on the current time, formatted the same way the callbacks format their
        // picks.
        long beginTimestamp = System.currentTimeMillis();
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A pick is stored as the string from long2Str. Comparing it as a string decides
                // the start/end order.
                String strTime = DateFormatUtil.long2Str(timestamp, false);
                if (type == 0) {
                    // Only a start strictly after the stored end is refused, so equal start and
                    // end dates are accepted.
                    if (!StringUtils.isEmpty(taskEndDate) && strTime.compareTo(taskEndDate) > 0) {
                        ToastUtil.show("结束日期不能早于开始日期");
                        // On refusal the label and the field keep their previous values. Only an
                        // accepted pick reaches them.
                        return;
                    }
                    taskStartDate = strTime;
                } else if (type == 1) {
                    // The end check mirrors the start check. An end equal to the start passes, and
                    // an earlier one is refused.
                    if (!StringUtils.isEmpty(taskStartDate) && taskStartDate.compareTo(strTime) > 0) {
                        ToastUtil.show("结束日期不能早于开始日期");
                        return;
                    }
                    taskEndDate = strTime;
                } else {
                    // Type 2 is the single task date for temporary tasks. It is not checked
                    // against anything.
                    taskCorrectTime = strTime;
                }
                // Only an accepted pick reaches the label, so the label and its field never
                // disagree.
                textView.setText(strTime);
            }
        });
        customDatePicker.setCancelable(false);
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setScrollLoop(false);
        customDatePicker.setCanShowAnim(false);
        customDatePicker.show(DateFormatUtil.long2Str(beginTimestamp, false));
        // The title is set after show(). Every type except 1, including the type 2 single date,
        // gets the start-date title.
        if (type == 1) {
            customDatePicker.setTitle("选择任务结束日期");
        } else {
            customDatePicker.setTitle("选择任务开始日期");
        }
    }
}
