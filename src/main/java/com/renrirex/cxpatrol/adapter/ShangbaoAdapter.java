/*
 * Lists patrol reports (ShangbaoBean records) as item_mission rows. Each row shows the report
 * text, time, reporter, a type title, a handled or unhandled status and a thumbnail of the first
 * attached picture. Tapping a row serializes the whole record to JSON with fastjson and passes
 * that string to ShangbaoDetailActivity. setData replaces the backing list and addData appends to
 * it, and each is followed by a full refresh.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.ShangbaoDetailActivity;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import java.io.File;
import java.util.List;

public class ShangbaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<ShangbaoBean.RecordsBean> data;

    public ShangbaoAdapter(Context context, List<ShangbaoBean.RecordsBean> list) {
        this.context = context;
        data = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mission, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MHolder mHolder = (MHolder) holder;
        final ShangbaoBean.RecordsBean bean = data.get(position);
        // The remark is preferred; the content is used only when the remark is null, so an empty
        // remark still wins.
        mHolder.content.setText(bean.getRemark() != null ? bean.getRemark() : bean.getContent());
        mHolder.date.setText(DateFormatUtil.getClientTimeString(bean.getLocationTime()));
        mHolder.name.setText(bean.getRealname());
        // Any type other than 1 to 4, such as 0 or 5, is titled "正常" (normal).
        if (bean.getPatrolType() == 1) {//1-干扰、2-动植物、3-植物、4-火险隐患
            mHolder.title.setText("干扰信息");
        } else if (bean.getPatrolType() == 2) {
            mHolder.title.setText("动植物信息");
        } else if (bean.getPatrolType() == 3) {
            mHolder.title.setText("植物信息");
        } else if (bean.getPatrolType() == 4) {
            mHolder.title.setText("火险隐患");
        } else {
            mHolder.title.setText("正常");
        }
        // StringUtils.isEmpty decides the status. When it is true the row shows red "未处理"
        // (unhandled); otherwise it shows green "已处理" (handled).
        if (StringUtils.isEmpty(bean.getDisposalSituation())) {
            mHolder.zhuantai.setText("未处理");
            mHolder.zhuantai.setTextColor(Color.RED);
        } else {
            mHolder.zhuantai.setText("已处理");
            mHolder.zhuantai.setTextColor(Color.GREEN);
        }
        // Only the first picture is shown. Offline records hold a local file path and load from
        // disk, while other records append the stored path to the server base from
        // ServerSetting.url. A missing or empty picture list sets the loading2 placeholder, which
        // also replaces a recycled row's old image.
        if (bean.getChildrenPic() != null) {
            if (bean.getChildrenPic().size() > 0) {
                if (bean.getIsOffLine()) {
                    File file = new File(bean.getChildrenPic().get(0).getFilePath());
                    Glide.with(context).load(file).into(mHolder.iv);
                } else {
                    Glide.with(context).load(ServerSetting.url("http://patrol.example:9900/api/") + bean.getChildrenPic().get(0).getFilePath()).into(mHolder.iv);
                }
            } else {
                mHolder.iv.setImageResource(R.mipmap.loading2);
            }
        } else {
            mHolder.iv.setImageResource(R.mipmap.loading2);
        }
        // The listener is set on the root layout rather than itemView. It serializes the bean at
        // tap time, so the detail screen gets the record as it is at that moment.
        mHolder.root.setOnClickListener(v -> {
            String json = JSON.toJSONString(bean);
            Intent ii = new Intent(context, ShangbaoDetailActivity.class);
            ii.putExtra("data", json);
            context.startActivity(ii);
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class MHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView zhuantai, title, name, content, date;
        ConstraintLayout root;

        public MHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            zhuantai = itemView.findViewById(R.id.zhuangtai);
            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            root = itemView.findViewById(R.id.root);
        }
    }


    public void setData(List<ShangbaoBean.RecordsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list handed in earlier, so the caller's list grows too.
     */
    public void addData(List<ShangbaoBean.RecordsBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
