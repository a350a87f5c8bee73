/*
 * Binds the whitelist activity's WebView field from a root view and nulls it again on unbind. One
 * instance can be unbound only once, because the second call finds the target already cleared and
 * throws.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class WhiteListActivity_ViewBinding implements Unbinder {
  private WhiteListActivity target;

  public WhiteListActivity_ViewBinding(WhiteListActivity target) {
    // With no root view given, the lookup searches the whole window, so it must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public WhiteListActivity_ViewBinding(WhiteListActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WhiteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
