/*
 * Wires RenwuDetailActvity's view fields for ButterKnife, which finds this class when main calls
 * ButterKnife.bind(this). The constructor looks up each of the eleven ids in the source view and
 * assigns the view to the matching field. findRequiredViewAsType throws if an id is absent or the
 * view has another type, and its message names the field. unbind sets all eleven fields and the
 * target to null.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class RenwuDetailActvity_ViewBinding implements Unbinder {
  private RenwuDetailActvity target;

  public RenwuDetailActvity_ViewBinding(RenwuDetailActvity target) {
    // Binding from the window's decor view lets the ids resolve anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public RenwuDetailActvity_ViewBinding(RenwuDetailActvity target, View source) {
    this.target = target;

    target.tilte_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'tilte_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type, "field 'type_tv'", TextView.class);
    target.zhixingren_tv = Utils.findRequiredViewAsType(source, R.id.zhixingren, "field 'zhixingren_tv'", TextView.class);
    target.sriqi_tv = Utils.findRequiredViewAsType(source, R.id.sriqi, "field 'sriqi_tv'", TextView.class);
    target.eriqi_tv = Utils.findRequiredViewAsType(source, R.id.eriqi, "field 'eriqi_tv'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.file_list = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'file_list'", LinearLayout.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.zhuangtai = Utils.findRequiredViewAsType(source, R.id.zhuangtai, "field 'zhuangtai'", TextView.class);
  }

  @Override
  public void unbind() {
    RenwuDetailActvity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilte_tv = null;
    target.type_tv = null;
    target.zhixingren_tv = null;
    target.sriqi_tv = null;
    target.eriqi_tv = null;
    target.time = null;
    target.content = null;
    target.location = null;
    target.file_list = null;
    target.confirm = null;
    target.zhuangtai = null;
  }
}
