/*
 * Connects ZaixianActivity to its layout by looking up the map view and the two image buttons by
 * id and storing them in the activity's fields. unbind later sets those fields back to null.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;

public class ZaixianActivity_ViewBinding implements Unbinder {
  private ZaixianActivity target;

  public ZaixianActivity_ViewBinding(ZaixianActivity target) {
    // With no source view given, the views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ZaixianActivity_ViewBinding(ZaixianActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.dingwei_btn = Utils.findRequiredViewAsType(source, R.id.dingwei_btn, "field 'dingwei_btn'", ImageView.class);
    target.tongxunlu_iv = Utils.findRequiredViewAsType(source, R.id.tongxunlu_icon, "field 'tongxunlu_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZaixianActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.dingwei_btn = null;
    target.tongxunlu_iv = null;
  }
}
