/*
 * Binds the views of a CenterActivity layout to the activity's fields and routes their clicks to
 * the activity's onViewClick, then undoes that binding on request. The constructor looks up each
 * required view by id under a root view and stores it in the matching target field. For each
 * clickable view it installs a DebouncingOnClickListener that forwards the clicked view, and keeps
 * its own reference to that view. unbind uses those kept references to detach the listeners and
 * nulls the target's fields; it can run only once per instance.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class CenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind nulls it first, so a repeat call can be detected and the
   * binding stops holding the activity.
   */
  private CenterActivity target;

  /**
   * Each view field of this kind holds one view that received a click listener, kept only so
   * unbind can remove it; display-only views have no such field.
   */
  private View view2131493100;

  private View view2131493101;

  private View view2131493102;

  private View view2131493104;

  private View view2131493106;

  private View view2131493105;

  private View view2131493103;

  private View view2131493107;

  private View view2131493108;

  public CenterActivity_ViewBinding(CenterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Each lookup throws if the id is absent under source or the view
   * has the wrong class; the quoted text only labels that error message.
   */
  public CenterActivity_ViewBinding(final CenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qiehuan, "field 'qiehuan' and method 'onViewClick'");
    target.qiehuan = Utils.castView(view, R.id.qiehuan, "field 'qiehuan'", LinearLayout.class);
    view2131493100 = view;
    // Every clickable view shares one handler: onViewClick receives the clicked view and must tell
    // the views apart itself. The debouncing listener ignores a click that arrives while an
    // earlier debounced click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bangzhu, "field 'bangzhu' and method 'onViewClick'");
    target.bangzhu = Utils.castView(view, R.id.bangzhu, "field 'bangzhu'", LinearLayout.class);
    view2131493101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gengxin, "field 'gengxin' and method 'onViewClick'");
    target.gengxin = Utils.castView(view, R.id.gengxin, "field 'gengxin'", LinearLayout.class);
    view2131493102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiazai, "field 'xiazai' and method 'onViewClick'");
    target.xiazai = Utils.castView(view, R.id.xiazai, "field 'xiazai'", LinearLayout.class);
    view2131493104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quanxian, "field 'quanxian' and method 'onViewClick'");
    target.quanxian = Utils.castView(view, R.id.quanxian, "field 'quanxian'", LinearLayout.class);
    view2131493106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These five views get fields but no listener; the name field is filled from the user_name id,
    // not from an id called name.
    target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.zubie = Utils.findRequiredViewAsType(source, R.id.zubie, "field 'zubie'", TextView.class);
    target.danwei = Utils.findRequiredViewAsType(source, R.id.danwei, "field 'danwei'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.offlineMap, "field 'offlineMap' and method 'onViewClick'");
    target.offlineMap = Utils.castView(view, R.id.offlineMap, "field 'offlineMap'", LinearLayout.class);
    view2131493105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // out_btn, tongxunlu and huancun only get a listener, so the activity has no field for them
    // and unbind clears nothing on the target for them.
    view = Utils.findRequiredView(source, R.id.out_btn, "method 'onViewClick'");
    view2131493103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tongxunlu, "method 'onViewClick'");
    view2131493107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huancun, "method 'onViewClick'");
    view2131493108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CenterActivity target = this.target;
    // Checked before anything is cleared, so a second call throws IllegalStateException rather
    // than failing on the view fields already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qiehuan = null;
    target.bangzhu = null;
    target.gengxin = null;
    target.xiazai = null;
    target.quanxian = null;
    target.touxiang = null;
    target.name = null;
    target.zubie = null;
    target.danwei = null;
    target.phone = null;
    target.offlineMap = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // target, so the views no longer keep the activity reachable.
    view2131493100.setOnClickListener(null);
    view2131493100 = null;
    view2131493101.setOnClickListener(null);
    view2131493101 = null;
    view2131493102.setOnClickListener(null);
    view2131493102 = null;
    view2131493104.setOnClickListener(null);
    view2131493104 = null;
    view2131493106.setOnClickListener(null);
    view2131493106 = null;
    view2131493105.setOnClickListener(null);
    view2131493105 = null;
    view2131493103.setOnClickListener(null);
    view2131493103 = null;
    view2131493107.setOnClickListener(null);
    view2131493107 = null;
    view2131493108.setOnClickListener(null);
    view2131493108 = null;
  }
}
