/*
 * Finds the five views that SelectReanyuanActivity uses and stores them in its fields, then nulls
 * them on unbind. Building from the activity alone searches its window's decor view, so the
 * content view must already be set.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class SelectReanyuanActivity_ViewBinding implements Unbinder {
  private SelectReanyuanActivity target;

  public SelectReanyuanActivity_ViewBinding(SelectReanyuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectReanyuanActivity_ViewBinding(SelectReanyuanActivity target, View source) {
    this.target = target;

    target.tongxunlu_list = Utils.findRequiredViewAsType(source, R.id.tongxunlu_list, "field 'tongxunlu_list'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", TextView.class);
    target.kaiguan = Utils.findRequiredViewAsType(source, R.id.kaiguan, "field 'kaiguan'", Switch.class);
    target.kaiguan_layout = Utils.findRequiredViewAsType(source, R.id.kaiguan_layout, "field 'kaiguan_layout'", LinearLayout.class);
    // The field baocun is bound to R.id.confirm, so the id and the field name differ. Each lookup
    // throws if its view is missing or has another class.
    target.baocun = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'baocun'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectReanyuanActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tongxunlu_list = null;
    target.search_et = null;
    target.kaiguan = null;
    target.kaiguan_layout = null;
    target.baocun = null;
  }
}
