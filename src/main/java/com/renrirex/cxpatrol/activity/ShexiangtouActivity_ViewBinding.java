/*
 * Assigns ShexiangtouActivity's four view fields by looking each id up in a view, and clears them
 * again. The one-argument constructor searches the activity's window decor view. Each lookup fails
 * with an exception if the id is missing or the view is of another type. unbind nulls every field
 * and may run only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;

public class ShexiangtouActivity_ViewBinding implements Unbinder {
  private ShexiangtouActivity target;

  public ShexiangtouActivity_ViewBinding(ShexiangtouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShexiangtouActivity_ViewBinding(ShexiangtouActivity target, View source) {
    this.target = target;

    target.shuaxin = Utils.findRequiredViewAsType(source, R.id.shuaxin, "field 'shuaxin'", SmartRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tongxunlu_icon = Utils.findRequiredViewAsType(source, R.id.tongxunlu_icon, "field 'tongxunlu_icon'", TextView.class);
  }

  @Override
  public void unbind() {
    ShexiangtouActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuaxin = null;
    target.list = null;
    target.back = null;
    target.tongxunlu_icon = null;
  }
}
