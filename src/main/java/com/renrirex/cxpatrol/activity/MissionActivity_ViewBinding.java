/*
 * ButterKnife binder that assigns MissionActivity's eight bound views, among them the tabs, pager,
 * date text, status spinner and area row, by looking each one up by id under a root view. unbind
 * nulls the same fields and detaches the target, so calling it a second time throws.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.widget.spinner.CustomSpinner;

public class MissionActivity_ViewBinding implements Unbinder {
  private MissionActivity target;

  public MissionActivity_ViewBinding(MissionActivity target) {
    // The one-argument form uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MissionActivity_ViewBinding(MissionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type, so
    // each field is non-null after construction.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.select_time = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'select_time'", LinearLayout.class);
    // The spinner is a project CustomSpinner, not the platform Spinner.
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", CustomSpinner.class);
    target.renyuan_tv = Utils.findRequiredViewAsType(source, R.id.renyuan_tv, "field 'renyuan_tv'", TextView.class);
    target.renyuan = Utils.findRequiredViewAsType(source, R.id.renyuan, "field 'renyuan'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MissionActivity target = this.target;
    // Guards against clearing twice; target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eight fields assigned in the constructor.
    target.tab = null;
    target.pager = null;
    target.date = null;
    target.parent = null;
    target.select_time = null;
    target.select = null;
    target.renyuan_tv = null;
    target.renyuan = null;
  }
}
