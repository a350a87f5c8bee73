/*
 * Binds the message centre's tab strip and pager by resource id from the window or a given root,
 * and nulls both on unbind.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrirex.cxpatrol.R;

public class XunhuMessageActivity_ViewBinding implements Unbinder {
  private XunhuMessageActivity target;

  public XunhuMessageActivity_ViewBinding(XunhuMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XunhuMessageActivity_ViewBinding(XunhuMessageActivity target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call clears target before it nulls the fields.
    XunhuMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.pager = null;
  }
}
