/*
 * Wires each view field of GerenKQActivity to its view in the layout by resource id, and nulls
 * those fields again on unbind. Each lookup through Utils.findRequiredViewAsType checks that the
 * view exists and has the expected class, and fails with the quoted field name in its message
 * otherwise.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.common.RoundAngleImageView;

public class GerenKQActivity_ViewBinding implements Unbinder {
  private GerenKQActivity target;

  /**
   * Views are looked up under the activity window's decor view, so the activity's content view
   * must already be set.
   */
  public GerenKQActivity_ViewBinding(GerenKQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GerenKQActivity_ViewBinding(GerenKQActivity target, View source) {
    this.target = target;

    target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", RoundAngleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.dizhi = Utils.findRequiredViewAsType(source, R.id.dizhi, "field 'dizhi'", TextView.class);
    target.licheng = Utils.findRequiredViewAsType(source, R.id.licheng, "field 'licheng'", TextView.class);
    target.shichang = Utils.findRequiredViewAsType(source, R.id.shichang, "field 'shichang'", TextView.class);
    // The field kaoqin is bound to the view whose id is kaoqinlv, not to an id named after the
    // field.
    target.kaoqin = Utils.findRequiredViewAsType(source, R.id.kaoqinlv, "field 'kaoqin'", TextView.class);
    target.xunhuzhi = Utils.findRequiredViewAsType(source, R.id.xunhuzhi, "field 'xunhuzhi'", TextView.class);
    target.licheng_m = Utils.findRequiredViewAsType(source, R.id.licheng_m, "field 'licheng_m'", TextView.class);
    target.dianshu = Utils.findRequiredViewAsType(source, R.id.dianshu, "field 'dianshu'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.star_layout = Utils.findRequiredViewAsType(source, R.id.star_layout, "field 'star_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GerenKQActivity target = this.target;
    // Because target is cleared on the first call, a second unbind always reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind none of the activity's view fields refer to the views any more.
    target.touxiang = null;
    target.name = null;
    target.dizhi = null;
    target.licheng = null;
    target.shichang = null;
    target.kaoqin = null;
    target.xunhuzhi = null;
    target.licheng_m = null;
    target.dianshu = null;
    target.mapView = null;
    target.star_layout = null;
  }
}
