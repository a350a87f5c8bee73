/*
 * Shows each stored offline report of the current patrol as a row with a thumbnail, category, the
 * logged-in user's real name, text and report time. The reports sit in one JSON array; each entry
 * is a JSON object and a row's position is its index in that array. Tapping a row opens the detail
 * screen with the entry as a JSON string and that index. setData swaps in a new array and redraws
 * every row.
 */
package com.renrirex.cxpatrol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.OfflineDetailActivity;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Lists the offline reports of the patrol in progress. They are read once, here, from
 * "offlinelist" + its switch id.
 */
public class OfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  Context context;
  /**
   * Not null after construction unless setData is given null; every row reads from it.
   */
  JSONArray ja;

  public OfflineAdapter(Context context) {
    this.context = context;
    // With no patrol in progress nothing is read, and the list starts empty.
    if (MyApplication.getkaiguan() != null) {
      ja = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue(
          "offlinelist" + MyApplication.getkaiguan().getId()));
    }

    // When nothing was read, or the stored value gives no array, the list starts empty.
    if (ja == null) {
      ja = new JSONArray();
    }
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View inflate = LayoutInflater.from(context).inflate(R.layout.item_mission, parent, false);
    return new OfflineHolder(inflate);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      @SuppressLint("RecyclerView") int position) {
    // The cast holds because onCreateViewHolder only creates OfflineHolder.
    final OfflineHolder mh = (OfflineHolder) holder;
    final JSONObject jo = ja.getJSONObject(position);
    // Only the first file is shown as a thumbnail. With no files, nothing is loaded and the image
    // view is cleared of what a recycled row loaded.
    List<String> files = JSON.parseArray(jo.getString("files"), String.class);
    if (files != null && files.size() > 0)
      Glide.with(context).load(files.get(0)).into(mh.iv);
    else
      Glide.with(context).clear(mh.iv);
    mh.title.setText(jo.getString("Category"));
    // Every row shows the logged-in user's real name; with no user or no user info the name is
    // left unset.
    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
      mh.name.setText(MyApplication.getLoginUser().getUserinfo().getRealname());
    }
    mh.content.setText(jo.getString("content"));
    // reported_time goes through DateFormatUtil.getClientTimeString like the other lists' times.
    mh.date.setText(DateFormatUtil.getClientTimeString(jo.getString("reported_time")));
    mh.root.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, OfflineDetailActivity.class);
        // The detail screen gets a copy of the entry as text plus its index, which is its position
        // in this adapter's array at bind time.
        intent.putExtra("data", jo.toJSONString());
        intent.putExtra("index", position);
        context.startActivity(intent);
      }
    });
  }


  public void setData(JSONArray ja) {
    // Keeps the given array itself; storage is not read again here.
    this.ja = ja;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return ja.size();
  }

  static class OfflineHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    TextView title;
    TextView name;
    TextView content;
    TextView date;
    ConstraintLayout root;

    public OfflineHolder(@NonNull View itemView) {
      super(itemView);
      iv = itemView.findViewById(R.id.iv);
      title = itemView.findViewById(R.id.title);
      name = itemView.findViewById(R.id.name);
      content = itemView.findViewById(R.id.content);
      date = itemView.findViewById(R.id.date);
      root = itemView.findViewById(R.id.root);
    }
  }
}
