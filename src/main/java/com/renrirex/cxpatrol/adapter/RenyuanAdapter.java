/*
 * Shows a checkable list of people, one item_renyuan row per RenyuanBean record, and reports each
 * check or uncheck to an ItemClickCallBack. Checked state lives in the adapter's phone list rather
 * than in the rows, so it survives scrolling and recycling. On bind each checkbox is restored from
 * that list, and the listener updates the list before it calls the callback.
 */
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
import com.renrirex.cxpatrol.bean.RenyuanBean;

import java.util.ArrayList;
import java.util.List;

public class RenyuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<RenyuanBean.RecordsBean> data;
    ItemClickCallBack callBack;
    /** The phones of the people the callback was last told are checked. */
    List<String> checked = new ArrayList<>();

    public RenyuanAdapter(Context context, List<RenyuanBean.RecordsBean> data,ItemClickCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack=callBack;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_renyuan, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        RenyuanBean.RecordsBean bean = data.get(position);
        // Joins real name and username; a real name A with username b shows as "A: b".
        myHolder.name.setText(bean.getRealname()+": "+bean.getUsername());
        // The listener is replaced on every bind, so a recycled checkbox reports the bean it now
        // shows rather than an earlier one. It is dropped while the box takes this bean's state,
        // so that reports nothing.
        myHolder.check.setOnCheckedChangeListener(null);
        myHolder.check.setChecked(checked.contains(bean.getPhone()));
        myHolder.check.setOnCheckedChangeListener((check, isC)->{
            // Checked state is keyed by phone. remove drops one matching entry, and two people
            // with the same phone both show checked on bind when that phone is in the list.
            if (isC) checked.add(bean.getPhone()); else checked.remove(bean.getPhone());
            callBack.click(bean,isC);
        });
    }

    public  interface ItemClickCallBack{
        void click(RenyuanBean.RecordsBean bean,boolean isCheck);
    }

    /**
     * The phone list is kept, so anyone in the new list whose phone was checked before still shows
     * checked.
     */
    public void setData(List<RenyuanBean.RecordsBean> data) {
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
            check=itemView.findViewById(R.id.check);
        }
    }
}
