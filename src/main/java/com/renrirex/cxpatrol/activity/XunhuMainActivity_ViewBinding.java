/*
 * Binds the main patrol screen's map, weather, status and control views to the activity's fields
 * by resource id. It routes five of them through a debouncing click listener to the activity's
 * onViewClick. Those five views are also kept in private fields, so unbind can remove their
 * listeners after it nulls the activity's fields. An instance can be unbound only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;

public class XunhuMainActivity_ViewBinding implements Unbinder {
  private XunhuMainActivity target;

  /**
   * These hold the clickable views only so that unbind can detach their listeners. Each one is the
   * same object that is stored in the matching activity field.
   */
  private View zhengchangView;

  private View dingweiBtnView;

  private View yichangView;

  private View tucengBtnView;

  private View yunBtnView;

  public XunhuMainActivity_ViewBinding(XunhuMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it. Those listeners keep calling
   * this activity even after the binding's own target field is cleared.
   */
  public XunhuMainActivity_ViewBinding(final XunhuMainActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable view: it is looked up, cast into the field,
    // cached and given a listener before the next view overwrites it.
    View view;
    // Several field names differ from their ids, for example mapView from mapview and icon from
    // menu_iv. Renaming either side means editing the matching line here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.menu_iv, "field 'icon'", ImageView.class);
    target.tongxunlu_icon = Utils.findRequiredViewAsType(source, R.id.tongxunlu_icon, "field 'tongxunlu_icon'", ImageView.class);
    target.tianqi_layout = Utils.findRequiredViewAsType(source, R.id.float_window, "field 'tianqi_layout'", LinearLayout.class);
    // The error text names both the field and the method, because a missing view breaks both the
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.zhengchang, "field 'zhengchang' and method 'onViewClick'");
    target.zhengchang = Utils.castView(view, R.id.zhengchang, "field 'zhengchang'", TextView.class);
    zhengchangView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. The activity's
    // onViewClick receives the clicked view and is shared by all five clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dingwei_btn, "field 'dingwei_btn' and method 'onViewClick'");
    target.dingwei_btn = Utils.castView(view, R.id.dingwei_btn, "field 'dingwei_btn'", ImageView.class);
    dingweiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yichang, "field 'yichang' and method 'onViewClick'");
    target.yichang = Utils.castView(view, R.id.yichang, "field 'yichang'", ImageView.class);
    yichangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The views from here up to tuceng_btn, and those after yun_btn, are bound as fields only and
    // get no listener from this class.
    target.zhinan = Utils.findRequiredViewAsType(source, R.id.zhinan_btn, "field 'zhinan'", ImageView.class);
    target.qiujiu = Utils.findRequiredViewAsType(source, R.id.qiujiu_btn, "field 'qiujiu'", ImageView.class);
    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", ImageView.class);
    target.tianqi = Utils.findRequiredViewAsType(source, R.id.tianqi, "field 'tianqi'", TextView.class);
    target.huozai = Utils.findRequiredViewAsType(source, R.id.huozai, "field 'huozai'", TextView.class);
    target.fengxiang = Utils.findRequiredViewAsType(source, R.id.fengxiang, "field 'fengxiang'", TextView.class);
    // Here the field zerenqu is bound from the id shulin_btn.
    target.zerenqu = Utils.findRequiredViewAsType(source, R.id.shulin_btn, "field 'zerenqu'", ImageView.class);
    target.lixian = Utils.findRequiredViewAsType(source, R.id.lixian, "field 'lixian'", TextView.class);
    target.kaiguan = Utils.findRequiredViewAsType(source, R.id.kaiguan_btn, "field 'kaiguan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tuceng_btn, "field 'tuceng_btn' and method 'onViewClick'");
    target.tuceng_btn = Utils.castView(view, R.id.tuceng_btn, "field 'tuceng_btn'", ImageView.class);
    tucengBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yun_btn, "field 'yun_btn' and method 'onViewClick'");
    target.yun_btn = Utils.castView(view, R.id.yun_btn, "field 'yun_btn'", ImageView.class);
    yunBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.patrol_info = Utils.findRequiredViewAsType(source, R.id.patrol_info, "field 'patrol_info'", LinearLayout.class);
    target.patrol_time = Utils.findRequiredViewAsType(source, R.id.patrol_time, "field 'patrol_time'", TextView.class);
    target.patrol_distance = Utils.findRequiredViewAsType(source, R.id.patrol_distance, "field 'patrol_distance'", TextView.class);
    target.patrol_reported = Utils.findRequiredViewAsType(source, R.id.patrol_reported, "field 'patrol_reported'", ImageView.class);
    target.stopPatrol = Utils.findRequiredViewAsType(source, R.id.stopPatrol, "field 'stopPatrol'", ImageView.class);
  }

  @Override
  public void unbind() {
    XunhuMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then the cached views lose their listeners. This means no debounced
    // click can reach the activity after unbind.
    target.mapView = null;
    target.icon = null;
    target.tongxunlu_icon = null;
    target.tianqi_layout = null;
    target.zhengchang = null;
    target.dingwei_btn = null;
    target.yichang = null;
    target.zhinan = null;
    target.qiujiu = null;
    target.sun = null;
    target.tianqi = null;
    target.huozai = null;
    target.fengxiang = null;
    target.zerenqu = null;
    target.lixian = null;
    target.kaiguan = null;
    target.tuceng_btn = null;
    target.yun_btn = null;
    target.patrol_info = null;
    target.patrol_time = null;
    target.patrol_distance = null;
    target.patrol_reported = null;
    target.stopPatrol = null;

    // Setting the listener to null breaks the link from the view back to the activity held by the
    // anonymous listener.
    zhengchangView.setOnClickListener(null);
    zhengchangView = null;
    dingweiBtnView.setOnClickListener(null);
    dingweiBtnView = null;
    yichangView.setOnClickListener(null);
    yichangView = null;
    tucengBtnView.setOnClickListener(null);
    tucengBtnView = null;
    yunBtnView.setOnClickListener(null);
    yunBtnView = null;
  }
}
