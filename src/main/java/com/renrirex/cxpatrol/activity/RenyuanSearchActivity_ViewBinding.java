/*
 * ButterKnife binding for RenyuanSearchActivity. The constructors find the search field, search
 * button, list and confirm button by id and write them into the activity's package-visible fields.
 * unbind clears those fields and the target.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class RenyuanSearchActivity_ViewBinding implements Unbinder {
  private RenyuanSearchActivity target;

  public RenyuanSearchActivity_ViewBinding(RenyuanSearchActivity target) {
    // The root searched is the window's decor view, so this must run after the layout is set.
    // findRequiredViewAsType throws if an id is missing or has another type.
    this(target, target.getWindow().getDecorView());
  }

  public RenyuanSearchActivity_ViewBinding(RenyuanSearchActivity target, View source) {
    this.target = target;

    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    RenyuanSearchActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
    target.search_btn = null;
    target.list = null;
    target.confirm = null;
  }
}
