/*
 * Shows the report records of one patrol in a pull-to-refresh list, built either from a JSON array
 * kept in local preferences (offline mode) or from the server for the logged-in user. The
 * constructor inflates the layout, binds an adapter to an empty list and calls initData, which
 * wires the list and the refresh listener and then starts a refresh at once. Both refresh branches
 * end in setData, which switches between the empty-state view and the list and hands the records
 * to the adapter. The filter fields are only written by setData and passed back to it on each
 * refresh.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.ShangbaoAdapter;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.RecycleViewDivider;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShangbaoPager extends PageStyleFragment {


    RelativeLayout root;
    RecyclerView  listview;
    int index;
    Context context;
    boolean isOffLine = false;
    NextPageCallback callback;
    TextView none_view;
    SmartRefreshLayout shuaxin_layout;

    ShangbaoAdapter adapter;
    List<ShangbaoBean.RecordsBean> data;
    /**
     * Filter values stored by setData; each refresh passes them back unchanged.
     */
    String start;
    String end;
    String area;
    String cate;
    String id;
    public int page;
    String patrolId;

    /**
     * Used for offline display; the key read on refresh depends on patrolId.
     */
    public ShangbaoPager(Context context, int index, boolean isOffLine, String patrolId) {
        super(context);
        this.index = index;
        this.context = context;
        // isOffLine and patrolId are set before initView, so the refresh that initView starts
        // reads the right mode and key.
        this.isOffLine = isOffLine;
        this.patrolId = patrolId;
        initView();
    }

    /**
     * Here isOffLine stays false and patrolId null, so every refresh takes the server branch with
     * a null patrolId.
     */
    public ShangbaoPager(Context context, int index) {
        super(context);
        this.index = index;
        this.context = context;
        initView();
    }

    public String getCate() {
        return cate;
    }


    public void setCate(String cate) {
        this.cate = cate;
    }

    @Override
    public String Title() {
        return "上报信息";
    }

    @Override
    protected void initView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.mission_fragment, this);
        // The adapter starts on this empty list; setData later replaces both this field and the
        // adapter's data.
        data = new ArrayList<>();
        adapter = new ShangbaoAdapter(getContext(), data);

        shuaxin_layout = findViewById(R.id.shuaxin_layout);
        listview = findViewById(R.id.listview);
        root = findViewById(R.id.root);
        none_view = findViewById(R.id.none_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listview.setLayoutManager(layoutManager);
        initData();

    }

    @Override
    public void initData() {


        listview.setAdapter(adapter);
        // Adds one divider per call; initData runs once, from initView.
        listview.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.VERTICAL));

        shuaxin_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                if (isOffLine) {
                    data.clear();
                    // The offline load below runs synchronously, so the spinner can stop first.
                    refreshLayout.finishRefresh();
                    // Records are stored per patrol: patrolId "42" reads the key "offlinelist42".
                    String value = SharedPreferencesUtil.getInstance().getValue("offlinelist" + patrolId);
                    // With no stored value the list stays cleared and is shown so by setData().
                    if (!StringUtils.isEmpty(value)) {
                        JSONArray errlist = JSON.parseArray(value);
                        for (int i = 0; i < errlist.size(); i++) {
                            JSONObject jsonObject = errlist.getJSONObject(i);
                            ShangbaoBean.RecordsBean bean = new ShangbaoBean.RecordsBean();
                            bean.setCategory(jsonObject.getString("Category"));
                            bean.setAccuracy(jsonObject.getDouble("accuracy"));
                            bean.setAddress(jsonObject.getString("address"));
                            bean.setAltitude(jsonObject.getDouble("altitude"));
                            bean.setBearing(jsonObject.getDouble("bearing"));
                            bean.setContent(jsonObject.getString("content"));
                            bean.setDatas(jsonObject.getString("datas"));
                            bean.setGpsAccuracyStatus(jsonObject.getInteger("gps_accuracy_status"));
                            bean.setLatitude(jsonObject.getDouble("latitude"));
                            bean.setLocationTime(jsonObject.getString("location_time"));
                            bean.setLocationtype(jsonObject.getInteger("locationtype"));
                            bean.setLongitude(jsonObject.getDouble("longitude"));

                            bean.setPatrolType(jsonObject.getInteger("type"));
                            // The real name comes from the current login user, not from the stored
                            // record, and stays unset with no user.
                            if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                bean.setRealname(MyApplication.getLoginUser().getUserinfo().getRealname());
                            }
                            // Offline records get a blank disposal situation.
                            bean.setDisposalSituation("");
                            bean.setRemark(jsonObject.getString("remark"));
                            bean.setIsOffLine(true);
                            //对应文件
                            List<String> paths = JSON.parseArray(jsonObject.getString("files"), String.class);
                            ArrayList<ShangbaoBean.RecordsBean.ChildrenPicBean> picBeans = new ArrayList<>();
                            ArrayList<ShangbaoBean.RecordsBean.ChildrenAudioBean> audioBeans = new ArrayList<>();
                            ArrayList<ShangbaoBean.RecordsBean.ChildrenVideoBean> videoBeans = new ArrayList<>();
                            for (int f = 0; f < paths.size(); f++) {
                                // Sorting is by case-sensitive suffix: "a.jpg" becomes a picture,
                                // "b.mp4" a video, "c.aac" audio, while "d.JPG" or "e.jpeg"
                                // matches no branch and is dropped.
                                if (paths.get(f).endsWith("png") || paths.get(f).endsWith("jpg")) {
                                    //图片
                                    ShangbaoBean.RecordsBean.ChildrenPicBean picBean = new ShangbaoBean.RecordsBean.ChildrenPicBean();
                                    picBean.setFilePath(paths.get(f));
                                    picBeans.add(picBean);

                                } else if (paths.get(f).endsWith("mp4")) {
                                    //视屏
                                    ShangbaoBean.RecordsBean.ChildrenVideoBean videoBean = new ShangbaoBean.RecordsBean.ChildrenVideoBean();
                                    videoBean.setFilePath(paths.get(f));
                                    videoBeans.add(videoBean);
                                } else if (paths.get(f).endsWith("aac")) {
                                    //语音
                                    ShangbaoBean.RecordsBean.ChildrenAudioBean audioBean = new ShangbaoBean.RecordsBean.ChildrenAudioBean();
                                    audioBean.setFilePath(paths.get(f));
                                    audioBeans.add(audioBean);
                                }
                            }
                            // All three lists are set on each record, empty ones included.
                            bean.setChildrenPic(picBeans);
                            bean.setChildrenAudio(audioBeans);
                            bean.setChildrenVideo(videoBeans);
                            data.add(bean);
                        }
                    }
                    // The stored filter fields are passed back so a refresh leaves them as they
                    // were.
                    setData(data, end, start, area, cate, id);


                } else {
                    // The server branch needs a logged-in user with user info; without one it only
                    // stops the spinner and the shown list stays as it was.
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {

                        // The request is keyed by the user's id and the patrolId.
                        HttpUtil.getReportListForPatrolId(MyApplication.getLoginUser().getUserinfo().getId(), patrolId, new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String message, String result) throws JSONException {
                                refreshLayout.finishRefresh();
                                // The parsed result replaces the data field with a new list, which
                                // setData then shows.
                                data = JSON.parseArray(result, ShangbaoBean.RecordsBean.class);
                                setData(data, end, start, area, cate, id);
                            }
                        });
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }

            }
        });

        // Starts a refresh through the listener above, so the first load happens without a pull
        // gesture.
        shuaxin_layout.autoRefresh();


    }

    @Override
    public void initda() {


    }

    /**
     * Does nothing while adapter is null, that is before initView has created it; data must be
     * non-null because its size is read.
     */
    public void setData(List<ShangbaoBean.RecordsBean> data, String end, String start, String area, String cate, String id) {
        this.end = end;
        this.start = start;
        this.area = area;
        this.cate = cate;
        this.id = id;
        if (adapter != null) {
            // An empty list hides the list and shows none_view instead.
            if (data.size() == 0) {
                none_view.setVisibility(VISIBLE);
                listview.setVisibility(GONE);
            } else {
                listview.setVisibility(VISIBLE);
                none_view.setVisibility(GONE);
            }
            this.data = data;
            adapter.setData(data);
        }

    }


    /**
     * Callback that receives a page number.
     */
    public interface NextPageCallback {
        public void nextCallBack(int page);
    }
}
