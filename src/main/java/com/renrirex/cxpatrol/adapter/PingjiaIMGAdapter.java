/*
 * Shows a grid of chosen photos loaded from local file paths. An entry equal to "上传" is drawn as
 * an add-photo tile instead of an image. Taps go to the owner through OnAddIMGClickListner: the
 * add tile calls onUpClick and a photo calls editnow with its position. The owner keeps the list,
 * tile entry included, and passes in a new one through setData.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class PingjiaIMGAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    List<String> data;
    OnAddIMGClickListner callback;
    public PingjiaIMGAdapter(Context context, List<String> list, OnAddIMGClickListner callback) {
        this.context=context; data=list;this.callback=callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.pingjia_img_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder= (MyViewHolder) holder;
        // Entries are compared as text: the literal "上传" marks the add tile, and every other
        // string is treated as a file path for Glide.
        if("上传".equals(data.get(position))) {
            Glide.with(context).load(R.mipmap.photo).into(myViewHolder.iv);
            myViewHolder.iv.setImageResource(R.mipmap.photo);
            myViewHolder.iv.setOnClickListener(v->{
                // The size includes the add tile. With the tile plus two photos (size 3) a tap
                // asks for another photo; with the tile plus three photos (size 4) it shows a
                // toast instead.
                if(data.size()<=3)
                callback.onUpClick();
                else
                    ToastUtil.show("最大只能拍摄三张照片");
            });
        }else{
            // A photo row replaces any listener left by a recycled add tile, so a tap edits this
            // photo.
            myViewHolder.iv.setOnClickListener(null);
            myViewHolder.iv.setOnClickListener(v->{
                LogUtil.e(position+"=index1");
                callback.editnow(position);
            });
            Glide.with(context).load(Uri.fromFile(new File(data.get(position)))).into(myViewHolder.iv);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the owner of the photo list, which does the actual capture and editing.
     */
    public interface OnAddIMGClickListner {
       void onUpClick();
       void editnow(int index);
       void editnow(String uri);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
        }
    }


    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
