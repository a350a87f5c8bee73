/*
 * Connects TongxunluSearchActivity's five view fields to their layout ids and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class TongxunluSearchActivity_ViewBinding implements Unbinder {
  private TongxunluSearchActivity target;

  @UiThread
  public TongxunluSearchActivity_ViewBinding(TongxunluSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TongxunluSearchActivity_ViewBinding(TongxunluSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in that error.
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TongxunluSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes any later unbind throw above, so the field clearing below runs
    // only once.
    this.target = null;

    target.search_et = null;
    target.search_btn = null;
    target.list = null;
    target.confirm = null;
    target.search_view = null;
  }
}
