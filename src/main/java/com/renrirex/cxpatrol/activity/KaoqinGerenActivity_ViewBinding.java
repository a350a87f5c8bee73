/*
 * Binds KaoqinGerenActivity's list_layout field to the view with id list and clears it on unbind,
 * which throws if called twice.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class KaoqinGerenActivity_ViewBinding implements Unbinder {
  private KaoqinGerenActivity target;

  public KaoqinGerenActivity_ViewBinding(KaoqinGerenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KaoqinGerenActivity_ViewBinding(KaoqinGerenActivity target, View source) {
    this.target = target;

    // The id list differs from the field name; the quoted text names the field in the error raised
    // when the view is missing.
    target.list_layout = Utils.findRequiredViewAsType(source, R.id.list, "field 'list_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KaoqinGerenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_layout = null;
  }
}
