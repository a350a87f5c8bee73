/*
 * Binds a list of missions to rows showing title, content, creation time and a status view, and
 * opens a detail screen when a row is tapped. The status view depends on both the mission's status
 * and the adapter's type: with type 0, statuses 0 and 1 become green buttons that send a publish
 * or terminate request for that mission and, on success, report back through FinishCallback; with
 * type 1 they are plain labels. The owner supplies the list and may replace it with setData, which
 * redraws every row.
 */
package com.renrirex.cxpatrol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.RenwuDetailActvity;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.List;

public class MissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MissionBean> data;
    private Context context;
    /**
     * Chooses how statuses 0 and 1 are shown: 0 gives action buttons, 1 gives labels, and any
     * other value leaves the status view as the holder last had it for those statuses. The same
     * value is passed on to the detail screen.
     */
    int type;
    /**
     * Called after a publish or terminate request succeeds; the adapter does not change the row
     * itself, so a new status appears only when the owner binds new data.
     */
    FinishCallback callback;
    public MissionAdapter(Context context, List<MissionBean> data,int type,FinishCallback fb) {
        this.context=context;
        this.data=data;
        this.type=type;
        this.callback=fb;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_missionlist,parent,false);
        return new MHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only creates MHolder.
        final MHolder mh = ((MHolder) holder);
        final MissionBean bean=data.get(position);
        mh.title.setText(bean.getTitle());
        mh.content.setText(bean.getContent());
        mh.date.setText(DateFormatUtil.getClientTimeString(bean.getCreateDate()));
        // The name view is hidden on every row of this list.
        mh.name.setVisibility(View.GONE);
        // Statuses 0 to 4 are handled. Any other value changes nothing here, so the status view
        // keeps what the holder last showed. Only statuses 0 and 1 set a click listener, so the
        // one a recycled holder had for another mission is dropped first.
        mh.zhuangtai.setOnClickListener(null);
        switch (bean.getStatus()){
            case 0:
                if (type==0){
                    mh.zhuangtai.setText("发布");
                    mh.zhuangtai.setTextColor(Color.WHITE);
                    mh.zhuangtai.setBackgroundResource(R.drawable.ripple_btn_green_only);
                    mh.zhuangtai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Publishes the mission by id. Only success is handled here; a failed
                            // request falls to JsonCallback's default onError and shows nothing
                            // extra from this adapter.
                            HttpUtil.fabu_renwu(bean.getId(), new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String message, String data) throws JSONException {
                                    ToastUtil.show("操作成功");
                                    callback.callback();
                                }
                            });
                        }
                    });
                }if (type==1){
                    mh.zhuangtai.setText("未接收");
                }


                break;
            case 1:
                if (type==0){
                    mh.zhuangtai.setText("终止任务");
                    mh.zhuangtai.setTextColor(Color.WHITE);
                    mh.zhuangtai.setBackgroundResource(R.drawable.ripple_btn_green_only);
                    mh.zhuangtai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Terminates the mission by id, with the same success path as
                            // publishing: a toast, then FinishCallback.
                            HttpUtil.zhongzhi_renwu(bean.getId(), new JsonCallback() {
                                @Override
                                public void onSuccess(int code, String message, String data) throws JSONException {
                                    ToastUtil.show("操作成功");
                                    callback.callback();
                                }
                            });
                        }
                    });
                }
                if (type==1){
                    mh.zhuangtai.setText("进行中");
                    mh.zhuangtai.setTextColor(Color.BLUE);
                }

                break;
            case 2:
                // Statuses 2 to 4 look the same for both types, and their plain background
                // replaces the button background a recycled holder may carry.
                mh.zhuangtai.setText("已完成");
                mh.zhuangtai.setTextColor(Color.GREEN);
                mh.zhuangtai.setBackgroundResource(R.drawable.item_bg);
                break;
            case 3:
                mh.zhuangtai.setText("已终止");
                mh.zhuangtai.setTextColor(Color.RED);
                mh.zhuangtai.setBackgroundResource(R.drawable.item_bg);
                break;
            case 4:
                mh.zhuangtai.setText("未完成");
                mh.zhuangtai.setTextColor(Color.RED);
                mh.zhuangtai.setBackgroundResource(R.drawable.item_bg);
                break;
        }

        // The whole bean is sent as a fastjson string under "bean" along with type, so the detail
        // screen parses its own copy and not this list's object.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,RenwuDetailActvity.class);
                intent.putExtra("bean",JSON.toJSONString(bean));
                intent.putExtra("type",type);

                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Keeps the given list itself, not a copy, and redraws all rows; later changes to that list
     * show only after another notify.
     */
    public void setData(List<MissionBean> data){
        this.data=data;
        notifyDataSetChanged();
    }
    static class MHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView date;
        TextView zhuangtai;
        TextView content;
        TextView name;
        /**
         * Holds the same view as the base class's itemView.
         */
        View itemView;
        public MHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=itemView;
            title=itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            date=itemView.findViewById(R.id.date);
            name=itemView.findViewById(R.id.name);
            zhuangtai=itemView.findViewById(R.id.zhuangtai);
        }
    }
    public interface FinishCallback{
        void callback();
    }
}
