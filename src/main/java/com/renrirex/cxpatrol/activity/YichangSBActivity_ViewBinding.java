/*
 * Fills ten view fields of a YichangSBActivity, including its MapView and the address EditText,
 * from one root view, and later clears them. unbind nulls those fields and can run only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;

public class YichangSBActivity_ViewBinding implements Unbinder {
  private YichangSBActivity target;

  /**
   * Searches the window's decor view, so the layout must already be set.
   */
  public YichangSBActivity_ViewBinding(YichangSBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or wrong view class makes Utils throw IllegalStateException naming the field.
   */
  public YichangSBActivity_ViewBinding(YichangSBActivity target, View source) {
    this.target = target;

    // The field mapView is bound from R.id.mapview.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.type_list = Utils.findRequiredViewAsType(source, R.id.type_list, "field 'type_list'", RecyclerView.class);
    target.weixing = Utils.findRequiredViewAsType(source, R.id.weixing, "field 'weixing'", TextView.class);
    target.shijian = Utils.findRequiredViewAsType(source, R.id.shijian, "field 'shijian'", TextView.class);
    target.jingdu = Utils.findRequiredViewAsType(source, R.id.jingdu, "field 'jingdu'", TextView.class);
    target.weidu = Utils.findRequiredViewAsType(source, R.id.weidu, "field 'weidu'", TextView.class);
    target.jingquedu = Utils.findRequiredViewAsType(source, R.id.jingquedu, "field 'jingquedu'", TextView.class);
    target.haiba = Utils.findRequiredViewAsType(source, R.id.haiba, "field 'haiba'", TextView.class);
    target.dizhi = Utils.findRequiredViewAsType(source, R.id.dizhi, "field 'dizhi'", TextView.class);
    target.dizhi_et = Utils.findRequiredViewAsType(source, R.id.dizhi_et, "field 'dizhi_et'", EditText.class);
  }

  @Override
  public void unbind() {
    YichangSBActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's map and text fields read null, so lifecycle code that calls
    // mapView must not run after unbind.
    target.mapView = null;
    target.type_list = null;
    target.weixing = null;
    target.shijian = null;
    target.jingdu = null;
    target.weidu = null;
    target.jingquedu = null;
    target.haiba = null;
    target.dizhi = null;
    target.dizhi_et = null;
  }
}
