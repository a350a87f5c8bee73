/*
 * Connects the seventeen view fields of ShangbaoDetailActivity to their views and nulls them again
 * on unbind. The one-argument form searches under the window's decor view, so the layout must be
 * in place before it is built; the two-argument form takes any root view. unbind throws if it is
 * called twice, because target is cleared at its start.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class ShangbaoDetailActivity_ViewBinding implements Unbinder {
  private ShangbaoDetailActivity target;

  public ShangbaoDetailActivity_ViewBinding(ShangbaoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup fails with an exception naming the field if the id is missing from source or the
   * view has another class, so a layout change breaks at bind time rather than later on screen.
   */
  public ShangbaoDetailActivity_ViewBinding(ShangbaoDetailActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.shipin = Utils.findRequiredViewAsType(source, R.id.shipin, "field 'shipin'", TextView.class);
    target.yinpin = Utils.findRequiredViewAsType(source, R.id.yinpin, "field 'yinpin'", TextView.class);
    // Field and id names differ here: img_list reads R.id.image_list, and chuli_tv below reads
    // R.id.chulitv. Renaming either side means keeping both in step.
    target.img_list = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'img_list'", RecyclerView.class);
    target.pinglun_list = Utils.findRequiredViewAsType(source, R.id.pinglun_list, "field 'pinglun_list'", RecyclerView.class);
    target.fenge = Utils.findRequiredViewAsType(source, R.id.fenge, "field 'fenge'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.chuli_tv = Utils.findRequiredViewAsType(source, R.id.chulitv, "field 'chuli_tv'", TextView.class);
    target.pl_layout = Utils.findRequiredViewAsType(source, R.id.pl_layout, "field 'pl_layout'", RelativeLayout.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.none_view = Utils.findRequiredViewAsType(source, R.id.none_view, "field 'none_view'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of touching the activity again.
    ShangbaoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer refers to the
    // views after unbind.
    target.name = null;
    target.type = null;
    target.time = null;
    target.content = null;
    target.location = null;
    target.shipin = null;
    target.yinpin = null;
    target.img_list = null;
    target.pinglun_list = null;
    target.fenge = null;
    target.list = null;
    target.address = null;
    target.chuli_tv = null;
    target.pl_layout = null;
    target.et = null;
    target.confirm = null;
    target.none_view = null;
  }
}
