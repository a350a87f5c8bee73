/*
 * Shows a checkable list of ZaixianBean people by real name, reusing the item_renyuan row layout,
 * and reports each check change to an ItemClickCallBack. Which people are checked is held in the
 * adapter's phone list rather than in recycled rows. Binding restores each box from that list, and
 * the listener updates the list before the callback runs.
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
import com.renrirex.cxpatrol.bean.ZaixianBean;

import java.util.ArrayList;
import java.util.List;

public class RenyuanZaixianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<ZaixianBean> data;
    ItemClickCallBack callBack;
    /** The phones of the people the callback was last told are checked. */
    List<String> checked = new ArrayList<>();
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
        MyHolder myHolder= (MyHolder) holder;
        ZaixianBean bean = data.get(position);
        myHolder.name.setText(bean.getRealname());
        // The listener is replaced on each bind, so the callback gets the bean currently shown in
        // this recycled row. It is dropped while the box takes this bean's state, so that reports
        // nothing.
        myHolder.check.setOnCheckedChangeListener(null);
        myHolder.check.setChecked(checked.contains(bean.getPhone()));
        myHolder.check.setOnCheckedChangeListener((compoundButton, b) -> {
            // Keyed by phone, so people who share a phone share one checked state, and remove
            // drops a single matching entry.
            if (b) checked.add(bean.getPhone()); else checked.remove(bean.getPhone());
            callBack.click(bean,b);
        });
    }

    public interface ItemClickCallBack{
        void click(ZaixianBean bean, boolean is);
    }

    /**
     * Checked phones carry over to the new list, so a person who reappears with the same phone
     * stays checked.
     */
    public void setData(List<ZaixianBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the inflated row and its two child views; the layout must contain both the name and
     * check views.
     */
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
