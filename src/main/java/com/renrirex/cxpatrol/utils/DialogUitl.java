/*
 * Static helpers that build the app's dialogs; the Context passed in owns each dialog. Most
 * helpers show the dialog at once and report choices through the small callback interfaces
 * declared here, but loadingDialog returns its dialog unshown. The shared loading field links
 * loadingDialog, showLoadingDialog and disMiss: making a new loading dialog closes the previous
 * one, and disMiss closes the current one and forgets it. showTngzhiDialog builds a scrolling
 * notice with one link per attachment, and each link hands off to openAttachment, which downloads
 * the file through DownloadUtil.
 */
package com.renrirex.cxpatrol.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.dialog.MDProgressDialog;

import java.util.Calendar;

/**
 * The app's small dialogs. One loading dialog at a time: the one made last is what disMiss
 * closes.
 */
public class DialogUitl {

    /**
     * Static and holding a Context-bound dialog; disMiss sets it back to null.
     */
    private static Dialog loading;

    public interface SimpleDialogCallback {
        void onComfirmClick();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int position);
    }

    public interface TimeDialogCallback {
        void onTimeSelected(int hour, int min);
    }

    public interface AlertDialogCallback {
        void onItemClick(int position);
    }

    public static void showLoadingDialog(Context context, String msg) {
        loadingDialog(context, msg).show();
    }

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, "加载中…");
    }

    /** Made, not shown: the caller shows it. */
    public static Dialog loadingDialog(Context context, String msg) {
        // Closes and drops the current dialog first, so loading dialogs made here do not stack and
        // disMiss reaches the newest.
        disMiss();
        loading = new MDProgressDialog(context, msg);
        return loading;
    }

    public static void disMiss() {
        // isShowing covers a dialog that was made but not yet shown, or one that Back has already
        // closed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared whether or not anything was showing, so calling disMiss again does nothing.
        loading = null;
    }

    public static void showSimpleDialog(Context context, String msg, SimpleDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onComfirmClick())
                .show();
    }

    public static void showStringArrayDialog(Context context, String[] items, StringArrayDialogCallback callback) {
        // Maps the chosen index back to its text: index 2 of {"A","B","C"} passes "C" and 2.
        showAlertDialog(context, items, null, position -> callback.onItemClick(items[position], position));
    }

    public static void showAlertDialog(Context context, String[] items, String title, AlertDialogCallback callback) {
        // A null title, which showStringArrayDialog passes, leaves the dialog with no title;
        // tapping a row closes it and reports that row's index.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> callback.onItemClick(which))
                .show();
    }

    /** 24-hour clock, starting at the time now. */
    public static void showTimeDialog(Context context, TimeDialogCallback callback) {
        Calendar now = Calendar.getInstance();
        // hour arrives as 0 to 23 and min as 0 to 59.
        new TimePickerDialog(context, (view, hour, min) -> callback.onTimeSelected(hour, min),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /** The picture full screen; a tap closes it. */
    public static void yulanDialog(Context context, Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        Dialog dialog = imageDialog(context, image);
        // imageDialog has already shown the dialog, so its window exists and the size and
        // background set here apply to it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /** The code to scan for downloading the app. */
    public static void showIMGDialog(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding values here are raw pixels, not dp.
        box.setPadding(40, 40, 40, 40);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.img_app_download);
        box.addView(image);
        TextView text = new TextView(context);
        text.setText("扫码下载巡护通");
        text.setPadding(0, 24, 0, 0);
        box.addView(text);
        imageDialog(context, box);
    }

    private static Dialog imageDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // The listener is on the content view, so a tap on the picture or box closes the dialog;
        // Back closes it too.
        content.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * A notice: its text and its attachments, each opened on a tap (downloaded, then handed to an
     * app for its type). files is the notice's file list: paths ("host:port/path") or objects with
     * filePath and fileName, as a list or as JSON text. "已阅读" calls back.
     */
    public static void showTngzhiDialog(Context context, Object files, String title, String content,
                                        SimpleDialogCallback callback) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 24, 48, 0);
        TextView text = new TextView(context);
        text.setText(content);
        box.addView(text);
        // Turns files into a JSONArray: null gives an empty one, text is parsed as a JSON array,
        // and anything else goes through JSON.toJSON and must come out as an array, such as a
        // List.
        JSONArray list = files == null ? new JSONArray()
                : files instanceof String ? JSON.parseArray((String) files) : (JSONArray) JSON.toJSON(files);
        // The null check covers parseArray giving null.
        for (int i = 0; list != null && i < list.size(); i++) {
            Object file = list.get(i);
            // A plain string entry is the path itself; an object gives its filePath.
            String path = file instanceof JSONObject ? ((JSONObject) file).getString("filePath") : String.valueOf(file);
            // Without a fileName, the name is the text after the last slash:
            // "host:8080/upload/a.pdf" gives "a.pdf", and a path with no slash is used whole.
            String name = file instanceof JSONObject && ((JSONObject) file).getString("fileName") != null
                    ? ((JSONObject) file).getString("fileName") : path.substring(path.lastIndexOf('/') + 1);
            TextView link = new TextView(context);
            link.setText(name);
            link.setTextColor(Color.parseColor("#1E88E5"));
            link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            link.setPadding(0, 24, 0, 0);
            // path and name are new on each pass of the loop, so each link opens its own
            // attachment.
            link.setOnClickListener(view -> openAttachment(context, path, name));
            box.addView(link);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scroll)
                .setNegativeButton("关闭", null)
                .setPositiveButton("已阅读", (dialog, which) -> callback.onComfirmClick())
                .show();
    }

    private static void openAttachment(Context context, String path, String name) {
        String url = path.contains("://") ? path : "http://" + path;
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
        // The file goes into the app's own external files directory, under the shown name.
        DownloadUtil.downloadTongzhiFile(context, url, context.getExternalFilesDir(null).getPath(),
                name, name, type == null ? "*/*" : type);
    }
}
