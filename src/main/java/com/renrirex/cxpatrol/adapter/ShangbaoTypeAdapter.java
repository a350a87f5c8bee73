/*
 * Binds a list of report types to one TextView tile each and forwards a tap to the TypeClick
 * callback given at construction. The item layout's root must be a TextView, because
 * onCreateViewHolder casts the inflated view to that type. The list is held by reference and has
 * no setter, so the owner must notify the adapter after changing it.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.model.ShangbaoType;

import java.util.List;

/**
 * The report types as tiles. A tap hands the type's area code, its name (the category) and its
 * quick phrases as JSON text to the click callback.
 */
public class ShangbaoTypeAdapter extends RecyclerView.Adapter<ShangbaoTypeAdapter.MyHolder> {
    List<ShangbaoType> data;
    Context context;
    TypeClick click;

    public interface TypeClick {
        void click(String areaCode, String category, String chil);
    }

    public ShangbaoTypeAdapter(List<ShangbaoType> data, Context context, TypeClick click) {
        this.data = data;
        this.context = context;
        this.click = click;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_shangbao_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ShangbaoType type = data.get(position);
        holder.name.setText(type.getText());
        // The children list is turned into JSON text when the tile is tapped, so the receiver gets
        // a string; a null children list becomes the text "null".
        holder.name.setOnClickListener(v -> click.click(type.getAreaCode(), type.getText(), JSON.toJSONString(type.getChildren())));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
