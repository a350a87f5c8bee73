/*
 * Assigns SillentActivity's rootView and save fields from a view, or from the activity's window
 * decor view when none is given. It fails on a missing or mistyped view. unbind nulls both fields.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class SillentActivity_ViewBinding implements Unbinder {
  private SillentActivity target;

  public SillentActivity_ViewBinding(SillentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SillentActivity_ViewBinding(SillentActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
  }

  @Override
  public void unbind() {
    SillentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind call sees null and throws
    // IllegalStateException.
    this.target = null;

    target.rootView = null;
    target.save = null;
  }
}
