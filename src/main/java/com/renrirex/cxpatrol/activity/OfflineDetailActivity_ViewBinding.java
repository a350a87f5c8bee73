/*
 * Binds OfflineDetailActivity's annotated view fields by looking up each id under a root view, and
 * clears them again on unbind. The binding keeps the activity as its target between these two
 * calls, and unbind can succeed only once.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class OfflineDetailActivity_ViewBinding implements Unbinder {
  private OfflineDetailActivity target;

  @UiThread
  public OfflineDetailActivity_ViewBinding(OfflineDetailActivity target) {
    // With no explicit root, lookups search the window's decor view, which holds the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineDetailActivity_ViewBinding(OfflineDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change fails here. The quoted field name goes into that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.shipin = Utils.findRequiredViewAsType(source, R.id.shipin, "field 'shipin'", TextView.class);
    target.yinpin = Utils.findRequiredViewAsType(source, R.id.yinpin, "field 'yinpin'", TextView.class);
    target.img_list = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'img_list'", RecyclerView.class);
    target.fenge = Utils.findRequiredViewAsType(source, R.id.fenge, "field 'fenge'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.name = null;
    target.type = null;
    target.time = null;
    target.content = null;
    target.location = null;
    target.shipin = null;
    target.yinpin = null;
    target.img_list = null;
    target.fenge = null;
    target.address = null;
    target.confirm = null;
  }
}
