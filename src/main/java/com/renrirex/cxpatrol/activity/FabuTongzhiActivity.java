/*
 * Screen for writing and sending a notice: a title, body text longer than ten characters, an
 * audience choice from a radio group, recipients picked by area, and optional attachments. Tapping
 * the recipient row loads the user's sub-areas into a bottom popup picker, which can go one level
 * deeper; confirming an area opens RenyuanSearchActivity, and its result fills renyuanBeanList and
 * its chips. The file row opens a single-file picker, and each returned file is added to fileList
 * and files_layout. Confirm maps the checked radio button to 0, 1 or 2, then posts area, title,
 * content, both lists and that code through HttpUtil.fabu_xiaoxi, closing the screen on success.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.DiquBean;
import com.renrirex.cxpatrol.bean.RenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DensityUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.WordWrapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class FabuTongzhiActivity extends LcsActivity {
    /**
     * Attachments picked so far, in the same order as the chips in files_layout, so a chip's child
     * index is its index here.
     */
    List<File> fileList;
    /**
     * Chosen recipients; each result from the recipient screen replaces the whole list, which
     * stays index-aligned with the chips in renyuan_layout.
     */
    List<RenyuanBean.RecordsBean> renyuanBeanList;
    @BindView(R.id.renyuan)
    RelativeLayout renyuan;
    @BindView(R.id.renyuan_tv)
    TextView renyuan_tv;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.title)
    EditText title;

    @BindView(R.id.renyuan_layout)
    WordWrapView renyuan_layout;
    @BindView(R.id.files_layout)
    WordWrapView files_layout;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.wenjian)
    RelativeLayout wenjian;
    /**
     * Audience code sent with the notice: 0 for quanbu, 1 for guanli, 2 for hulin, recomputed from
     * the radio group on each confirm tap.
     */
    int rg_id = 0;
    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.rg)
    RadioGroup rg;
    /**
     * Area code sent with the notice; stays empty if the login user has no area code, and each
     * area confirmed in the popup overwrites it.
     */
    String area = "";
    /**
     * Request code for the file picker, told apart in onActivityResult from code 1, which the
     * recipient screen uses.
     */
    int REQUESTCODE_FROM_ACTIVITY = 1000;//请求码

    /**
     * Rebuilt on each tap of the recipient row once the area list arrives; the cancel and confirm
     * handlers and the dismiss listener reach it through this field.
     */
    PopupWindow diquWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fabu_tongzhi;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Binding must come before the listeners below, which use the bound views.
        ButterKnife.bind(this);
        fileList = new ArrayList<>();
        renyuanBeanList = new ArrayList<>();
        // Each tap requests the area list again and builds a new popup.
        renyuan.setOnClickListener(v -> {
            initDiquwindow();
        });
        wenjian.setOnClickListener(v -> {
            // Opens the file picker for a result, which returns under REQUESTCODE_FROM_ACTIVITY;
            // the size limit passed is 3 * 1024 * 1024 = 3145728 bytes, with single selection and
            // only the five listed extensions.
            new LFilePicker()
                    .withActivity((Activity) mContext)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .withStartPath("/storage/emulated/0")//指定初始显示路径
                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                    .withFileSize(3 * 1024 * 1024)//指定文件大小为3M
                    .withMutilyMode(false)//单选或多选模式
                    .withIconStyle(2) //设置图标样式
                    .withFileFilter(new String[]{".png", ".pdf",".doc",".docx",".jpg"})//设置需要的文件format
                    .start();
        });
        // A one-element array so the lambda below can write to it; it holds the checked button id
        // and is set by the check at the end of main.
        int[] rg_value = {0};
        rg.setOnCheckedChangeListener((group, checkedId) -> rg_value[0] = group.getCheckedRadioButtonId());
        confirm.setOnClickListener(v -> {
            if (StringUtils.isEmpty(title.getText().toString())) {
                ToastUtil.show("请输入标题");
                return;
            }
            // An id that matches none of the three cases leaves rg_id at its previous value, 0 at
            // first.
            switch (rg_value[0]) {
                case R.id.quanbu:
                    rg_id = 0;
                    break;
                case R.id.guanli:
                    rg_id = 1;
                    break;
                case R.id.hulin:
                    rg_id = 2;
                    break;
            }
            // The body must be longer than ten characters: exactly 10 is rejected and 11 passes.
            if (content.getText().toString().length() > 10) {
                DialogUitl.loadingDialog(mContext).show();
                // The request goes out only when the login user carries an area code; otherwise
                // the tap does nothing more.
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
                    // rg_id + "" turns 2 into "2" for the request. The area is the one chosen in the
                    // popup, the user's own until then.
                    HttpUtil.fabu_xiaoxi(area, title.getText().toString(), content.getText().toString(), renyuanBeanList, fileList, rg_id + "", new JsonCallback() {
                        // Only success is handled here: the loading dialog closes, a toast shows
                        // and the screen finishes.
                        @Override
                        public void onSuccess(int i, String msg, String data) throws JSONException {
                            DialogUitl.disMiss();
                            ToastUtil.show("发布消息成功");
                            finish();
                        }
                    });
                }
            } else {
                ToastUtil.show("内容字数不足，请重新输入");
            }

        });
        setTitle("发布通知");
        // Set once here, not on every resume, so returning from the file picker or the recipient
        // screen keeps the audience and area the user chose. Checking quanbu also fires the
        // listener that updates rg_value.
        rg.check(R.id.quanbu);
        // area stays empty when any link of this chain is null.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
            area = MyApplication.getLoginUser().getUserinfo().getAreaCode();
        }
    }

    /**
     * Returns the display width in pixels, used as the popup width; the height it reads is not
     * returned.
     */
    private int getWidth() {
        int height = 0;
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        height = metrics.heightPixels;
        return width;
    }

    /**
     * Builds the area popup only after the sub-areas of the user's area code come back; with no
     * area code, nothing is requested or shown.
     */
    private void initDiquwindow() {
        int width = getWidth();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_yichang_diqu, null, false);
        PickerView xian = popView.findViewById(R.id.xian);
        PickerView xiang = popView.findViewById(R.id.xiang);


        TextView quxiaoTv = popView.findViewById(R.id.quxiao);
        TextView queren = popView.findViewById(R.id.queren);
        List<String> xianList = new ArrayList<>();
        List<String> xiangList = new ArrayList<>();

        // The second picker stays hidden until a first-level area with children is selected.
        xiang.setVisibility(View.GONE);

        quxiaoTv.setOnClickListener(v -> diquWindow.dismiss());
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null && MyApplication.getLoginUser().getUserinfo().getAreaCode() != null) {
            HttpUtil.get_diqu(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int i, String msg, String data) throws JSONException {
                    List<DiquBean> xiangBeans = new ArrayList<>();
                    List<DiquBean> finalList = JSON.parseArray(data, DiquBean.class);
                    // An empty result shows a toast and no popup.
                    if (finalList.size() <= 0) {
                        ToastUtil.show("您的管辖区域无需选择");
                        return;
                    }
                    // Position of the last leaf chosen in xian, read by xianQueren; it starts at
                    // 0.
                    int[] xian_position = {0};
                    PickerView.Adapter adapter = new PickerView.Adapter<DiquBean>() {
                        @Override
                        public int getItemCount() {
                            return finalList.size();
                        }

                        @Override
                        public DiquBean getItem(int position) {
                            return finalList.get(position);
                        }
                    };
                    // Default confirm action using the first-level selection. Both levels write
                    // the display name to renyuan_tv and the area code to area, then open the
                    // people of that area to pick recipients from (request code 1).
                    View.OnClickListener xianQueren = v -> {
                        renyuan_tv.setText(finalList.get(xian_position[0]).getName());
                        area = finalList.get(xian_position[0]).getAreaCode();
                        startActivityForResult(new Intent(mContext, RenyuanSearchActivity.class).putExtra("area", area), 1);
                        diquWindow.dismiss();
                    };
                    // A leaf item records its position, hides xiang and takes back the default
                    // confirm. An item with children loads them into xiang and replaces the
                    // confirm action, so confirm then takes the xiang choice.
                    PickerView.OnSelectedItemChangedListener xianListener = (pickerView, oldPosition, newPosition) -> {
                        DiquBean diquBean = finalList.get(newPosition);
                        if (diquBean.getHasChildrenCount() <= 0) {
                            xian_position[0] = newPosition;
                            xiang.setVisibility(View.GONE);
                            queren.setOnClickListener(xianQueren);
                        } else {
                            // Loads this area's children by its code; each load builds a new
                            // adapter and a new confirm handler for xiang.
                            HttpUtil.get_diqu(diquBean.getAreaCode(), new JsonCallback() {
                                @Override
                                public void onSuccess(int i, String msg, String data) throws JSONException {
                                    // Inside this callback, finalList is the child list, so the
                                    // confirm handler below reads sub-areas.
                                    int[] xiang_position = {0};
                                    List<DiquBean> xiangBeans = new ArrayList<>();
                                    List<DiquBean> finalList = JSON.parseArray(data, DiquBean.class);
                                    xiang.setVisibility(View.VISIBLE);
                                    PickerView.Adapter xiangAdapter = new PickerView.Adapter<DiquBean>() {
                                        @Override
                                        public int getItemCount() {
                                            return finalList.size();
                                        }

                                        @Override
                                        public DiquBean getItem(int position) {
                                            return finalList.get(position);
                                        }
                                    };
                                    // Tracks the shown child so the confirm handler reads the
                                    // matching entry.
                                    xiang.setOnSelectedItemChangedListener((pickerView1, oldPosition1, newPosition1) -> {
                                        xiang_position[0] = newPosition1;
                                    });
                                    queren.setOnClickListener(v2 -> {
                                        renyuan_tv.setText(finalList.get(xiang_position[0]).getName());
                                        area = finalList.get(xiang_position[0]).getAreaCode();
                                        startActivityForResult(new Intent(mContext, RenyuanSearchActivity.class).putExtra("area", area), 1);
                                        diquWindow.dismiss();
                                    });

                                    xiang.setAdapter(xiangAdapter);
                                    // Resets xiang to the first child so that xiang_position, 0,
                                    // matches the item shown.
                                    xiang.setSelectedItemPosition(0);
                                }
                            });
                        }
                    };
                    xian.setOnSelectedItemChangedListener(xianListener);
                    // The default confirm handler until a selection with children replaces it.
                    queren.setOnClickListener(xianQueren);
                    xian.setAdapter(adapter);

                    // Full screen width and 250 dp high; focusable, so it takes touches.
                    diquWindow = new PopupWindow(popView, width, DensityUtils.dip2px(mContext, 250), true);
                    // Restores full opacity and drops the dim flag that showing the popup set.
                    diquWindow.setOnDismissListener(() -> {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow()
                                .setAttributes(lp);
                    });
                    diquWindow.setOutsideTouchable(true);
                    diquWindow.setTouchable(true);
                    // A transparent background, together with setOutsideTouchable, lets a touch
                    // outside close the popup.
                    diquWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    diquWindow.setAnimationStyle(R.style.bottomToTopAnim);
                    diquWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    // Dims the activity window to alpha 0.8 while the popup is up; the dismiss
                    // listener undoes it.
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

    /**
     * Handles two results: code 1 from the recipient screen and REQUESTCODE_FROM_ACTIVITY from the
     * file picker; a null Intent, as on cancel, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                LogUtil.e("name=" + data.getStringExtra("name"));
                // Chips are rebuilt from scratch because the returned list replaces the old one.
                renyuan_layout.removeAllViews();
                // Recipients arrive as a JSON array string in the bean extra, which fastjson
                // parses into records.
                renyuanBeanList = JSON.parseArray(data.getStringExtra("bean"), RenyuanBean.RecordsBean.class);
                for (RenyuanBean.RecordsBean bean : renyuanBeanList) {
                    TextView textView = new TextView(mContext);
                    textView.setText(bean.getUsername());
                    textView.setBackgroundResource(R.drawable.ripple_btn_green_white);
                    textView.setTextColor(Color.parseColor("#8BC34A"));
                    textView.setTag(renyuanBeanList.size() - 1);
                    // Deleting removes the list entry at the chip's current child index, then the
                    // chip, so the two stay aligned after earlier removals: deleting the middle of
                    // three chips removes index 1, and the third chip then sits at 1.
                    textView.setOnClickListener(v -> DialogUitl.showSimpleDialog(mContext, "从列表中删除此人？", () -> {
                        renyuanBeanList.remove(renyuan_layout.indexOfChild(textView));
                        renyuan_layout.removeView(textView);
                    }));
                    renyuan_layout.addView(textView);
                }
            }
        } else if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
            if (data != null) {
                // The picker returns the chosen paths under Constant.RESULT_INFO; only the first
                // is used, since selection is single.
                List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
                if (list != null) {
                    LogUtil.e("size=" + list.size() + ",data=" + list.get(0));
                    File file = new File(list.get(0));
                    // A file already attached is skipped; File equality compares paths.
                    if (!fileList.contains(file)) {
                        fileList.add(file);
                        TextView textView = new TextView(mContext);
                        textView.setText(file.getName());
                        textView.setTag(fileList.size() - 1);
                        // Same index-aligned removal as the recipient chips: the list entry goes
                        // at the chip's current position, then the chip.
                        textView.setOnClickListener(v -> DialogUitl.showSimpleDialog(mContext, "删除此文件？", () -> {
                            fileList.remove(files_layout.indexOfChild(textView));
                            files_layout.removeView(textView);
                        }));
                        files_layout.addView(textView);
                    }
                }
            }
        }
    }
}
