/*
 * Binds the track-list activity's tab strip, pager, root layout, both date-selector layouts and
 * both date labels by resource id. Unbind nulls them again and may run only once per instance.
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

public class XunchaListActivity_ViewBinding implements Unbinder {
  private XunchaListActivity target;

  public XunchaListActivity_ViewBinding(XunchaListActivity target) {
    // With no root given, views are looked up in the window's decor view, so the layout must
    // already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public XunchaListActivity_ViewBinding(XunchaListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has the wrong type. The quoted field
    // name is used only in that failure message.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.select_start_date = Utils.findRequiredViewAsType(source, R.id.select_start_date, "field 'select_start_date'", LinearLayout.class);
    target.select_end_date = Utils.findRequiredViewAsType(source, R.id.select_end_date, "field 'select_end_date'", LinearLayout.class);
    target.date_start_tv = Utils.findRequiredViewAsType(source, R.id.date_start_tv, "field 'date_start_tv'", TextView.class);
    target.date_end_tv = Utils.findRequiredViewAsType(source, R.id.date_end_tv, "field 'date_end_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    XunchaListActivity target = this.target;
    // A second unbind throws before any field is touched, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.pager = null;
    target.root = null;
    target.select_start_date = null;
    target.select_end_date = null;
    target.date_start_tv = null;
    target.date_end_tv = null;
  }
}
