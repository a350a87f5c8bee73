/*
 * Binds MeetingActivity's three view fields from a source view, throwing during binding if any is
 * missing or of the wrong type, and nulls them on unbind.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.widget.WordWrapView;

public class MeetingActivity_ViewBinding implements Unbinder {
    private MeetingActivity target;

    public MeetingActivity_ViewBinding(MeetingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * No listeners are set here, since MeetingActivity attaches its own in main; unbind therefore
     * only clears fields.
     */
    public MeetingActivity_ViewBinding(MeetingActivity target, View source) {
        this.target = target;

        target.yaoqing = Utils.findRequiredViewAsType(source, R.id.yaoqing, "field 'yaoqing'", TextView.class);
        target.chuangjian = Utils.findRequiredViewAsType(source, R.id.chuangjian, "field 'chuangjian'", LinearLayout.class);
        target.flaot_layout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'flaot_layout'", WordWrapView.class);
    }

    @Override
    public void unbind() {
        MeetingActivity target = this.target;
        // The first unbind nulls this.target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yaoqing = null;
        target.chuangjian = null;
        target.flaot_layout = null;
    }
}
