/*
 * Wires JiebangActivity's search field, search button, name label, status label and unbind button
 * to the layout's views by resource id. Each lookup fails if the view is missing or of another
 * class, and unbind nulls all five fields again.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class JiebangActivity_ViewBinding implements Unbinder {
  private JiebangActivity target;

  /**
   * Views are searched under the window's decor view, so the content view must be set before this
   * runs.
   */
  public JiebangActivity_ViewBinding(JiebangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JiebangActivity_ViewBinding(JiebangActivity target, View source) {
    this.target = target;

    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.zhuangtai = Utils.findRequiredViewAsType(source, R.id.zhuangtai, "field 'zhuangtai'", TextView.class);
    target.jiebang = Utils.findRequiredViewAsType(source, R.id.jiebang, "field 'jiebang'", TextView.class);
  }

  @Override
  public void unbind() {
    JiebangActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
    target.search_btn = null;
    target.name = null;
    target.zhuangtai = null;
    target.jiebang = null;
  }
}
