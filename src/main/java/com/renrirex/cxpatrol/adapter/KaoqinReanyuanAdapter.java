/*
 * Lists attendance staff by real name in a RecyclerView. Tapping a row opens GerenKQActivity with
 * that person's id, name, portrait and organisation name as extras. setData replaces the whole
 * list and redraws every row.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.GerenKQActivity;
import com.renrirex.cxpatrol.bean.KaoqinRenyuanBean;

import java.util.List;

public class KaoqinReanyuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<KaoqinRenyuanBean> data;
    ItemClickCallBack callBack;

    public KaoqinReanyuanAdapter(Context context, List<KaoqinRenyuanBean> data,ItemClickCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
    }

    public interface ItemClickCallBack {
        void click(KaoqinRenyuanBean bean,boolean isadd);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_renyuan, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        KaoqinRenyuanBean bean = data.get(position);
        myHolder.name.setText(bean.getRealname());
        // The item layout's check box is hidden on every bind, so this list shows names only and
        // offers no selection.
        myHolder.check.setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this row's bean, so a recycled holder
        // opens the person it now shows.
        myHolder.itemview.setOnClickListener(view -> {
            Intent intent = new Intent(context, GerenKQActivity.class);
            // These extra keys are the link to GerenKQActivity and must match the keys that screen
            // reads.
            intent.putExtra("id", bean.getId());
            intent.putExtra("name", bean.getRealname());
            intent.putExtra("touxiang", bean.getPortrait());
            intent.putExtra("danwei", bean.getOrgName());
            context.startActivity(intent);
        });
    }

    public void setData(List<KaoqinRenyuanBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox check;
        /**
         * The row's root view, kept so that the whole row takes the tap, not just the name.
         */
        View itemview;

        public MyHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
        }
    }
}
