/*
 * Assigns StarActivity's xiangzhen, geren, parent and time fields from a view, or from the
 * activity's window decor view when none is given. Each lookup fails if the id is missing or the
 * view has another type. unbind nulls all four fields and can run only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class StarActivity_ViewBinding implements Unbinder {
  private StarActivity target;

  public StarActivity_ViewBinding(StarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarActivity_ViewBinding(StarActivity target, View source) {
    this.target = target;

    target.xiangzhen = Utils.findRequiredViewAsType(source, R.id.xiangzhen, "field 'xiangzhen'", TextView.class);
    target.geren = Utils.findRequiredViewAsType(source, R.id.geren, "field 'geren'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    StarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw instead of silently doing nothing.
    this.target = null;

    target.xiangzhen = null;
    target.geren = null;
    target.parent = null;
    target.time = null;
  }
}
