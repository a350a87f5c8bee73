/*
 * Lists people with name and phone. A tap opens a confirm dialog, and confirming dials the
 * person's number directly with ACTION_CALL. The call is placed only when CALL_PHONE is already
 * granted; no permission is requested here, so without it confirming does nothing. setData swaps
 * the list by reference and redraws all rows.
 */
package com.renrirex.cxpatrol.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.KaoqinRenyuanBean;
import com.renrirex.cxpatrol.utils.DialogUitl;

import java.util.List;

/**
 * People found in the contacts, with name and phone. A tap asks whether to call the person and
 * then dials (when the call permission is granted).
 */
public class TongxunluReanyuanAdapter extends RecyclerView.Adapter<TongxunluReanyuanAdapter.MyHolder> {
    Context context;
    List<KaoqinRenyuanBean> data;

    public TongxunluReanyuanAdapter(Context context, List<KaoqinRenyuanBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<KaoqinRenyuanBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_tongxunlu_renyuan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        KaoqinRenyuanBean bean = data.get(position);
        holder.name.setText(bean.getRealname());
        holder.phone.setText(bean.getPhone());
        // The bean captured by both lambdas is the one bound at this position, so a recycled row
        // dials the number from its latest bind.
        holder.itemView.setOnClickListener(v -> DialogUitl.showSimpleDialog(context, "是否拨打电话？", () -> {
            // The check runs at confirm time, not at bind time, so it also covers a permission
            // revoked while the list is open; ACTION_CALL without the permission would throw
            // SecurityException.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL places the call at once, without the dialer's own confirmation, so
                // the dialog above is the only prompt.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone())));
            }
        }));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;

        MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
        }
    }
}
