/*
 * Connects TianqiActivity's webView field to the view with id web and clears the field again on
 * unbind. The one-argument constructor searches the window's decor view. The lookup throws if that
 * view is missing or is not a WebView.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class TianqiActivity_ViewBinding implements Unbinder {
  private TianqiActivity target;

  @UiThread
  public TianqiActivity_ViewBinding(TianqiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TianqiActivity_ViewBinding(TianqiActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TianqiActivity target = this.target;
    // target is set to null below, so a second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
