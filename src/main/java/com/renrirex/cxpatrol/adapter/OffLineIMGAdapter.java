/*
 * Shows a list of image paths as thumbnails, loading each as a bitmap with Glide. A tap on a
 * thumbnail opens a preview dialog with the bitmap that was loaded for it. Each holder keeps its
 * current Glide target so the next bind can cancel that load before starting its own.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.utils.DialogUitl;

import java.util.List;

public class OffLineIMGAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    List<String> data;
    OnclickIMGClickListner callback;
    public OffLineIMGAdapter(Context context, List<String> data, OnclickIMGClickListner callback) {
        this.context=context;
        this.data=data;
        this.callback=callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.normal_img_item, parent, false);
       return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        String path = data.get(position);
        // Until the new bitmap arrives, a tap on the image does nothing.
        myViewHolder.iv.setOnClickListener(null);
        // The previous load is cancelled and its image taken off, so a late bitmap of the item
        // this holder showed before reaches neither the view nor the preview.
        myViewHolder.iv.setImageDrawable(null);
        Glide.with(context).clear(myViewHolder.target);
        myViewHolder.target = Glide.
                with(context).
                asBitmap().
                load(path).
                into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // asBitmap makes the resource a Bitmap, which the raw SimpleTarget only
                        // exposes as Object.
                        Bitmap bitmap = (Bitmap) resource;
                        // The listener is set only here, so the preview shows the bitmap that
                        // finished loading for this item.
                        myViewHolder.iv.setOnClickListener(view -> DialogUitl.yulanDialog(context,bitmap));
                        myViewHolder.iv.setImageBitmap(bitmap);
                    }
                });

    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public void setData(List<String> data) {
        // Keeps the given list itself and redraws all rows; each rebind cancels the load its
        // holder had.
        this.data=data;
        notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {

    }
    static class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        /**
         * The load started by the last bind of this holder; null before its first bind.
         */
        SimpleTarget target;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
    public interface OnclickIMGClickListner{
        void onUpClick();
        void editnow(int qizi);
    }
}
