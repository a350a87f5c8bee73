/*
 * Shows the user's messages in a RecyclerView and turns each message's action code into a type
 * label, a content line and a click behaviour. Clicking an sos, patrol or task row first marks the
 * message read on the server through HttpUtil.read_xiaoxi, and only then opens the matching detail
 * screen. A notice row shows a dialog and marks the message read on confirm. A long press asks for
 * confirmation, deletes the message on the server and drops it from the list.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.QiujiuMapActivity;
import com.renrirex.cxpatrol.activity.RenwuDetailActvity;
import com.renrirex.cxpatrol.activity.ShangbaoDetailActivity;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.bean.SOSbean;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.bean.TongzhiBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so removals and appends made here also change the list object the caller
     * passed in or later set.
     */
    List<MessageBean> data;

    public MessageAdapter(Context context, List<MessageBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MHolder mHolder = (MHolder) holder;
        MessageBean bean = data.get(position);
        LogUtil.e("content=" + bean.getContent());

        // Status is a string code: 0 shows 未接收, 1 shows 未读 in red, and 2 shows 已读 in the first
        // text colour. A null status throws NullPointerException, just as a null action does
        // below.
        switch (bean.getStatus()) {
            case "0":
                mHolder.zhuangtai.setText("未接收");
                break;
            case "1":
                mHolder.zhuangtai.setText("未读");
                mHolder.zhuangtai.setTextColor(Color.RED);
                break;
            case "2":
                mHolder.zhuangtai.setText("已读");
                mHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.firstTextColor));
                break;
        }

        // A null action throws NullPointerException here. An action not listed changes neither the
        // type label nor the content. Rows whose action sets no click listener keep none, so a
        // recycled holder does not open the message it showed before.
        mHolder.itemView.setOnClickListener(null);
        switch (bean.getAction()) {
            case "sos":
                mHolder.leixing.setText("求救消息");
                // The sos content is JSON parsed into SOSbean on every bind. Its realname fills
                // the content line now, and its latitude and longitude are used only when the row
                // is clicked.
                SOSbean sosBean = JSON.parseObject(bean.getContent(), SOSbean.class);
                mHolder.content.setText(sosBean.getRealname() + "发起一条求救信息");
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map opens only from onSuccess, that is, after the server accepts the
                        // read mark; the message id is sent as a string.
                        HttpUtil.read_xiaoxi(bean.getId() + "", new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String message, String data) throws JSONException {
                                LogUtil.e("阅读成功" + bean.getId());
                                Intent intent = new Intent(context, QiujiuMapActivity.class);
                                intent.putExtra("lat", sosBean.getLatitude());
                                intent.putExtra("lon", sosBean.getLongitude());
                                intent.putExtra("cate", "sos");
                                context.startActivity(intent);
                            }
                        });
                    }
                });
                break;
            case "notice":
                mHolder.leixing.setText("通知消息");
                // Unlike the other actions, a notice is parsed from extra rather than content. Its
                // text and attached files feed both the row and the dialog.
                TongzhiBean tongzhiBean = JSON.parseObject(bean.getExtra(), TongzhiBean.class);
                mHolder.content.setText(tongzhiBean.getContent());
                mHolder.itemView.setOnClickListener(view -> {
                    //展示通知
                    DialogUitl.showTngzhiDialog(context, tongzhiBean.getFiles(), bean.getTitle(), tongzhiBean.getContent(), new DialogUitl.SimpleDialogCallback() {
                        @Override
                        public void onComfirmClick() {
                            //已阅读
                            LogUtil.e(bean.getExtra());
                            // Read is reported from the confirm callback, not when the dialog
                            // opens.
                            HttpUtil.read_xiaoxi(bean.getId() + "", new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String message, String data) throws JSONException {
                                    LogUtil.e("阅读成功" + bean.getId());
                                }
                            });
                        }
                    });
                });
                break;
            case "patrol":
                mHolder.leixing.setText("上报消息");
                // A patrol row shows extra as raw text, while content carries the report record
                // that is used at click time.
                mHolder.content.setText(bean.getExtra());
                mHolder.itemView.setOnClickListener(view -> {
                    HttpUtil.read_xiaoxi(bean.getId() + "", new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            Intent intent = new Intent(context, ShangbaoDetailActivity.class);
                            // Content is parsed into ShangbaoBean.RecordsBean and serialised
                            // again, so only the fields that class maps reach
                            // ShangbaoDetailActivity, under the key data.
                            intent.putExtra("data", JSON.toJSONString(JSON.parseObject(bean.getContent(), ShangbaoBean.RecordsBean.class)));
                            context.startActivity(intent);
                        }
                    });
                });
                break;
            case "task":
                mHolder.leixing.setText("任务消息");
                // The task row shows fixed text; the mission itself is read from content only when
                // the row is clicked.
                mHolder.content.setText("实体消息");
                mHolder.itemView.setOnClickListener(view -> {
                    HttpUtil.read_xiaoxi(bean.getId() + "", new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            Intent intent = new Intent(context, RenwuDetailActvity.class);
                            // As with patrol, only MissionBean's mapped fields reach
                            // RenwuDetailActvity. A task message goes to the task's executors, so
                            // the detail opens in the executor's mode (type 1).
                            intent.putExtra("bean", JSON.toJSONString(JSON.parseObject(bean.getContent(), MissionBean.class)));
                            intent.putExtra("type", 1);
                            context.startActivity(intent);
                        }
                    });
                });
                break;
            case "meeting":
                mHolder.leixing.setText("视频会议");
                mHolder.content.setText("无内容");
                // Meeting rows take taps but do nothing with them.
                mHolder.itemView.setOnClickListener(view -> {
                });
                break;
            case "call":
                mHolder.leixing.setText("视频通话");
                mHolder.content.setText("无内容");
                break;
            case "phoneclose":
                mHolder.leixing.setText("结束通话");
                mHolder.content.setText("无内容");
                break;
            case "888":
                mHolder.leixing.setText("解绑消息");
                mHolder.content.setText("无内容");
                break;
            case "999":
                mHolder.leixing.setText("下线消息");
                mHolder.content.setText("原因：重复登录");
                break;
        }

        // getCurTimeString turns the timestamp into a time string, and getClientTimeString turns
        // that string into the text shown.
        mHolder.date.setText(DateFormatUtil.getClientTimeString(DateFormatUtil.getCurTimeString(bean.getTimestamp())));
        // Only a null title falls back to 无标题; an empty string is shown as it is.
        if (bean.getTitle() != null) {
            mHolder.title.setText(bean.getTitle());
        } else {
            mHolder.title.setText("无标题");
        }

        // Set again on each bind, so a deletion always targets the bean this row currently shows.
        mHolder.itemView.setOnLongClickListener(view -> {
            DialogUitl.showSimpleDialog(context, "确定删除此条消息？", () -> {
                // The delete goes to the server first; the row leaves the list only in onSuccess.
                HttpUtil.del_msg(bean.getId() + "", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        ToastUtil.show("删除成功");
                        // The message itself, not the bind-time position, which may be stale by now.
                        MessageAdapter.this.data.remove(bean);
                        // The removed index is not tracked here, so every row is redrawn.
                        notifyDataSetChanged();
                    }
                });
            });

            // The long press is consumed, so the item's click listener does not run as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The new list replaces the old one whatever their sizes, so every row is redrawn.
     */
    public void setData(List<MessageBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<MessageBean> data) {
        notifyItemRangeInserted(this.data.size(), data.size());
        this.data.addAll(data);
    }

    static class MHolder extends RecyclerView.ViewHolder {
        View itemView;
        /**
         * leixing receives the action label and zhuangtai the status label, both set in
         * onBindViewHolder.
         */
        TextView title, content, date, leixing, zhuangtai;

        public MHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            leixing = itemView.findViewById(R.id.leixing_tv);
            zhuangtai = itemView.findViewById(R.id.status_tv);
        }
    }
}
