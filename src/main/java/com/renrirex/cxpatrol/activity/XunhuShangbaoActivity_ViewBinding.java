/*
 * Binds the five annotated fields of XunhuShangbaoActivity to views looked up by id, and clears
 * them again on unbind. The one-argument constructor searches from the activity's decor view. Each
 * lookup requires the view to exist with the field's type, and the quoted field name goes into the
 * error if it does not. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;

public class XunhuShangbaoActivity_ViewBinding implements Unbinder {
    private XunhuShangbaoActivity target;

    public XunhuShangbaoActivity_ViewBinding(XunhuShangbaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XunhuShangbaoActivity_ViewBinding(XunhuShangbaoActivity target, View source) {
        this.target = target;

        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
        target.select_time = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'select_time'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        XunhuShangbaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab = null;
        target.pager = null;
        target.date = null;
        target.parent = null;
        target.select_time = null;
    }
}
