/*
 * Connects TongxunluActivity's three view fields to their layout ids and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root to search.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class TongxunluActivity_ViewBinding implements Unbinder {
  private TongxunluActivity target;

  @UiThread
  public TongxunluActivity_ViewBinding(TongxunluActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TongxunluActivity_ViewBinding(TongxunluActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the given class, and the error
    // message names the field.
    target.tongxunlu_list = Utils.findRequiredViewAsType(source, R.id.tongxunlu_list, "field 'tongxunlu_list'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", TextView.class);
    target.kaiguan = Utils.findRequiredViewAsType(source, R.id.kaiguan, "field 'kaiguan'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TongxunluActivity target = this.target;
    // target is set to null below, so a second unbind fails here instead of repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tongxunlu_list = null;
    target.search_et = null;
    target.kaiguan = null;
  }
}
