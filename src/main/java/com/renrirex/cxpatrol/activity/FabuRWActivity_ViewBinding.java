/*
 * Connects the views of a FabuRWActivity layout to the activity's fields and sends clicks on
 * thirteen of them to a single onViewClick, then reverses this on request. The constructor
 * resolves views under a root in a fixed sequence. Each clickable view is stored in its target
 * field, given a DebouncingOnClickListener and remembered in a private field of this class.
 * Labels, input fields and containers are only assigned to fields. unbind needs a completed
 * constructor and runs once: it nulls all of the activity's bound fields, then detaches every
 * remembered listener.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.widget.WordWrapView;

public class FabuRWActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind nulls it first, so a repeat call is rejected and the binding no longer
   * holds the activity.
   */
  private FabuRWActivity target;

  /**
   * Each of these thirteen view fields holds a clickable view only so unbind can detach its
   * listener. They are set once in the constructor and are not read anywhere else here.
   */
  private View view2131493031;

  private View view2131493033;

  private View view2131493035;

  private View view2131493036;

  private View view2131493039;

  private View view2131493041;

  private View view2131493043;

  private View view2131493045;

  private View view2131493047;

  private View view2131493049;

  private View view2131493051;

  private View view2131493052;

  private View view2131493055;

  public FabuRWActivity_ViewBinding(FabuRWActivity target) {
    // Uses the decor view as the search root, so this must run after the activity has set its
    // content view, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view has the wrong class; the
   * quoted text only labels that error. The steps run in sequence, so a failure part way leaves
   * earlier target fields set and later ones unset. Because the constructor then never returns, no
   * instance exists on which unbind could be called.
   */
  public FabuRWActivity_ViewBinding(final FabuRWActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.renwu_xingzhi, "field 'xingzhi' and method 'onViewClick'");
    target.xingzhi = Utils.castView(view, R.id.renwu_xingzhi, "field 'xingzhi'", LinearLayout.class);
    view2131493031 = view;
    // Every listener forwards the clicked view to onViewClick, which must branch on it to know
    // which row was tapped. The debouncing base class ignores a click that arrives while an
    // earlier debounced click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A plain lookup with no listener: xingzhi_tv and title_et are only filled in or read by the
    // activity.
    target.xingzhi_tv = Utils.findRequiredViewAsType(source, R.id.xingzhi_tv, "field 'xingzhi_tv'", TextView.class);
    target.title_et = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'title_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.renwu_type, "field 'leixing' and method 'onViewClick'");
    target.leixing = Utils.castView(view, R.id.renwu_type, "field 'leixing'", LinearLayout.class);
    view2131493033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.renwu_renyuan = Utils.findRequiredViewAsType(source, R.id.renwu_renyuan, "field 'renwu_renyuan'", TextView.class);
    // The field mLinSelectPerson is bound to the id linSelectPerson; the names differ, and the
    // quoted text affects only error messages.
    view = Utils.findRequiredView(source, R.id.linSelectPerson, "field 'mLinSelectPerson' and method 'onViewClick'");
    target.mLinSelectPerson = Utils.castView(view, R.id.linSelectPerson, "field 'mLinSelectPerson'", LinearLayout.class);
    view2131493035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onViewClick'");
    // tijiao is a TextView yet clickable, so the cast checks TextView rather than LinearLayout
    // here; the same holds for confirm at the end.
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", TextView.class);
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // renyuan_layout is typed as WordWrapView, so the layout must declare that class at
    // renwu_renyuan_layout or the cast fails.
    target.renyuan_layout = Utils.findRequiredViewAsType(source, R.id.renwu_renyuan_layout, "field 'renyuan_layout'", WordWrapView.class);
    view = Utils.findRequiredView(source, R.id.renwu_pindu, "field 'pindu' and method 'onViewClick'");
    target.pindu = Utils.castView(view, R.id.renwu_pindu, "field 'pindu'", LinearLayout.class);
    view2131493039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pindu_tv = Utils.findRequiredViewAsType(source, R.id.pindu_tv, "field 'pindu_tv'", TextView.class);
    // zhouqi and linshi are LinearLayout containers bound without listeners, so tapping them does
    // not reach onViewClick.
    target.zhouqi = Utils.findRequiredViewAsType(source, R.id.zhouqi, "field 'zhouqi'", LinearLayout.class);
    target.linshi = Utils.findRequiredViewAsType(source, R.id.linshi, "field 'linshi'", LinearLayout.class);
    // The id is spelled renwu_kaishishijiian while the field is kaishishijian. Renaming the id in
    // the layout means changing this R.id reference too.
    view = Utils.findRequiredView(source, R.id.renwu_kaishishijiian, "field 'kaishishijian' and method 'onViewClick'");
    target.kaishishijian = Utils.castView(view, R.id.renwu_kaishishijiian, "field 'kaishishijian'", LinearLayout.class);
    view2131493041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.kaishishijian_tv = Utils.findRequiredViewAsType(source, R.id.kaishishijian_tv, "field 'kaishishijian_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renwu_jieshushijian, "field 'jieshushijian' and method 'onViewClick'");
    target.jieshushijian = Utils.castView(view, R.id.renwu_jieshushijian, "field 'jieshushijian'", LinearLayout.class);
    view2131493043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.jieshushijian_tv = Utils.findRequiredViewAsType(source, R.id.jieshushijian_tv, "field 'jieshushijian_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renwu_kaishidian, "field 'kaishidian' and method 'onViewClick'");
    target.kaishidian = Utils.castView(view, R.id.renwu_kaishidian, "field 'kaishidian'", LinearLayout.class);
    view2131493045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.kaishidian_tv = Utils.findRequiredViewAsType(source, R.id.kaishidian_tv, "field 'kaishidian_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renwu_jieshudian, "field 'jieshudian' and method 'onViewClick'");
    target.jieshudian = Utils.castView(view, R.id.renwu_jieshudian, "field 'jieshudian'", LinearLayout.class);
    view2131493047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.jieshudian_tv = Utils.findRequiredViewAsType(source, R.id.jieshudian_tv, "field 'jieshudian_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renwu_shijian, "field 'shijian' and method 'onViewClick'");
    target.shijian = Utils.castView(view, R.id.renwu_shijian, "field 'shijian'", LinearLayout.class);
    view2131493049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.shijian_tv = Utils.findRequiredViewAsType(source, R.id.shijian_tv, "field 'shijian_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renwu_weizhi, "field 'weizhi' and method 'onViewClick'");
    target.weizhi = Utils.castView(view, R.id.renwu_weizhi, "field 'weizhi'", LinearLayout.class);
    view2131493051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.weizhi_tv = Utils.findRequiredViewAsType(source, R.id.weizhi_tv, "field 'weizhi_tv'", TextView.class);
    // banjing and miaoshu are EditText fields bound to ids with an _et suffix; they get no
    // listener.
    target.banjing = Utils.findRequiredViewAsType(source, R.id.banjing_et, "field 'banjing'", EditText.class);
    target.miaoshu = Utils.findRequiredViewAsType(source, R.id.miaoshu_et, "field 'miaoshu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.renwu_fujian, "field 'fujian' and method 'onViewClick'");
    target.fujian = Utils.castView(view, R.id.renwu_fujian, "field 'fujian'", LinearLayout.class);
    view2131493052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.fujian_list = Utils.findRequiredViewAsType(source, R.id.fujian_list, "field 'fujian_list'", LinearLayout.class);
    // root is fetched as a RelativeLayout, so the view at that id must be one, or the cast throws.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131493055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FabuRWActivity target = this.target;
    // Guards against a second unbind; without it, the listener removal below would reach view
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all thirty-one fields the constructor set, so the activity holds no views after
    // unbind; code that reads them afterwards gets null.
    target.xingzhi = null;
    target.xingzhi_tv = null;
    target.title_et = null;
    target.leixing = null;
    target.type_tv = null;
    target.renwu_renyuan = null;
    target.mLinSelectPerson = null;
    target.tijiao = null;
    target.renyuan_layout = null;
    target.pindu = null;
    target.pindu_tv = null;
    target.zhouqi = null;
    target.linshi = null;
    target.kaishishijian = null;
    target.kaishishijian_tv = null;
    target.jieshushijian = null;
    target.jieshushijian_tv = null;
    target.kaishidian = null;
    target.kaishidian_tv = null;
    target.jieshudian = null;
    target.jieshudian_tv = null;
    target.shijian = null;
    target.shijian_tv = null;
    target.weizhi = null;
    target.weizhi_tv = null;
    target.banjing = null;
    target.miaoshu = null;
    target.fujian = null;
    target.fujian_list = null;
    target.root = null;
    target.confirm = null;

    // Detaching each of the thirteen listeners drops the view's reference to a listener that
    // captures target. Nulling the local field then releases the view from this binding.
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
    view2131493033.setOnClickListener(null);
    view2131493033 = null;
    view2131493035.setOnClickListener(null);
    view2131493035 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;
    view2131493039.setOnClickListener(null);
    view2131493039 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
    view2131493043.setOnClickListener(null);
    view2131493043 = null;
    view2131493045.setOnClickListener(null);
    view2131493045 = null;
    view2131493047.setOnClickListener(null);
    view2131493047 = null;
    view2131493049.setOnClickListener(null);
    view2131493049 = null;
    view2131493051.setOnClickListener(null);
    view2131493051 = null;
    view2131493052.setOnClickListener(null);
    view2131493052 = null;
    view2131493055.setOnClickListener(null);
    view2131493055 = null;
  }
}
