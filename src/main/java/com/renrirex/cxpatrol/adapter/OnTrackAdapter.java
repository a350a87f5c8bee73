/*
 * Lists patrol records in a RecyclerView, one track_list_item row per PatrolDetailBean. The
 * adapter owns a list that setData replaces and addData appends to. onBindViewHolder copies the
 * bean at each position into the five text views of an OnTrackHolder and makes the row open
 * PatrolDetailActivity for that patrol. Rows are built on demand, so a change to the list only
 * shows after a notify call.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.PatrolDetailActivity;
import com.renrirex.cxpatrol.bean.PatrolDetailBean;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.GisUtils;

import java.util.ArrayList;
import java.util.List;

public class OnTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PatrolDetailBean> datas;

    public OnTrackAdapter(Context context) {
        this.context = context;
        // Starts empty rather than null, so getItemCount and addData work before any setData.
        datas=new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.track_list_item, parent, false);
        return new OnTrackHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OnTrackHolder onTrackHolder = (OnTrackHolder) holder;
        PatrolDetailBean bean = datas.get(position);
        // A start time containing "T" goes through DateFormatUtil.getClientTimeString, and any
        // other string is shown as received. A null start shows only the label "开始时间：" with
        // nothing after it.
        if (bean.getStartTime() != null) {
            if (bean.getStartTime().contains("T")) {
                onTrackHolder.start_time.setText("开始时间："+DateFormatUtil.getClientTimeString(bean.getStartTime()));
            } else {
                onTrackHolder.start_time.setText("开始时间："+bean.getStartTime());
            }
        } else {
            onTrackHolder.start_time.setText("开始时间：");
        }
        if (bean.getEndTime() != null) {
            if (bean.getEndTime().contains("T")) {
                onTrackHolder.end_time.setText("结束时间："+DateFormatUtil.getClientTimeString(bean.getEndTime()));
            } else {
                onTrackHolder.end_time.setText("结束时间："+bean.getEndTime());
            }
        } else {
            onTrackHolder.end_time.setText("结束时间：");
        }
        onTrackHolder.date.setText(bean.getPatrolTile());
        onTrackHolder.track_list_time.setText(DateFormatUtil.calculateDate(bean.getStartTime()));
        // A null distance shows a fixed "0m" instead of calling GisUtils.dealDistance.
        if (bean.getKm() != null) {
            onTrackHolder.tiaoshu.setText("巡护距离："+GisUtils.dealDistance(bean.getKm()));
        } else {
            onTrackHolder.tiaoshu.setText("巡护距离：0m");
        }
        // The lambda captures this bean and the listener is replaced on every bind, so a recycled
        // row opens the patrol it now shows. The id and the raw km value go to the detail screen
        // as extras.
        onTrackHolder.itemView.setOnClickListener(v->{
            Intent ii=new Intent(context, PatrolDetailActivity.class);
            ii.putExtra("patrolId",bean.getId());
            ii.putExtra("patrolDistance",bean.getKm());
            context.startActivity(ii);
        });

    }


    /**
     * Keeps the caller's list itself rather than a copy, so later addData and clearDate change
     * that same list.
     */
    public void setData(List<PatrolDetailBean> dt) {
        datas=dt; notifyDataSetChanged();
    }

    public void addData(List<PatrolDetailBean> dt){
        datas.addAll(dt);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list; no change notification is sent here.
     */
    public void clearDate(){
        datas.clear();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Looks up the row's text views once per inflated view, so binding needs no further lookups.
     */
    static class OnTrackHolder extends RecyclerView.ViewHolder {
        TextView date, start_time, end_time, tiaoshu, track_list_time;

        public OnTrackHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            start_time = itemView.findViewById(R.id.start_time);
            end_time = itemView.findViewById(R.id.end_time);
            tiaoshu = itemView.findViewById(R.id.tiaoshu);
            track_list_time = itemView.findViewById(R.id.track_list_time);
        }
    }

}
