/*
 * Builds a report entry from a description, a photo grid, an optional video and an optional audio
 * clip. On confirm it appends the entry as a JSON object to a JSON array stored through
 * SharedPreferencesUtil under HttpUtil.getUsername(). Photos come from a headless
 * ChooseImgFragment callback and audio from Recorder's listener. Video comes from the VIDEO_URI
 * intent extra, which initIntentData reads at start and again in onNewIntent. main restores the
 * last stored entry before calling initIntentData, so a restored video path goes through the same
 * display code as a new one.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.renrirex.cxpatrol.fragment.ChooseImgFragment;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.DpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.RecordListener;
import com.renrirex.cxpatrol.utils.Recorder;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ShiPingUtils;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects a description, photos, a video and an audio clip, then appends them as one entry to the
 * list saved locally under the current username; the last entry comes back when it opens again.
 */
public class LXZhengchangSBActivity extends LcsActivity implements PingjiaIMGAdapter.OnAddIMGClickListner {

    @BindView(R.id.img_list)
    RecyclerView img_list;
    @BindView(R.id.paishe)
    TextView paishe;
    @BindView(R.id.luzhiyuyin)
    TextView luzhi;
    @BindView(R.id.fujianliebiao)
    LinearLayout fujianliebiao;
    @BindView(R.id.shipinfujian)
    RelativeLayout shipin;
    @BindView(R.id.yinpinfujian)
    RelativeLayout yinpin;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.miaoshu_et)
    EditText miaoshu;
    PingjiaIMGAdapter adapter;
    /**
     * Starts with one fixed entry; photo paths are added after it, and confirm saves the whole
     * list, fixed entry included.
     */
    List<String> data;
    ChooseImgFragment imgFragment;
    /**
     * Request code used when asking for recording and storage permission.
     */
    public static int PERMISSION_RECORD_AUDIO = 1992;
    Recorder recorder;
    /**
     * Stays empty while no audio exists, and then confirm leaves "yinpin" out of the entry.
     */
    String luyinpath = "";
    /**
     * Taken from the VIDEO_URI extra, so it becomes null when the intent has no such extra.
     */
    String shipinpath = "";
    int editIndex = -1;
    int pingjiaIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhengchang_sb;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        data = new ArrayList<>();
        data.add("上传");
        recorder = Recorder.getInstance(this);
        adapter = new PingjiaIMGAdapter(this, data, this);
        imgFragment = new ChooseImgFragment();
        // Adds the canonical path of each chosen file; if resolving it throws IOException, the
        // photo is dropped and only the trace is printed.
        imgFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File path) {
                try {
                    LogUtil.e(path.getCanonicalPath());
                    data.add(path.getCanonicalPath());
                    adapter.setData(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Added with no container, so the fragment has no UI and only serves the camera and album
        // calls made in onUpClick.
        getSupportFragmentManager().beginTransaction().add(imgFragment, "ChooseImgFragment").commit();
        img_list.setLayoutManager(new GridLayoutManager(LXZhengchangSBActivity.this, 3));
        // Three columns with 10 dp spacing, including the outer edges.
        img_list.addItemDecoration(new GridSpacingItemDecoration(3, DpUtil.dp2px(10), true));
        img_list.setAdapter(adapter);
        paishe.setOnClickListener(l -> {
            ShiPingUtils.startRecording(this, LXZhengchangSBActivity.class);
        });
        // Does nothing until a recording exists; onComplete or the draft restore below replaces
        // this listener with playback.
        yinpin.setOnClickListener(l -> {

        });
        confirm.setOnClickListener(l -> {
            // Reads the stored array for this user; a null parse (nothing stored) starts a new
            // array. Example: one saved entry plus this press gives two.
            JSONArray array = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue(HttpUtil.getUsername()));
            if (array == null) {
                array = new JSONArray();
            }
            JSONObject bean = new JSONObject();
            bean.put("miaoshu", miaoshu.getText().toString());
            // Sends data through JSON to store the photo list as a JSONArray of strings.
            bean.put("xiangce", JSONArray.parseArray(JSON.toJSONString(data)));
            if (!StringUtils.isEmpty(shipinpath)) {
                bean.put("shipin", shipinpath);
            }
            if (!StringUtils.isEmpty(luyinpath)) {
                bean.put("yinpin", luyinpath);
            }
            array.add(bean);
            // Writes the whole array back. The screen stays open, so each further press appends
            // another copy of the current entry.
            SharedPreferencesUtil.getInstance().saveValue(HttpUtil.getUsername(), array.toJSONString());
        });
        luzhi.setOnClickListener(l -> {
            // Both permissions are needed. If either is missing, both are requested and nothing is
            // recorded, so the user has to tap again after granting.
            int writePermiss = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int audioPermiss = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            if (writePermiss == PackageManager.PERMISSION_GRANTED && audioPermiss == PackageManager.PERMISSION_GRANTED) {
                // Each tap starts a recording and sets a new listener, which replaces the previous
                // one.
                recorder.start(mContext);
                recorder.setListener(new RecordListener() {
                    @Override
                    public void onComplete(String path, long time) {
                        // An empty path keeps the earlier luyinpath, which the playback click below
                        // plays.
                        if (!TextUtils.isEmpty(path)) {
                            luyinpath = path;
                        }
                        // Shows the attachment area and the audio row, which are hidden until some
                        // attachment exists.
                        fujianliebiao.setVisibility(View.VISIBLE);
                        yinpin.setVisibility(View.VISIBLE);
                        yinpin.setOnClickListener(l2 -> {
                            recorder.startPlay(luyinpath);
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                ActivityCompat.requestPermissions(LXZhengchangSBActivity.this, new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSION_RECORD_AUDIO);
            }
        });
        // The last kept draft comes back when the screen opens again; a video it holds is shown as
        // one handed back by the recorder.
        JSONArray drafts = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue(HttpUtil.getUsername()));
        // Nothing is restored when no array is stored or the array is empty.
        if (drafts != null && !drafts.isEmpty()) {
            // Takes the newest entry: with three stored entries, index 2.
            JSONObject draft = drafts.getJSONObject(drafts.size() - 1);
            miaoshu.setText(draft.getString("miaoshu"));
            // The saved photo list already holds the fixed first entry, so clearing first keeps it
            // from appearing twice.
            data.clear();
            data.addAll(draft.getJSONArray("xiangce").toJavaList(String.class));
            adapter.setData(data);
            // A video path that came with the intent takes priority over the draft's saved one.
            if (draft.containsKey("shipin") && !getIntent().hasExtra(VIDEO_URI)) {
                getIntent().putExtra(VIDEO_URI, draft.getString("shipin"));
            }
            if (draft.containsKey("yinpin")) {
                luyinpath = draft.getString("yinpin");
                fujianliebiao.setVisibility(View.VISIBLE);
                yinpin.setVisibility(View.VISIBLE);
                yinpin.setOnClickListener(l2 -> recorder.startPlay(luyinpath));
            }
        }
        // Runs last so that a restored video path gets the video row and its player.
        initIntentData();
    }


    //拍摄视频的参数
    public static final String VIDEO_URI = "video_uri";

    /**
     * Runs when a new intent reaches this activity while it already exists, and shows the new
     * video without creating the screen again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.e("new intent");
        ToastUtil.show("new intent");
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the old intent, and initIntentData would
        // read the old extras.
        setIntent(intent);
        initIntentData();
    }

    void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(VIDEO_URI);
            shipinpath = intent.getStringExtra(VIDEO_URI);
            intent.getStringExtra("video_screenshot");
            // Shows the video row only for a non-empty path; the click plays the captured url.
            if (!TextUtils.isEmpty(url)) {
                intent.removeExtra("video_screenshot");
                fujianliebiao.setVisibility(View.VISIBLE);
                shipin.setVisibility(View.VISIBLE);
                shipin.setOnClickListener(l1 -> {
                    ShiPingUtils.startVideoPlayerActivity(this, url);
                });
            }
        }
    }


    @Override
    public void onUpClick() {
        // The dialog offers one option, at index 0, which opens the camera.
        DialogUitl.showStringArrayDialog(this, new String[]{"相机"}, (item, which) -> {
            if (imgFragment != null) {
                if (which == 0) {
                    imgFragment.forwardCamera();
                } else {
                    imgFragment.forwardAlumb();
                }
            }
        });
    }

    @Override
    public void editnow(String info) {

    }

    @Override
    public void editnow(int position) {
        // Uses position directly as an index into data, so the adapter's positions must line up
        // with data, fixed entry included.
        DialogUitl.showStringArrayDialog(this, new String[]{"删除"}, (item, which) -> {
            if (imgFragment != null) {
                data.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
    }
}
