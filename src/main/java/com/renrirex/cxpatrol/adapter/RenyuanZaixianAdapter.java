package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.ZaixianBean;

import java.util.List;

/**
 * Uses the same item_renyuan row as RenyuanAdapter, but for ZaixianBean entries, and shows only
 * the real name.
 */
public class RenyuanZaixianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<ZaixianBean> data;
    ItemClickCallBack callBack;
    public RenyuanZaixianAdapter(Context context, List<ZaixianBean> data,ItemClickCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack=callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_renyuan,parent,false);
        return  new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1= (MyHolder) holder;
        ZaixianBean bean = data.get(position);
        holder1.name.setText(bean.getRealname());
        // The listener is replaced on each bind, so the callback gets the bean currently shown in
        // this recycled row.
        holder1.check.setOnCheckedChangeListener((compoundButton, b) -> {
            callBack.click(bean,b);
        });
    }

    public interface ItemClickCallBack{
        /**
         * is is the checkbox state after the change.
         */
        void click(ZaixianBean bean, boolean is);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<ZaixianBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView name;
        CheckBox check;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            itemview=itemView;
            name=itemView.findViewById(R.id.name);
            check= itemView.findViewById(R.id.check);
        }
    }

}
