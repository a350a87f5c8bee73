/*
 * Binds PatrolDetailActivity's tab strip and pager from the layout, and nulls them on unbind. A
 * second unbind throws.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;

public class PatrolDetailActivity_ViewBinding implements Unbinder {
  private PatrolDetailActivity target;

  @UiThread
  public PatrolDetailActivity_ViewBinding(PatrolDetailActivity target) {
    // When no root is given, the decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolDetailActivity_ViewBinding(PatrolDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type.
    target.patrol_detail_tab = Utils.findRequiredViewAsType(source, R.id.patrol_detail_tab, "field 'patrol_detail_tab'", TabLayout.class);
    target.patrol_detail_pager = Utils.findRequiredViewAsType(source, R.id.patrol_detail_pager, "field 'patrol_detail_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail the null check.
    this.target = null;

    target.patrol_detail_tab = null;
    target.patrol_detail_pager = null;
  }
}
