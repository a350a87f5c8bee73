/*
 * Binds the six view fields of SOSListActivity to views found by id, and clears them again on
 * unbind. The one-argument constructor searches under the activity window's decor view, so the
 * content view must already be set. Each binding can be unbound only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class SOSListActivity_ViewBinding implements Unbinder {
  private SOSListActivity target;

  public SOSListActivity_ViewBinding(SOSListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SOSListActivity_ViewBinding(SOSListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class, and the
    // quoted string names the field in that error.
    target.soslist = Utils.findRequiredViewAsType(source, R.id.soslist, "field 'soslist'", RecyclerView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", LinearLayout.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.diqu = Utils.findRequiredViewAsType(source, R.id.diqu, "field 'diqu'", RelativeLayout.class);
    target.diqu_tv = Utils.findRequiredViewAsType(source, R.id.diqu_tv, "field 'diqu_tv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SOSListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled only after target has been cleared, so a second unbind fails at the
    // check above instead of touching the activity again.
    target.soslist = null;
    target.date = null;
    target.date_tv = null;
    target.diqu = null;
    target.diqu_tv = null;
    target.root = null;
  }
}
