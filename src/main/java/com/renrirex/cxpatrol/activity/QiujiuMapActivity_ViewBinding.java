/*
 * Wires QiujiuMapActivity's mapView and dingwei_btn fields for ButterKnife by looking both up by
 * id in the source view, which is the window's decor view by default; a missing id or a wrong view
 * type throws. unbind nulls both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;

public class QiujiuMapActivity_ViewBinding implements Unbinder {
  private QiujiuMapActivity target;

  public QiujiuMapActivity_ViewBinding(QiujiuMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QiujiuMapActivity_ViewBinding(QiujiuMapActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.dingwei_btn = Utils.findRequiredViewAsType(source, R.id.dingwei_btn, "field 'dingwei_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    QiujiuMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.dingwei_btn = null;
  }
}
