/*
 * Fills the view fields of a YichangActivity by looking up fifteen ids under one root view, and
 * later clears them. The constructor does every lookup at once, and unbind nulls the same fields
 * in the same order. The held target reference doubles as a flag that makes the binding
 * single-use.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renrirex.cxpatrol.R;

public class YichangActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null only until unbind; once it is null, any further unbind call is rejected.
   */
  private YichangActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs or the required lookups fail.
   */
  public YichangActivity_ViewBinding(YichangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YichangActivity_ViewBinding(YichangActivity target, View source) {
    this.target = target;

    // Each lookup is required: an id absent under source, or a view of another class, makes Utils
    // throw IllegalStateException, and the quoted field name appears in that message.
    target.select_p_time = Utils.findRequiredViewAsType(source, R.id.select_p_time, "field 'select_p_time'", LinearLayout.class);
    target.select_n_time = Utils.findRequiredViewAsType(source, R.id.select_n_time, "field 'select_n_time'", LinearLayout.class);
    target.select_quyu = Utils.findRequiredViewAsType(source, R.id.select_quyu, "field 'select_quyu'", LinearLayout.class);
    target.select_renyuan = Utils.findRequiredViewAsType(source, R.id.select_renyuan, "field 'select_renyuan'", LinearLayout.class);
    target.select_cate = Utils.findRequiredViewAsType(source, R.id.select_cate, "field 'select_cate'", LinearLayout.class);
    target.cate_tv = Utils.findRequiredViewAsType(source, R.id.cate_tv, "field 'cate_tv'", TextView.class);
    target.n_date = Utils.findRequiredViewAsType(source, R.id.n_date, "field 'n_date'", TextView.class);
    target.p_date = Utils.findRequiredViewAsType(source, R.id.p_date, "field 'p_date'", TextView.class);
    // The field and the id differ here: quyu_tv is bound from R.id.quyu.
    target.quyu_tv = Utils.findRequiredViewAsType(source, R.id.quyu, "field 'quyu_tv'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Field recyclerView is bound from R.id.recycleView, so a layout rename must keep that
    // spelling.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.none_view = Utils.findRequiredViewAsType(source, R.id.none_view, "field 'none_view'", TextView.class);
    target.error_view = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'error_view'", LinearLayout.class);
    target.error_view_btn = Utils.findRequiredViewAsType(source, R.id.error_view_btn, "field 'error_view_btn'", Button.class);
  }

  @Override
  public void unbind() {
    YichangActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference first, so it no longer holds the activity even while the
    // fields below are being cleared.
    this.target = null;

    // After this, every bound field in the activity reads null, so code that runs after unbind
    // must not touch these views.
    target.select_p_time = null;
    target.select_n_time = null;
    target.select_quyu = null;
    target.select_renyuan = null;
    target.select_cate = null;
    target.cate_tv = null;
    target.n_date = null;
    target.p_date = null;
    target.quyu_tv = null;
    target.parent = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.none_view = null;
    target.error_view = null;
    target.error_view_btn = null;
  }
}
