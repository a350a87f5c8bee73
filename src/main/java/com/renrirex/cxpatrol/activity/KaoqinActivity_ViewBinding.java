/*
 * Connects KaoqinActivity's @BindView fields to views in its layout and later clears them.
 * ButterKnife.bind in KaoqinActivity.main reaches this class, and each field is looked up by its
 * id in the source view and cast to its declared type. unbind nulls every field it set and may run
 * only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

/**
 * Holds the target only between binding and unbind; a null target marks a binding that has already
 * been cleared.
 */
public class KaoqinActivity_ViewBinding implements Unbinder {
  private KaoqinActivity target;

  public KaoqinActivity_ViewBinding(KaoqinActivity target) {
    // The one-argument form searches the window's decor view, so every view of the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public KaoqinActivity_ViewBinding(KaoqinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an exception naming the field when an id is absent or the view
    // has another type, so the layout and the field declarations must agree.
    target.shishi = Utils.findRequiredViewAsType(source, R.id.shishi, "field 'shishi'", LinearLayout.class);
    target.yuedu = Utils.findRequiredViewAsType(source, R.id.yuedu, "field 'yuedu'", LinearLayout.class);
    target.diqu = Utils.findRequiredViewAsType(source, R.id.diqu, "field 'diqu'", LinearLayout.class);
    target.diqu_y = Utils.findRequiredViewAsType(source, R.id.diqu_y, "field 'diqu_y'", LinearLayout.class);
    target.diqu_y_tv = Utils.findRequiredViewAsType(source, R.id.diqu_y_tv, "field 'diqu_y_tv'", TextView.class);
    target.diqu_tv = Utils.findRequiredViewAsType(source, R.id.diqu_tv, "field 'diqu_tv'", TextView.class);
    target.jr_tv = Utils.findRequiredViewAsType(source, R.id.jr_tv, "field 'jr_tv'", TextView.class);
    target.jr_dx = Utils.findRequiredViewAsType(source, R.id.jr_dx, "field 'jr_dx'", TextView.class);
    target.yd_tv = Utils.findRequiredViewAsType(source, R.id.yd_tv, "field 'yd_tv'", TextView.class);
    target.yd_dx = Utils.findRequiredViewAsType(source, R.id.yd_dx, "field 'yd_dx'", TextView.class);
    target.zongshangbao = Utils.findRequiredViewAsType(source, R.id.zongshangbao, "field 'zongshangbao'", TextView.class);
    target.zongshangbao_baifenbi = Utils.findRequiredViewAsType(source, R.id.zongshangbao_baifenbi, "field 'zongshangbao_baifenbi'", TextView.class);
    target.zonglicheng = Utils.findRequiredViewAsType(source, R.id.zonglicheng, "field 'zonglicheng'", TextView.class);
    target.zaixianshichang = Utils.findRequiredViewAsType(source, R.id.zaixianshichang, "field 'zaixianshichang'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.shishiview = Utils.findRequiredViewAsType(source, R.id.shishiview, "field 'shishiview'", ScrollView.class);
    target.yuebaoview = Utils.findRequiredViewAsType(source, R.id.yuebaoview, "field 'yuebaoview'", LinearLayout.class);
    target.yueduview = Utils.findRequiredViewAsType(source, R.id.yueduview, "field 'yueduview'", LinearLayout.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", LinearLayout.class);
    target.tongxunlu_icon = Utils.findRequiredViewAsType(source, R.id.tongxunlu_icon, "field 'tongxunlu_icon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.shang = Utils.findRequiredViewAsType(source, R.id.shang, "field 'shang'", ImageView.class);
    target.xia = Utils.findRequiredViewAsType(source, R.id.xia, "field 'xia'", ImageView.class);
    target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KaoqinActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity keeps no references to its views; diquWindow is not a
    // bound field and is left as it is.
    target.shishi = null;
    target.yuedu = null;
    target.diqu = null;
    target.diqu_y = null;
    target.diqu_y_tv = null;
    target.diqu_tv = null;
    target.jr_tv = null;
    target.jr_dx = null;
    target.yd_tv = null;
    target.yd_dx = null;
    target.zongshangbao = null;
    target.zongshangbao_baifenbi = null;
    target.zonglicheng = null;
    target.zaixianshichang = null;
    target.root = null;
    target.shishiview = null;
    target.yuebaoview = null;
    target.yueduview = null;
    target.star = null;
    target.tongxunlu_icon = null;
    target.date = null;
    target.shang = null;
    target.xia = null;
    target.list_layout = null;
  }
}
