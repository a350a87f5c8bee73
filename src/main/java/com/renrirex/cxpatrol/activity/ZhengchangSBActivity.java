/*
 * Builds a category-specific report form and saves each confirmed report as a JSON object appended
 * to a per-switch offline list in SharedPreferences. main does all the wiring. It reads the
 * location extras into locals that the confirm listener captures, builds one radio row per option
 * group and fills the shared jo map with default answers, and hooks the attachment callbacks.
 * Photos come through ChooseImgFragment and Luban compression, audio through Recorder, and video
 * through a recorder screen whose result is read by initIntentData when a new intent arrives. The
 * data list keeps a leading placeholder entry, so its photo indices run one ahead of files.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lhave.uiarch.decorator.GridSpacingItemDecoration;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.PingjiaIMGAdapter;
import com.renrirex.cxpatrol.callback.CommonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.ChooseImgFragment;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.model.ShangbaoType;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.DpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.RecordListener;
import com.renrirex.cxpatrol.utils.Recorder;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ShiPingUtils;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.utils.network.NetType;
import com.renrirex.cxpatrol.utils.network.NetworkManager;
import com.renrirex.cxpatrol.utils.network.annotation.NetWork;
import com.renrirex.cxpatrol.utils.network.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ZhengchangSBActivity extends LcsActivity implements PingjiaIMGAdapter.OnAddIMGClickListner {

    @BindView(R.id.list)
    LinearLayout list;
    @BindView(R.id.shipinfujian)
    RelativeLayout shipin;
    @BindView(R.id.yinpinfujian)
    RelativeLayout yinpin;
    @BindView(R.id.fujianliebiao)
    LinearLayout fujianliebiao;

    @BindView(R.id.zw_layout)
    LinearLayout zw_layout;

    @BindView(R.id.dw_ctsl)
    EditText dw_ctsl;

    @BindView(R.id.dw_layout)
    LinearLayout dw_layout;

    @BindView(R.id.dw_yctsl)
    EditText dw_yctsl;

    @BindView(R.id.dw_ytsl)
    EditText dw_ytsl;

    @BindView(R.id.dw_hjsl)
    EditText dw_hjsl;

    @BindView(R.id.dw_bqcsl)
    EditText dw_bqcsl;

    @BindView(R.id.shanchu_shipin)
    ImageView shanchu_shipin;
    @BindView(R.id.shanchu_yinpin)
    ImageView shanchu_yinpin;
    @BindView(R.id.zw_name)
    EditText zw_name;

    @BindView(R.id.zw_sl)
    EditText zw_sl;
    @BindView(R.id.dw_name)
    EditText dw_name;
    @BindView(R.id.paishe)
    TextView paishe;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.img_list)
    RecyclerView img_list;
    /**
     * Grid adapter over data; its add tile calls onUpClick and a long edit on a photo calls
     * editnow(int).
     */
    PingjiaIMGAdapter adapter;
    @BindView(R.id.luzhiyuyin)
    TextView luzhi;
    @BindView(R.id.miaoshu_et)
    EditText miaoshu;
    @BindView(R.id.changyong)
    TextView changyong;
    /**
     * Grid source for the adapter: index 0 is the upload placeholder and every later entry is a
     * compressed photo path, added in the same order as files.
     */
    List<String> data;
    /**
     * Attachment files for the report: photo paths while the form is open, with the audio and
     * video files appended only when confirm runs.
     */
    List<File> files;
    ChooseImgFragment imgFragment;
    Recorder instance;
    /**
     * Request code passed to requestPermissions when recording permissions are missing.
     */
    public static int PERMISSION_RECORD_AUDIO = 1992;
    /**
     * Empty means no audio; the audio delete button resets it to "" and confirm skips empty paths.
     */
    String luyinpath = "";
    /**
     * Set from the video_uri extra in initIntentData and reset to "" by the video delete button.
     */
    String shipinpath = "";
    /**
     * Option groups for the current category; main builds one radio row per group.
     */
    List<LoginModel.VueTreeNodesBean.ChildrenBeanXX> xuanxiangs;
    /**
     * Answer map keyed by group name or choice name, filled with defaults in main, updated by the
     * radio listeners and serialized into the report's datas field; equal names share one key, so
     * a later put overwrites an earlier one.
     */
    JSONObject jo;
    String type = "";
    String category = "";
    /**
     * Written by network() on the UI thread and refreshed in onResume.
     */
    boolean isNet = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhengchang_sb;
    }
    /**
     * Preset descriptions parsed from the chil extra; the changyong button offers them as choices
     * for the description field.
     */
    List<ShangbaoType.ChildrenBean>childrenBeans;
    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // Registering lets the network manager call the @NetWork-annotated network method when
        // connectivity changes.
        NetworkManager.getInstance().registerObserver(this);
        // The int extra is turned into a string: "0" from the patrol screen's normal report (or a
        // missing extra), "1" from the report-type grid; confirm saves both.
        type = getIntent().getIntExtra("type", 0) + "";
        category = getIntent().getStringExtra("category");
        if (!StringUtils.isEmpty(category)){
            switch (category){
                case "动物信息":
                    // getXuanxiangs picks the option groups of the tree node whose orderId is "2";
                    // each category below uses its own orderId.
                    xuanxiangs = getXuanxiangs(MyApplication.getLoginUser().getVueTreeNodes(),"2");
                    dw_layout.setVisibility(View.VISIBLE);
                    setTitle("动物信息");
                    break;
                case "干扰信息":
                    xuanxiangs = getXuanxiangs(MyApplication.getLoginUser().getVueTreeNodes(),"1");
                    setTitle("干扰信息");
                    break;
                case "植物信息":
                    xuanxiangs = getXuanxiangs(MyApplication.getLoginUser().getVueTreeNodes(),"3");
                    zw_layout.setVisibility(View.VISIBLE);
                    setTitle("植物信息");
                    break;
                case "火险隐患":
                    LogUtil.e("ss",JSON.toJSONString(MyApplication.getLoginUser().getVueTreeNodes().get(2)));
                    xuanxiangs = getXuanxiangs(MyApplication.getLoginUser().getVueTreeNodes(),"4");
                    setTitle("火险隐患");
                    break;
                case "设卡设点":
                    // These categories have no option groups, so the radio-row loop below adds
                    // nothing.
                    xuanxiangs = new ArrayList<>();
                    setTitle("设卡设点");
                    break;
                case "正常上报":
                    xuanxiangs = new ArrayList<>();
                    setTitle("正常上报");
                    break;
                case "入户宣传":
                    xuanxiangs = new ArrayList<>();
                    setTitle("入户宣传");
                    break;
            }
        }
        // Created before the radio-row loop because that loop writes the default answers into it.
        jo = new JSONObject();
        if (category!=null) {
            LogUtil.e("category", category);
        }
        String children = getIntent().getStringExtra("chil");
        if (children!=null) {
            LogUtil.e("children", children);
        }
        childrenBeans = new ArrayList<>();
        // Skips both a missing extra and the literal text "null", which JSON.parseArray would not
        // turn into a usable list.
        if (children!=null && !"null".equals(children)) {
            childrenBeans = JSON.parseArray(children, ShangbaoType.ChildrenBean.class);
        }
        // These locals are captured by the confirm listener, so they keep the values from the
        // launching intent even if onNewIntent later replaces the intent.
        Intent intent = getIntent();
        double lon = intent.getDoubleExtra("lon",0);
        double lat = intent.getDoubleExtra("lat",0);
        int wx = intent.getIntExtra("wx",0);
        double jd = intent.getDoubleExtra("jd",0);
        double hb = intent.getDoubleExtra("hb",0);
        String time = intent.getStringExtra("time");
        double br = intent.getDoubleExtra("br",0);
        double sd = intent.getDoubleExtra("sd",0);
        int lx = intent.getIntExtra("lx",0);
        String dz = intent.getStringExtra("dz");
        int gas = intent.getIntExtra("gas",0);
        data = new ArrayList<>();
        files = new ArrayList<>();
        // Placeholder at index 0 that the adapter shows as the add tile; every photo index in data
        // is therefore one more than its index in files.
        data.add("上传");
        instance = Recorder.getInstance(this);
        adapter = new PingjiaIMGAdapter(this, data, this);
        imgFragment = new ChooseImgFragment();
        // Runs when the fragment delivers a photo; the photo is compressed before it is added to
        // the form.
        imgFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                try {
                    LogUtil.e(file.getCanonicalPath());
                    Log.e("图片大小", "压缩前： " + file.length());
                    // With ignoreBy(1000), Luban leaves images under 1000 KB uncompressed; in
                    // either case onSuccess receives the file to keep.
                    Luban.with(ZhengchangSBActivity.this).load(file).ignoreBy(1000).setCompressListener(
                            new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    LogUtil.e("开始压缩");
                                }

                                @Override
                                public void onSuccess(File file) {
                                    try {
                                        LogUtil.e("压缩成功");
                                        Log.e("图片大小", "压缩后： " + file.length());
                                        // data and files are appended together so the offset of
                                        // one between their indices holds for editnow.
                                        data.add(file.getCanonicalPath());
                                        files.add(file);
                                        adapter.setData(data);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.e("压缩失败");
                                    // On failure nothing is added, so data and files stay aligned.
                                    ToastUtil.show("图片压缩失败，请重新拍摄");
                                }
                            }
                    ).launch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Added with a tag and no container, so the fragment has no view of its own and only
        // serves the camera call in onUpClick.
        getSupportFragmentManager().beginTransaction().add(imgFragment, "ChooseImgFragment").commit();
        img_list.setLayoutManager(new GridLayoutManager(this, 3));
        img_list.addItemDecoration(new GridSpacingItemDecoration(3, DpUtil.dp2px(10), true));
        img_list.setAdapter(adapter);
        // One inflated row per option group: a radio group of its choices plus a hidden sub-row
        // for choices that have sub-options.
        for (int i = 0; i < xuanxiangs.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.xuanxiang_item_layout, null);
            TextView name = item.findViewById(R.id.name);
            RadioGroup rg = item.findViewById(R.id.rg);
            LoginModel.VueTreeNodesBean.ChildrenBeanXX vxx = xuanxiangs.get(i);
            LinearLayout itemc = item.findViewById(R.id.itemc);
            TextView namec = item.findViewById(R.id.namec);
            RadioGroup rgc = item.findViewById(R.id.rgc);
            List<LoginModel.VueTreeNodesBean.ChildrenBeanXX.ChildrenBeanX> children1 = vxx.getChildren();
            // Stores the first choice as the group's default answer; each group needs at least one
            // choice, or get(0) throws.
            jo.put(vxx.getName(),children1.get(0).getName());

            if (children1.get(0).isHasChildren()) {
                // If the first choice has sub-options, the first sub-option is stored under that
                // choice's name.
                jo.put(children1.get(0).getName(),children1.get(0).getChildren().get(0).getName());
            }

            for (int r = 0; r < children1.size(); r++) {
                RadioButton rb = new RadioButton(mContext);
                rb.setText(children1.get(r).getName());
                // Radio ids equal list indices, so a listener's checkedId indexes children1
                // directly; the ids restart at 0 in every row, which works because each listener
                // only reads ids from its own group.
                rb.setId(r);
                rg.addView(rb);
            }
            name.setText(xuanxiangs.get(i).getName());
            // Checked before the listener is attached, so no listener fires for this default; its
            // answer comes from the put above and the sub-row keeps its layout visibility until
            // the user picks another choice.
            rg.check(0);

            LogUtil.e(rg.getCheckedRadioButtonId()+"=id");
            LogUtil.e(children1.get(rg.getCheckedRadioButtonId())+"=item");
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                // The key is the choice's parent name. For a group G with choices A and B, where B
                // has sub-options b1 and b2, jo starts as {G:A}; picking B gives {G:B}, shows the
                // sub-row, and the check(0) below adds {B:b1}.
                jo.put(children1.get(checkedId).getParent().getName(),children1.get(checkedId).getName());
                if (children1.get(checkedId).isHasChildren()) {
                    itemc.setVisibility(View.VISIBLE);
                    namec.setText(children1.get(checkedId).getName());
                    List<LoginModel.VueTreeNodesBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean> children2 = children1.get(checkedId).getChildren();
                    // Clears the previous choice's sub-options before adding the new ones, so ids
                    // again run from 0 to match children2.
                    rgc.removeAllViews();
                    for (int r = 0; r < children2.size(); r++) {
                        RadioButton rb = new RadioButton(mContext);
                        rb.setText(children2.get(r).getName());
                        rb.setId(r);
                        rgc.addView(rb);
                    }
                    // Attached before check(0), so the first sub-option is written to jo at once;
                    // a sub-answer from an earlier choice stays in jo under its own key.
                    rgc.setOnCheckedChangeListener((group1,checkedId1)->{
                        jo.put(children2.get(checkedId1).getParent().getName(),children2.get(checkedId1).getName());
                    });
                    rgc.check(0);
                } else {
                    itemc.setVisibility(View.GONE);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DpUtil.dp2px(10);
            item.setLayoutParams(params);
            // Rows are appended in group order under the static form fields.
            list.addView(item);
        }
        // Deleting only clears the stored path and hides the row; the file itself is left in
        // place.
        shanchu_shipin.setOnClickListener((view) -> {
            DialogUitl.showSimpleDialog(mContext, "确认删除视频？", () -> {
                shipinpath = "";
                shipin.setVisibility(View.GONE);
            });
        });
        // The button is hidden here, but its listener is still set in case it is shown.
        changyong.setVisibility(View.GONE);
        changyong.setOnClickListener(view->{
            // With no preset descriptions, the fixed text "一切正常" is filled in directly.
            if (childrenBeans.size()==0){
                miaoshu.setText("一切正常");
            }else {
                String[] ss = new String[childrenBeans.size()];
                for (int i=0;i<childrenBeans.size();i++){
                    ss[i] = childrenBeans.get(i).getName();
                }
                DialogUitl.showStringArrayDialog(mContext, ss, (text, posi) ->{
                    miaoshu.setText(text);
                });
            }
        });
        shanchu_yinpin.setOnClickListener((view) -> {
            DialogUitl.showSimpleDialog(mContext, "确认删除音频？", () -> {
                luyinpath = "";
                yinpin.setVisibility(View.GONE);
            });
        });
        paishe.setOnClickListener((view) -> {
            // Passes this activity's class to the recorder; when a new intent reaches this
            // activity, initIntentData reads its video_uri extra.
            ShiPingUtils.startRecording(this, ZhengchangSBActivity.class);
        });
        // A no-op until a recording completes; onComplete replaces it with a playback listener.
        yinpin.setOnClickListener(view->{});
        confirm.setOnClickListener(view -> {
            // type is only ever "0" or "1" (see main), so this guard holds for both launch paths.
            if ("1".equals(type) || "0".equals(type)) {
                // At this point files holds only photos, so a report needs at least one photo or a
                // description; audio or video alone is not enough.
                if (files.size() < 1 && StringUtils.isEmpty(miaoshu.getText().toString())) {
                    ToastUtil.show("异常上报需要描述详情！");
                    return;
                }
                // The loading dialog is dismissed only after finishOK, whether or not saving
                // succeeded.
                DialogUitl.showLoadingDialog(mContext, "正在保存异常信息，请稍候！");
                try {
                    // Audio and video join files only now, so the photo index offset used by
                    // editnow is never disturbed while the form is open.
                    if (!StringUtils.isEmpty(luyinpath)) {
                        files.add(new File(luyinpath));
                    }

                    if (!StringUtils.isEmpty(shipinpath)) {
                        files.add(new File(shipinpath));
                    }
                    // Only these two categories have extra input sections; their keys carry the
                    // category text as a prefix so they do not collide with the radio answers in
                    // jo.
                    switch (category){
                        case "动物信息":
                            jo.put("动物信息动物名称",dw_name.getText().toString());
                            jo.put("动物信息成体数量",dw_ctsl.getText().toString());
                            jo.put("动物信息亚成体数量",dw_yctsl.getText().toString());
                            jo.put("动物信息幼体数量",dw_ytsl.getText().toString());
                            jo.put("动物信息不清楚数量",dw_bqcsl.getText().toString());
                            jo.put("动物信息痕迹数量",dw_hjsl.getText().toString());
                            break;
                        case "植物信息":
                            jo.put("植物信息植物名称",zw_name.getText().toString());
                            jo.put("植物信息植物数量",zw_sl.getText().toString());
                            break;
                    }
                    List<String> strings = new ArrayList<>();
                    JSONObject object = new JSONObject();
                    // The same switch id appears in the storage key below, so each report is filed
                    // under the list of the switch that was current when it was saved.
                    object.put("uuid", MyApplication.getkaiguan().getId());
                    // jo is stored as a JSON string nested inside the report, not as a nested
                    // object.
                    object.put("datas",jo.toJSONString());
                    object.put("longitude",lon);
                    object.put("latitude",lat);
                    if (MyApplication.getLoginUser()!=null && MyApplication.getLoginUser().getUserinfo()!=null &&
                            MyApplication.getLoginUser().getUserinfo().getAreaCode()!=null){
                        object.put("area_code", MyApplication.getLoginUser().getUserinfo().getAreaCode());
                    }
                    object.put("content", miaoshu.getText().toString());
                    // Cannot throw here because type was just checked to be "0" or "1".
                    object.put("type", Integer.parseInt(type));
                    object.put("Category",category);
                    if (MyApplication.getLoginUser()!=null && MyApplication.getLoginUser().getUserinfo()!=null &&
                            MyApplication.getLoginUser().getUserinfo().getId()!=null){
                        object.put("forester_id", MyApplication.getLoginUser().getUserinfo().getId());
                    }
                    object.put("accuracy",jd);
                    object.put("altitude",hb);
                    object.put("speed",sd);
                    object.put("bearing",br);
                    object.put("locationtype",lx);
                    object.put("address",dz);
                    object.put("location_time",time);
                    // Saving time, kept separate from location_time, which came with the location
                    // extras.
                    object.put("reported_time", DateFormatUtil.getCurTimeString(System.currentTimeMillis()));
                    object.put("gps_accuracy_status", gas);
                    for (int i = 0; i < files.size(); i++) {
                        strings.add(files.get(i).getAbsolutePath());
                    }
                    // Only absolute paths are saved, so the files must still exist on disk when
                    // the offline list is later read.
                    object.put("files",JSON.toJSONString(strings));
                    // append the report to the offline list stored per switch id
                    JSONArray array;
                    // Read-modify-write of the stored list: an empty value starts a new array; a
                    // stored list of one report becomes a list of two after the add and save.
                    if (StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("offlinelist"+MyApplication.getkaiguan().getId()))){
                        array = new JSONArray();
                    }else{
                        array = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist"+MyApplication.getkaiguan().getId()));
                    }
                    array.add(object);
                    SharedPreferencesUtil.getInstance().saveValue("offlinelist"+MyApplication.getkaiguan().getId(),JSON.toJSONString(array));
                    ToastUtil.show("异常信息保存成功！");
                }catch (Exception e){
                    ToastUtil.show("异常信息保存出错，错误信息为："+e.getMessage());
                }
                // Runs on success and on failure, so the form is always closed after confirm
                // passes validation.
                finishOK();
                DialogUitl.disMiss();
            }
        });
        luzhi.setOnClickListener((view) -> {
            int judgeResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int judgeResult2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            // Both permissions must be granted; otherwise they are requested and recording does
            // not start in this tap.
            if (judgeResult1 == PackageManager.PERMISSION_GRANTED && judgeResult2 == PackageManager.PERMISSION_GRANTED) {
                // The listener is set right after start, and onComplete stores the resulting path.
                instance.start(mContext);
                instance.setListener(new RecordListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onComplete(String path, long time) {
                        // An empty path leaves any earlier recording in luyinpath, but the audio
                        // row is still shown.
                        if (!TextUtils.isEmpty(path)) {
                            luyinpath = path;
                        }
                        fujianliebiao.setVisibility(View.VISIBLE);
                        yinpin.setVisibility(View.VISIBLE);
                        // Plays the path from this recording, not luyinpath, and offers a dialog
                        // to stop playback.
                        yinpin.setOnClickListener(view -> {
                            instance.startPlay(path);
                            DialogUitl.showSimpleDialog(mContext, "正在播放音频，是否暂停？", () -> {
                                instance.stopPlay();
                            });
                        });
                    }
                });
            } else {
                // Recording starts only on a later tap once both permissions are granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_RECORD_AUDIO);
            }
        });
    }
    /**
     * Closes every YichangSBActivity in the application's activity list, then this one, so after
     * saving the user returns past both screens.
     */
    void finishOK(){
        for (Activity a:MyApplication.sInstance.getActivityList()){
            if (a instanceof YichangSBActivity){
                a.finish();
            }
        }
        finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.e("new intent");
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData();
    }

    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                runOnUiThread(() -> {
                    LogUtil.e("wifi网络已连接");
                    isNet = true;
                });
                break;
            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                runOnUiThread(() -> {
                    LogUtil.e("移动网络已连接");
                    isNet = true;
                });
                break;
            case NONE:
                Log.e("network>>>", "无网络");
                runOnUiThread(() -> {
                    LogUtil.e("无网络");
                    isNet = false;
                });
                break;
        }
    }
    /**
     * shipinpath always takes the video_uri extra's value, so a new intent without it replaces the
     * previous video path with null while the video row stays as it was.
     */
    void initIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra("video_uri");
            shipinpath = intent.getStringExtra("video_uri");
            String screenshot = intent.getStringExtra("video_screenshot");
            if (!TextUtils.isEmpty(path)) {
                // The screenshot extra is removed once a video path is present.
                intent.removeExtra("video_screenshot");
                fujianliebiao.setVisibility(View.VISIBLE);
                shipin.setVisibility(View.VISIBLE);
                shipin.setOnClickListener(view -> {
                    ShiPingUtils.startVideoPlayerActivity(this, path);
                });
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads availability on each resume, since changes while paused may not have reached
        // network().
        isNet = NetworkUtils.isAvailable();
    }

    @Override
    public void onUpClick() {
        // Opens the camera through the headless fragment; the photo comes back through the
        // callback set in main.
        imgFragment.forwardCamera();
    }

    @Override
    public void editnow(String id) {

    }

    @Override
    public void editnow(int position) {
        DialogUitl.showStringArrayDialog(this, new String[]{"删除"}, (text, posi) -> {
            if (imgFragment != null) {
                data.remove(position);
                files.remove(position - 1);
                adapter.setData(data);
            }
        });
    }

    /**
     * Returns the children of the first node whose orderId equals parentId, or a new empty list
     * when none matches; every node needs a non-null orderId for the equals call.
     */
    private List<LoginModel.VueTreeNodesBean.ChildrenBeanXX>getXuanxiangs(List<LoginModel.VueTreeNodesBean> nodes, String parentId){
        List<LoginModel.VueTreeNodesBean.ChildrenBeanXX>beans = new ArrayList<>();
        for (int i=0;i<nodes.size();i++){
            if (nodes.get(i).getOrderId().equals(parentId)){
                beans = nodes.get(i).getChildren();
                break;
            }
        }
        return beans;
    }
}
