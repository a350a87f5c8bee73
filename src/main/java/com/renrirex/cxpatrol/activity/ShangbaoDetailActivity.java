/*
 * Shows one patrol report that arrives as JSON under the "data" extra: its type, time, address,
 * remark, extra key-value fields, pictures, first video, first audio clip and a map link. A report
 * that already has a disposal note, or is offline, shows that note. Any other report gets a reply
 * panel where the user submits a disposal text, after which the screen closes. Media paths of
 * offline reports are used as they are, while other paths get the server base prefixed.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.IMGAdapter;
import com.renrirex.cxpatrol.adapter.PinglunAdapter;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.ItemDecoration;
import com.renrirex.cxpatrol.utils.ItemDecorationVertical;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.MediaPlayerUtils;
import com.renrirex.cxpatrol.utils.ShiPingUtils;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Set;

public class ShangbaoDetailActivity extends LcsActivity implements IMGAdapter.OnclickIMGClickListner {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.shipin)
    TextView shipin;
    @BindView(R.id.yinpin)
    TextView yinpin;
    @BindView(R.id.image_list)
    RecyclerView img_list;
    IMGAdapter imgadapter;
    @BindView(R.id.pinglun_list)
    RecyclerView pinglun_list;
    PinglunAdapter pinglunAdapter;
    @BindView(R.id.fenge)
    TextView fenge;
    @BindView(R.id.list)
    LinearLayout list;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.chulitv)
    TextView chuli_tv;
    @BindView(R.id.pl_layout)
    RelativeLayout pl_layout;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * The report being shown, parsed once in main and read by every click handler below.
     */
    ShangbaoBean.RecordsBean bean;
    @BindView(R.id.none_view)
    TextView none_view;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shangbao_detail;
    }

    /**
     * Empty body: the base class's up hook is overridden to do nothing on this screen.
     */
    @Override
    public void onUpClick() {
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("上报详情");
        LogUtil.e(getIntent().getStringExtra("data"));
        // The report is parsed before any view is filled, and every label below reads from this
        // bean.
        bean = JSON.parseObject(getIntent().getStringExtra("data"), ShangbaoBean.RecordsBean.class);
        LogUtil.e(JSON.toJSONString(bean));
        name.setText("上报人  ：　"+bean.getRealname());
        // Maps patrolType 1 to 4 to their own labels; any other value, such as 0 or 5, falls
        // through to the last label.
        String types = bean.getPatrolType() == 1 ? "干扰信息" :
                (bean.getPatrolType() == 2) ? "动植物信息" :
                        ((bean.getPatrolType() == 3 )? "植物信息" :
                                ( (bean.getPatrolType() == 4 )? "火险隐患" :
                                                  "正常"
                                )
                        );
        type.setText("上报类型："+types);
        time.setText("上报时间："+DateFormatUtil.getClientTimeString(bean.getLocationTime()));
        // A null address shows the fallback text instead of the prefix followed by "null".
        if (bean.getAddress()!=null){
            address.setText("上报地址："+bean.getAddress());
        }else{
            address.setText("无地址");
        }
        content.setText(bean.getRemark());

        // The reply panel is hidden when a disposal note exists or the report is offline, so
        // offline reports are never answered here. In that case the note text shows whatever note
        // the report has, possibly none.
        if (!StringUtils.isEmpty(bean.getDisposalSituation())||bean.getIsOffLine()){
            chuli_tv.setText(bean.getDisposalSituation());
            pl_layout.setVisibility(View.GONE);
        }else{
            pl_layout.setVisibility(View.VISIBLE);
        }
        // datas is a JSON object string, and each key becomes a row with the key and a colon, with
        // the value rendered as a string. For example, {"area":"north"} gives one row, "area:"
        // beside "north". A null parse result adds no rows.
        if (bean.getDatas()!=null){
            JSONObject object=JSON.parseObject(bean.getDatas());
            if (object!=null){
                Set<String> data_set=object.keySet();
                for (String key:data_set){
                    View view1= LayoutInflater.from(mContext).inflate(R.layout.detail_item_layout,null);
                    TextView item_name=view1.findViewById(R.id.name);
                    TextView item_text=view1.findViewById(R.id.text);
                    item_name.setText(key+":");
                    item_text.setText(object.getString(key));
                    list.addView(view1);
                }
            }

        }

        // Pictures scroll horizontally and comments vertically, each list with a spacing of 10
        // between items.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(RecyclerView.VERTICAL);
        pinglun_list.setLayoutManager(manager1);
        pinglun_list.addItemDecoration(new ItemDecorationVertical(10));
        img_list.setLayoutManager(manager);
        img_list.addItemDecoration(new ItemDecoration(10, false));
        pinglun_list.setAdapter(pinglunAdapter);
        // A missing picture list becomes an empty one, so the adapter always gets a list. The
        // offline flag goes in too, along with this activity as the click listener.
        imgadapter = new IMGAdapter(mContext, bean.getChildrenPic() != null ? bean.getChildrenPic() : new ArrayList<>(), bean.getIsOffLine(), ShangbaoDetailActivity.this);
        img_list.setAdapter(imgadapter);

        // The empty-state text and the comment list start hidden, and nothing else in this class
        // shows them.
        none_view.setVisibility(View.GONE);
        pinglun_list.setVisibility(View.GONE);
        // Only the first video is played. The label shows, and takes clicks, only when at least
        // one video exists.
        if (bean.getChildrenVideo() != null && bean.getChildrenVideo().size() > 0) {
            shipin.setVisibility(View.VISIBLE);
            shipin.setOnClickListener(
                    view->{
                        ShiPingUtils.startVideoPlayerActivity(
                                mContext,
                                bean.getIsOffLine()?bean.getChildrenVideo().get(0).getFilePath():ServerSetting.url("http://files.example:9900/api/")+bean.getChildrenVideo().get(0).getFilePath()
                        );
                    }
            );
        }
        if (bean.getChildrenAudio() != null && bean.getChildrenAudio().size() > 0) {
            yinpin.setVisibility(View.VISIBLE);
            yinpin.setOnClickListener(
                    view->{
                        // The player is a shared instance, so each click replaces its listener
                        // before playing; the start and finish callbacks only show toasts.
                        MediaPlayerUtils instance = MediaPlayerUtils.getInstance();
                        instance.setmPlayRecorderFinalListener(new MediaPlayerUtils.PlayRecorderFinalListener() {
                            @Override
                            public void onStart() {
                                // 正在播放
                                ToastUtil.show("开始播放");
                            }

                            @Override
                            public void onFinal() {
                                ToastUtil.show("播放完成");
                            }
                        });
                        //后台服务器文件拼接URL地址播放
                        instance.startPlay(bean.getIsOffLine()?bean.getChildrenAudio().get(0).getFilePath():ServerSetting.url("http://files.example:9900/api/")+bean.getChildrenAudio().get(0).getFilePath());
                    }
            );

        }
        // The separator shows only when both the audio label and the video label are visible.
        if ((bean.getChildrenAudio() != null && bean.getChildrenAudio().size() > 0) &&(bean.getChildrenVideo() != null && bean.getChildrenVideo().size() > 0)) {
            fenge.setVisibility(View.VISIBLE);
        }
        // Opens the map with the report's latitude, longitude and category as extras.
        location.setOnClickListener(
                view->{
                    Intent intent=new Intent(mContext,QiujiuMapActivity.class);
                    intent.putExtra("lat",bean.getLatitude());
                    intent.putExtra("lon",bean.getLongitude());
                    intent.putExtra("cate",bean.getCategory());
                    startActivity(intent);
                }
        );
        // An empty reply is refused with a toast. Otherwise the text is sent with the report id,
        // and the screen closes only inside onSuccess.
        confirm.setOnClickListener(view->{
            if(StringUtils.isEmpty(et.getText().toString())){
                ToastUtil.show("处理内容不能为空");
            }else{
                HttpUtil.chuli(bean.getId(), et.getText().toString(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        ToastUtil.show("处理成功");
                        finish();
                    }
                });
            }

        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    /**
     * Picture-edit callback from IMGAdapter; it does nothing on this screen.
     */
    @Override
    public void editnow(int position) {

    }
}
