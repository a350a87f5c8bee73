package com.renrirex.cxpatrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.renrirex.cxpatrol.R;

/**
 * Shown while a voice note records: the time so far, "完成" (R.id.ok) and "取消" (R.id.delete),
 * both handed to the given listener; either one closes it.
 */
public class RecordViewDialog extends Dialog {

    public RecordViewDialog(Context context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_record_view);
        setCancelable(false);
        View.OnClickListener close = view -> {
            listener.onClick(view);
            dismiss();
        };
        findViewById(R.id.ok).setOnClickListener(close);
        findViewById(R.id.delete).setOnClickListener(close);
    }

    @Override
    public void show() {
        super.show();
        Chronometer time = findViewById(R.id.record_time);
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }
}
