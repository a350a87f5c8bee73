package com.renrirex.cxpatrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.renrirex.cxpatrol.R;

/**
 * Loading dialog: a spinner and a message. Back closes it, a touch outside does not.
 */
public class MDProgressDialog extends Dialog {

    public MDProgressDialog(Context context) {
        this(context, "加载中…");
    }

    public MDProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_view);
        ((TextView) findViewById(R.id.loading_msg)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
