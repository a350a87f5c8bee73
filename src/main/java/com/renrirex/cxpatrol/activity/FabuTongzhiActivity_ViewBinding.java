/*
 * Binds FabuTongzhiActivity's ten annotated view fields to the views with matching ids, found
 * under the window's decor view unless another root is given, and clears them again on unbind.
 * findRequiredViewAsType names the quoted field when an id is missing or the view has another
 * type. unbind works once; a second call throws, because the first sets target to null.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.widget.WordWrapView;

public class FabuTongzhiActivity_ViewBinding implements Unbinder {
  private FabuTongzhiActivity target;

  /**
   * The default root is the decor view, so any id in the activity's whole layout can be found.
   */
  public FabuTongzhiActivity_ViewBinding(FabuTongzhiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FabuTongzhiActivity_ViewBinding(FabuTongzhiActivity target, View source) {
    this.target = target;

    target.renyuan = Utils.findRequiredViewAsType(source, R.id.renyuan, "field 'renyuan'", RelativeLayout.class);
    target.renyuan_tv = Utils.findRequiredViewAsType(source, R.id.renyuan_tv, "field 'renyuan_tv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.renyuan_layout = Utils.findRequiredViewAsType(source, R.id.renyuan_layout, "field 'renyuan_layout'", WordWrapView.class);
    target.files_layout = Utils.findRequiredViewAsType(source, R.id.files_layout, "field 'files_layout'", WordWrapView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.wenjian = Utils.findRequiredViewAsType(source, R.id.wenjian, "field 'wenjian'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    FabuTongzhiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind stop at the check above instead of
    // clearing the fields a second time.
    this.target = null;

    target.renyuan = null;
    target.renyuan_tv = null;
    target.content = null;
    target.title = null;
    target.renyuan_layout = null;
    target.files_layout = null;
    target.confirm = null;
    target.wenjian = null;
    target.root = null;
    target.rg = null;
  }
}
