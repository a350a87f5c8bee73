package com.renrirex.cxpatrol.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renrirex.cxpatrol.utils.DateFormatUtil;

import java.util.Calendar;

/**
 * A date picker dialog: year, month and day wheels, plus hour and minute when the precise time is
 * shown. "确定" hands the picked moment (ms) to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private boolean cancelable = true;
    private boolean showPreciseTime = true;
    private boolean scrollLoop = true;
    private boolean showAnim = true;
    private String title = "选择日期";
    private AlertDialog dialog;

    public CustomDatePicker(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.showPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.showAnim = canShowAnim;
    }

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    /**
     * Opens on the date written as long2Str writes it ("yyyy-MM-dd", with " HH:mm" when the
     * precise time is shown); other text opens on now.
     */
    public void show(String dateText) {
        Calendar c = Calendar.getInstance();
        long start = DateFormatUtil.str2Long(dateText, showPreciseTime);
        if (start != -1) {
            c.setTimeInMillis(start);
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        NumberPicker year = wheel(wheels, Math.min(2000, c.get(Calendar.YEAR)), Math.max(thisYear + 10, c.get(Calendar.YEAR)), c.get(Calendar.YEAR));
        NumberPicker month = wheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1);
        NumberPicker day = wheel(wheels, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        NumberPicker hour = showPreciseTime ? wheel(wheels, 0, 23, c.get(Calendar.HOUR_OF_DAY)) : null;
        NumberPicker minute = showPreciseTime ? wheel(wheels, 0, 59, c.get(Calendar.MINUTE)) : null;
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> {
            Calendar m = Calendar.getInstance();
            m.clear();
            m.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setWrapSelectorWheel(scrollLoop);
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year.getValue(), month.getValue() - 1, day.getValue(),
                            hour == null ? 0 : hour.getValue(), minute == null ? 0 : minute.getValue());
                    callback.onTimeSelected(picked.getTimeInMillis());
                })
                .create();
        if (!showAnim) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        return picker;
    }
}
