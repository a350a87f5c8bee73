/*
 * Shows each camera's name in a tile and, on tap, starts CameraActivity with that camera's device
 * serial as the "deviceSerial" extra. setDatas swaps the list by reference and redraws all tiles;
 * a null list would make getItemCount throw.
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
import com.renrirex.cxpatrol.activity.CameraActivity;
import com.renrirex.cxpatrol.bean.ShexiangtouBean;

import java.util.List;

/**
 * The cameras of the monitor list, one tile each with its name; a tap opens its live view.
 */
public class ShexiangtouAdapter extends RecyclerView.Adapter<ShexiangtouAdapter.MyHolder> {
    Context context;
    List<ShexiangtouBean> datas;

    public ShexiangtouAdapter(Context context, List<ShexiangtouBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDatas(List<ShexiangtouBean> datas) {
        this.datas = datas;
        // No finer change information is known here, so every visible tile is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_shexiangtou, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.name.setText(datas.get(position).getName());
        // The serial is read at bind time and captured by the listener, so a recycled tile opens
        // the camera it was last bound to.
        String serial = datas.get(position).getDeviceSerial();
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, CameraActivity.class).putExtra("deviceSerial", serial)));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
