/*
 * Lists tracks recorded offline, each with its start and end time and the number of reports stored
 * for it, and lets the user open, upload or delete a track. The list starts empty and is filled by
 * setData. Uploading sends the track first; once the server accepts it, the track's stored reports
 * are uploaded one request each, and a track leaves the list, and the stored track list, once it
 * has no reports left. Deleting takes the track out the same way without sending anything.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.activity.PatrolDetailActivity;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.RequestBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OffTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Shown tracks; remove persists this list through MyApplication after each change.
   */
  List<KaiguanBean> datas;
  Context context;
  /**
   * Sent as the page argument of every report upload; nothing here changes it.
   */
  int page = 1;
  public OffTrackAdapter(Context context) {
    this.context = context;
    this.datas = new ArrayList<>();
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.track_list_off_item, parent, false);
    return new OffTrackAdapter.OffTrackHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only creates OffTrackHolder.
    OffTrackAdapter.OffTrackHolder offTrackHolder = (OffTrackAdapter.OffTrackHolder) holder;
    KaiguanBean bean = datas.get(position);
    // Times containing "T" go through DateFormatUtil.getClientTimeString; others are shown as
    // stored.
    if (bean.getStartTime().contains("T")) {
      offTrackHolder.start_time.setText("开始时间：" + DateFormatUtil.getClientTimeString(bean.getStartTime()));
    } else {
      offTrackHolder.start_time.setText("开始时间：" + bean.getStartTime());
    }

    if (bean.getEndTime().contains("T")) {
      offTrackHolder.end_time.setText("结束时间：" + DateFormatUtil.getClientTimeString(bean.getEndTime()));
    } else {
      offTrackHolder.end_time.setText("结束时间：" + bean.getEndTime());
    }
    JSONArray ja;
    // Reports for a track are a JSON array stored under "offlinelist" + track id; a value
    // StringUtils.isEmpty reports as empty counts as zero reports.
    if (StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("offlinelist" + bean.getId()))) {
      ja = new JSONArray();
    } else {
       ja = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist" + bean.getId()));
    }
    // The count is fixed when the row is bound; a partial upload changes storage but not this text
    // until the rows are redrawn.
    offTrackHolder.tiaoshu.setText("上报条数：" + ja.size());
    offTrackHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the track in offline mode, passing its id as patrolId.
        Intent intent = new Intent(context, PatrolDetailActivity.class);
        intent.putExtra("isOffLine", true);
        intent.putExtra("patrolId", datas.get(position).getId());
        context.startActivity(intent);
      }
    });
    offTrackHolder.track_list_off_update.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This uploads this row's track. Its queued reports are sent only after the track upload
        // succeeds.
        List<KaiguanBean> kbLists = Collections.singletonList(bean);
        DialogUitl.showLoadingDialog(context, "正在上传离线巡护信息，请稍候！");
        HttpUtil.newPatrolReported(kbLists, new JsonCallback() {
          @Override public void onSuccess(int code, String message, String data)
              throws JSONException {
            LogUtil.e("xxxonSuccess");
            // Each track's queued reports are started here; each one leaves its track's key only
            // once the server has accepted it. A track leaves the stored track list and the
            // adapter once none of its reports is left.
            for (KaiguanBean bean : kbLists) {
              // Reports are read again from storage here, not taken from the count shown on the
              // row; a value that parses to null or to an empty array sends the track straight to
              // remove.
              JSONArray ja = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist" + bean.getId()));
              if (ja != null && ja.size() > 0) {
                reportAbnormal(bean, ja);
              } else {
                remove(bean);
              }
            }
            ToastUtil.show(message);

          }

          @Override public void onError(Response<RequestBean> response) {
            LogUtil.e("xxxonError");
            // Runs the default error handling before closing the dialog and showing a message.
            super.onError(response);
            DialogUitl.disMiss();
            ToastUtil.show("传离线巡护数据时出错");
          }
        });
      }
    });
    // This removes the row from the stored track list. The per-track "offlinelist" + id keys are
    // not touched.
    offTrackHolder.track_list_off_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        remove(datas.get(position));

        ToastUtil.show("清除离线数据！");
      }
    });
  }

  //上报异常
  private void reportAbnormal(final KaiguanBean bean, final JSONArray ja) {
    // Each entry holds "files" (a JSON array of paths), location fields and report text, and
    // starts one upload. If any entry throws, the remaining entries are skipped and the message is
    // shown. An entry that fails or is skipped stays stored under "offlinelist" + its uuid, and
    // its track stays in the stored track list; the last entry accepted takes the track out.
    try {
      for (int i = 0; i < ja.size(); i++) {
        // Each request is asynchronous, so this loop only starts the uploads; their callbacks run
        // later.
        JSONObject jo = ja.getJSONObject(i);
        List<File> files = new ArrayList<>();
        List<String> filepaths = JSON.parseArray(jo.getString("files"), String.class);
        for (int j = 0; j < filepaths.size(); j++) {
          files.add(new File(filepaths.get(j)));
        }
        HttpUtil.up_report(jo.getString("uuid"), jo.getString("datas"), files,
            jo.getDouble("longitude"), jo.getDouble("latitude"), jo.getString("area_code"),
            jo.getString("content"), jo.getString("type"), jo.getString("Category"),
            jo.getString("forester_id"), 0, jo.getDouble("accuracy"), jo.getDouble("altitude"),
            jo.getString("location_time"), jo.getDouble("bearing"), jo.getDouble("speed"),
            jo.getInteger("locationtype"), jo.getString("address"),
            jo.getInteger("gps_accuracy_status"), page, new JsonCallback() {
              @Override public void onSuccess(int code, String message, String data)
                  throws JSONException {
                ToastUtil.show("异常上报成功");
                // The same array is shared by every callback of this call, so each success shrinks
                // it by one and it becomes empty only after every entry was accepted.
                ja.remove(jo);
                SharedPreferencesUtil.getInstance().saveValue("offlinelist" + jo.getString("uuid"), JSON.toJSONString(ja));
                if (ja.isEmpty()) {
                  remove(bean);
                }
              }

              @Override public void onError(Response<RequestBean> response) {
                super.onError(response);
                ToastUtil.show("异常上报出错");
              }
            });
      }
    } catch (Exception e) {
      ToastUtil.show("异常上报出错，详细信息：" + e.getMessage());
    } finally {
      // The loading dialog closes once all uploads are started or one has thrown, without waiting
      // for any reply.
      DialogUitl.disMiss();
    }
  }

  /** The track leaves the stored track list and the adapter. */
  private void remove(KaiguanBean bean) {
    // Removes by equals from the shown list; the same list is then saved and rebound.
    datas.remove(bean);
    // The whole remaining list is written, so the stored track list matches what is shown.
    MyApplication.save_Offline_Kaiguanlist(datas);
    setData(datas);
  }

  public void setData(List<KaiguanBean> data) {
    this.datas = data;
    // Keeps the given list itself, so later removals change the caller's list too.
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  static class OffTrackHolder extends RecyclerView.ViewHolder {
    TextView date;
    TextView start_time;
    TextView end_time;
    TextView tiaoshu;
    TextView shanchu;
    TextView track_list_off_update;
    TextView track_list_off_delete;

    public OffTrackHolder(@NonNull View itemView) {
      super(itemView);
      date = itemView.findViewById(R.id.date);
      start_time = itemView.findViewById(R.id.start_time);
      end_time = itemView.findViewById(R.id.end_time);
      tiaoshu = itemView.findViewById(R.id.tiaoshu);
      track_list_off_update = itemView.findViewById(R.id.track_list_off_update);
      track_list_off_delete = itemView.findViewById(R.id.track_list_off_delete);
    }
  }
}
