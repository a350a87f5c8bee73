/*
 * Lists SOS alerts from SOSListBean records and opens a map for the alert that is tapped. Each row
 * gets a fixed "求救消息" (SOS message) title, a sentence built from the sender's name and help time,
 * the sender's name and phone, and the phone's battery level; the address line is hidden. Tapping
 * a row starts QiujiuMapActivity with the sender's position and identity.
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
import com.renrirex.cxpatrol.activity.QiujiuMapActivity;
import com.renrirex.cxpatrol.bean.SOSListBean;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import java.util.List;

public class SOSListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<SOSListBean> data;

    public SOSListAdapter(Context context, List<SOSListBean> list) {
        this.context = context;
        data = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_soslist, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MHolder mHolder = (MHolder) holder;
        SOSListBean bean = data.get(position);
        mHolder.title.setText("求救消息");
        // The sentence and the date line both pass the help time through
        // DateFormatUtil.getClientTimeString, so they show the same time text.
        mHolder.content.setText(bean.getRealname() + "于" + DateFormatUtil.getClientTimeString(bean.getHelpTime()) + "发出求救信号");
        mHolder.date.setText(DateFormatUtil.getClientTimeString(bean.getHelpTime()));
        mHolder.name.setText("求救人：" + bean.getRealname() + " " + bean.getPhone());
        mHolder.address.setVisibility(View.GONE);
        // The chuli view is reused for the battery level, shown as given after the "手机电量：" (phone
        // battery) label.
        mHolder.chuli.setText("手机电量：" + bean.getPhonePower());
        // The "cate" extra is the fixed string "sos". It goes with lat, lon, name and phone, all
        // read from this row's bean when the row is tapped.
        mHolder.itemView.setOnClickListener(v -> {
            Intent ii = new Intent(context, QiujiuMapActivity.class);
            ii.putExtra("lat", bean.getLatitude());
            ii.putExtra("lon", bean.getLongitude());
            ii.putExtra("realname", bean.getRealname());
            ii.putExtra("phone", bean.getPhone());
            ii.putExtra("cate", "sos");
            context.startActivity(ii);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MHolder extends RecyclerView.ViewHolder {
        TextView title, content, date, name, address, chuli;
        View itemView;

        public MHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            chuli = itemView.findViewById(R.id.chuli_tv);
        }
    }


    /**
     * Uses the caller's list as the new backing list and redraws every row.
     */
    public void setData(List<SOSListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
