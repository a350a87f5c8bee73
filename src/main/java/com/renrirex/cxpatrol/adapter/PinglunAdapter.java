/*
 * Lists ShangbaoBean records in a RecyclerView using the pinglun_item_layout row and writes each
 * record's real name into the name view. The list passed to the constructor is used directly, and
 * no method here replaces it. Any change must be made to that list and followed by a notify call.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.ShangbaoBean;

import java.util.List;

public class PinglunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    List<ShangbaoBean.RecordsBean> data;
    public PinglunAdapter(Context context, List<ShangbaoBean.RecordsBean> data) {
        this.context=context;this.data=data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.pinglun_item_layout,parent,false);
        return  new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder= (MyViewHolder) holder;
        // The list must still hold at least getItemCount entries when a row is bound.
        ShangbaoBean.RecordsBean bean = data.get(position);
        myViewHolder.name.setText(bean.getRealname());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the row's three text views once per inflated view.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,time,content;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.pinglun_name);
            time=itemView.findViewById(R.id.pinglun_time);
            content=itemView.findViewById(R.id.pinglun_content);
        }
    }
}
