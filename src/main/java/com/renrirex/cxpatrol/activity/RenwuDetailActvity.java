/*
 * Shows one task, parsed with fastjson from the "bean" intent extra into a MissionBean, and offers
 * an action button chosen by the "type" extra. main fills the text views and the status label,
 * links the location text to QiujiuMapActivity and starts one download per attachment. Each
 * download thread adds its file to the shared list files and runs fileRunnable. fileRunnable uses
 * checkGo to wait until every attachment has a file, then adds one tappable row per file that
 * opens through openOrShareFile. files must exist before the first download finishes, so main
 * creates it before the download loop.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.GeomBean;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DownloadUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class RenwuDetailActvity extends LcsActivity {
    /**
     * Copied from the "type" int extra in main; it is 0 when the extra is absent.
     */
    int type = 0;
    @BindView(R.id.title)
    TextView tilte_tv;
    @BindView(R.id.type)
    TextView type_tv;
    @BindView(R.id.zhixingren)
    TextView zhixingren_tv;
    @BindView(R.id.sriqi)
    TextView sriqi_tv;
    @BindView(R.id.eriqi)
    TextView eriqi_tv;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.file_list)
    LinearLayout file_list;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.zhuangtai)
    TextView zhuangtai;
    /**
     * Parsed once in main; the views, checkGo and every click handler read this same object.
     */
    MissionBean bean;
    /**
     * Holds downloaded attachments in the order the downloads finish, not in the order of the
     * attachment list.
     */
    List<File> files;
    /**
     * Run after each successful download, but rows are added only once every attachment has a
     * file, so they are added all at once; if any download fails the list is never shown.
     */
    Runnable fileRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkGo()) {
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.file_item, null);
                    TextView textView = view.findViewById(R.id.name);
                    textView.setText(file.getName());
                    // Each row captures its own file, so a tap opens the file named on that row.
                    view.setOnClickListener(view1 -> {
                        openOrShareFile(file);
                    });
                    file_list.addView(view);
                }
            }
        }
    };

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // Same read report as the map screen: it is skipped when msg_id is 0 or absent, and the
        // callback only logs.
        if (getIntent().getLongExtra("msg_id", 0) != 0) {
            HttpUtil.read_xiaoxi(getIntent().getLongExtra("msg_id", 0) + "", new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String zhengtao) throws JSONException {
                    LogUtil.e("阅读成功" + getIntent().getLongExtra("msg_id", 0));
                }
            });
        }
        String bs = getIntent().getStringExtra("bean");
        LogUtil.e("bs",bs);
        // Every later step reads bean, so the extra must hold a MissionBean as JSON.
        bean = JSON.parseObject(bs, MissionBean.class);
        type = getIntent().getIntExtra("type", 0);
        LogUtil.e("type", type + "");
        // type 0 offers publish (issueStatus 0 with status 0) or terminate (issueStatus 1 with
        // status 1) and hides the button otherwise. type 1 offers execute only for status 1 with a
        // task point. Any other type leaves the button as laid out.
        if (type == 0) {
            if (bean.getIssueStatus() == 0) {
                if (bean.getStatus() == 0) {
                    confirm.setText("发布任务");
                    confirm.setOnClickListener(view -> {
                        // Publishes by id; only a successful reply shows the toast and closes the
                        // screen.
                        HttpUtil.fabu_renwu(bean.getId(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String zhengtao) throws JSONException {
                                ToastUtil.show("发布成功");
                                finish();
                            }
                        });
                    });
                } else {
                    confirm.setVisibility(View.GONE);
                }
            } else if (bean.getIssueStatus() == 1) {
                if (bean.getStatus() == 1) {
                    confirm.setText("终止任务");
                    confirm.setOnClickListener(view -> {
                        // Terminates by id; on success the screen closes, as in the publish
                        // branch.
                        HttpUtil.zhongzhi_renwu(bean.getId(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String zhengtao) throws JSONException {
                                ToastUtil.show("终止任务");
                                finish();
                            }
                        });
                    });
                } else {
                    confirm.setVisibility(View.GONE);
                }
            } else {
                confirm.setVisibility(View.GONE);
            }
        }else if (type == 1){
            if (bean.getStatus() == 1 && bean.getPointList().size() > 0) {
                confirm.setText("执行任务");
                confirm.setOnClickListener(view -> {
                    // Hands the first point's proportion as "wkt" and the task id to
                    // ZhixingRWActivity; this screen stays open.
                    Intent intent = new Intent(mContext, ZhixingRWActivity.class);
                    // Reads the first point, which the button is offered only with.
                    intent.putExtra("wkt",bean.getPointList().get(0).getProportion());
                    intent.putExtra("id",bean.getId());
                    startActivity(intent);
                });
            } else {
                confirm.setVisibility(View.GONE);
            }
        }
            // Status 1 keeps the layout's text colour; other values leave the label unset.
            switch (bean.getStatus()) {
                case 0:
                    zhuangtai.setText("未接收");
                    zhuangtai.setTextColor(Color.BLUE);
                    break;
                case 1:
                    zhuangtai.setText("进行中");
                    break;
                case 2:
                    zhuangtai.setText("已完成");
                    zhuangtai.setTextColor(Color.GREEN);
                    break;
                case 3:
                    zhuangtai.setText("已终止");
                    zhuangtai.setTextColor(Color.RED);
                    break;
                case 4:
                    zhuangtai.setText("未完成");
                    zhuangtai.setTextColor(Color.RED);
                    break;
            }
            // Created before the download loop below, because each successful download appends to
            // it and checkGo compares its size.
            files = new ArrayList<>();
            tilte_tv.setText(bean.getTitle());
            // 2 is shown as daily and 1 as temporary; any other value keeps the layout's text.
            if (bean.getTaskType() == 2) {
                type_tv.setText("日常任务");
            } else if (bean.getTaskType() == 1) {
                type_tv.setText("临时任务");
            }
            zhixingren_tv.setText(bean.getTaskExecutors());
            sriqi_tv.setText(bean.getTaskStartDate());
            eriqi_tv.setText(bean.getTaskEndDate());
            // Joins the two times with " - ", e.g. 08:00 and 17:00 give "08:00 - 17:00".
            time.setText(bean.getTaskStartTime() + " - " + bean.getTaskEndTime());
            content.setText(bean.getContent());
            // Without a point the location text gets no click handler, so tapping it does nothing.
            if (bean.getPointList().size() > 0) {
                location.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, QiujiuMapActivity.class);
                    GeomBean geomBean = JSON.parseObject(bean.getPointList().get(0).getGeom(), GeomBean.class);
                    // Splits the coordinates text at its first comma, so "30.5,120.1" sends "30.5"
                    // as lat and "120.1" as lon, both as strings.
                    String lat = geomBean.getCoordinates().substring(0, geomBean.getCoordinates().indexOf(","));
                    String lon = geomBean.getCoordinates().substring(geomBean.getCoordinates().indexOf(",") + 1, geomBean.getCoordinates().length());
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    // Because lat and lon are strings, QiujiuMapActivity takes its string-parsing
                    // branch, and the empty cate gives its default icon and title.
                    intent.putExtra("cate", "");
                    startActivity(intent);
                });
            }
            // Starts one thread per attachment; with no attachments no thread starts and
            // fileRunnable never runs, so no rows appear.
            List<MissionBean.FattachmentListBean> fattachmentListBeans = bean.getFattachmentList();
            for (int i = 0; i < fattachmentListBeans.size(); i++) {
                downloadFile(fattachmentListBeans.get(i).getFileName(), fattachmentListBeans.get(i).getFilePath());
            }
            setTitle("任务详情");
        }
        /**
         * True once every attachment has a downloaded file: with three attachments it is false
         * after the first two successes and true after the third.
         */
        boolean checkGo() {
        return files.size() == bean.getFattachmentList().size();
    }

    /**
     * Each call starts its own thread, so downloads overlap; each thread first waits three
     * seconds, then hands the request to DownloadUtil.
     */
    void downloadFile(String name, String path) {
        new Thread() {
            @Override
            public void run() {
                // wait requires holding the monitor of the object it is called on, here the Thread
                // itself, or it throws IllegalMonitorStateException.
                synchronized (this) {
                    try {
                        wait(3000);// 线程休眠3秒
                        DownloadUtil.get().download("http://" + path, Environment.getExternalStorageDirectory().getAbsolutePath(), baseFileName(name), new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                files.add(file);
                                LogUtil.e((file.length()) + "b");
                                // The listener runs on the main thread, so fileRunnable runs at
                                // once and only the last download sees every file.
                                fileRunnable.run();
                            }
                            @Override
                            public void onDownloading(int progress) {
                                LogUtil.e("下载中" + progress);
                            }
                            @Override
                            public void onDownloadFailed(Exception e) {
                                ToastUtil.show("文件下载失败，" + e.getMessage());
                                LogUtil.e(e.getMessage());
                                e.printStackTrace();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }



    /**
     * Turns backslashes into slashes and keeps only the last path segment, so both docs\a.pdf and
     * docs/a.pdf give a.pdf; null stays null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }

    /**
     * Opens a downloaded file in another app through ACTION_VIEW and reports each failure as a
     * toast instead of throwing.
     */
    private void openOrShareFile(File filePath) {
        try {
            if (filePath == null || !filePath.exists()) {
                ToastUtil.show("文件不存在");
                return;
            }
            // Files whose type from FileUtils.getFileType equals ".key" are refused before any
            // intent is built.
            if (TextUtils.equals(FileUtils.getFileType(filePath.getName()), ".key")) {
                ToastUtil.show("此文件类型不支持打开");
                return;
            }
            LogUtil.e("-------------->file path:" + filePath.getAbsolutePath());
            Intent openFileIntent = new Intent();
            openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openFileIntent.setAction(Intent.ACTION_VIEW);
            // Guessed from the extension only; an unknown extension gives null, and the intent
            // then carries no type.
            String mimeType = URLConnection.guessContentTypeFromName(filePath.getName());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "androidx.multidex.fileprovider", filePath);
            } else {
                uri = Uri.fromFile(filePath);
            }
            LogUtil.e("-------------->open uri:" + uri);
            // Grants the receiving app access to the content URI, which it could not open
            // otherwise.
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openFileIntent.setDataAndType(uri, mimeType);
            try {
                startActivity(openFileIntent);
            } catch (Exception e) {
                ToastUtil.show(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("外部打开文件失败" + e.getMessage());
        }
    }

    /**
     * Asks MediaMetadataRetriever for the MIME type at url; a null url or a failing setDataSource
     * gives "text/plain", and a source without that metadata gives null.
     */
    public static String getMimeType(String url) {
         MediaMetadataRetriever mmr = new MediaMetadataRetriever();
         String mimeType = "text/plain";
         if (url != null) {
             try {
                 mmr.setDataSource(url);
                 mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
             } catch (RuntimeException ignored) {
             }
         }
         return mimeType;
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_renwu_detail;
    }
}
