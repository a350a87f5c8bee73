/*
 * Shows report pictures in a RecyclerView, one ImageView per ChildrenPicBean. In offline mode
 * Glide loads each picture from its local file path. Online, the path is appended to a server base
 * URL and downloaded as a Bitmap, and only once that bitmap arrives does the image get a click
 * that opens a preview dialog. setData swaps the whole list and redraws every row.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.utils.DialogUitl;

import java.io.File;
import java.util.List;

public class IMGAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    List<ShangbaoBean.RecordsBean.ChildrenPicBean> data;
    OnclickIMGClickListner callback;
    /**
     * Set once in the constructor; for every row it decides whether getFilePath is read as a local
     * file or as a server path.
     */
    boolean isOffLine;

    public IMGAdapter(Context context, List<ShangbaoBean.RecordsBean.ChildrenPicBean> data, boolean isOffLine,OnclickIMGClickListner callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.isOffLine = isOffLine;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.normal_img_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        ShangbaoBean.RecordsBean.ChildrenPicBean bean = data.get(position);
        // Cleared first so that a recycled holder never keeps the preview of the picture it showed
        // before; offline rows get no preview click at all.
        myViewHolder.iv.setOnClickListener(null);
        if (this.isOffLine) {
            File file = new File(bean.getFilePath());
            Glide.with(context).load(file).into(myViewHolder.iv);
        } else {
            // A recycled holder's earlier download is cancelled, its bitmap taken off first, so a
            // late answer cannot show or preview another image here.
            myViewHolder.iv.setImageDrawable(null);
            Glide.with(context).clear(myViewHolder.target);
            // The click listener is attached inside onResourceReady, so a row cannot be tapped for
            // a preview until its bitmap has loaded.
            myViewHolder.target = Glide.with(context).asBitmap().load(ServerSetting.url("http://patrol.example:9900/api/") + bean.getFilePath()).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    Bitmap b = (Bitmap) resource;
                    myViewHolder.iv.setOnClickListener(view -> {
                        DialogUitl.yulanDialog(context,b);
                    });
                    myViewHolder.iv.setImageBitmap(b);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ShangbaoBean.RecordsBean.ChildrenPicBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        /**
         * The Glide target of this row's pending or finished online load, kept so the next bind
         * can clear it.
         */
        SimpleTarget target;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    public interface OnclickIMGClickListner {
        void onUpClick();

        void editnow(int id);
    }
}
