/*
 * Connects ZhengchangSBActivity to its layout by finding 22 views by id in a source view and
 * storing each one in the matching activity field. unbind clears target and sets every one of
 * those fields back to null, so the activity stops holding the views. The views include a
 * RecyclerView, text views, layouts, image buttons and two groups of edit fields whose names start
 * with dw_ and zw_. The field names and ids are used as they stand.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class ZhengchangSBActivity_ViewBinding implements Unbinder {
  private ZhengchangSBActivity target;

  public ZhengchangSBActivity_ViewBinding(ZhengchangSBActivity target) {
    // With no source view given, the views are searched in the window's decor view, which covers
    // the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ZhengchangSBActivity_ViewBinding(ZhengchangSBActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type, so layout and field types must stay in step.
    target.img_list = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'img_list'", RecyclerView.class);
    target.paishe = Utils.findRequiredViewAsType(source, R.id.paishe, "field 'paishe'", TextView.class);
    // Here the field and id names differ: luzhi is bound to luzhiyuyin, and below shipin, yinpin
    // and miaoshu are bound to shipinfujian, yinpinfujian and miaoshu_et.
    target.luzhi = Utils.findRequiredViewAsType(source, R.id.luzhiyuyin, "field 'luzhi'", TextView.class);
    target.fujianliebiao = Utils.findRequiredViewAsType(source, R.id.fujianliebiao, "field 'fujianliebiao'", LinearLayout.class);
    target.shipin = Utils.findRequiredViewAsType(source, R.id.shipinfujian, "field 'shipin'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", LinearLayout.class);
    target.yinpin = Utils.findRequiredViewAsType(source, R.id.yinpinfujian, "field 'yinpin'", RelativeLayout.class);
    target.changyong = Utils.findRequiredViewAsType(source, R.id.changyong, "field 'changyong'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.miaoshu = Utils.findRequiredViewAsType(source, R.id.miaoshu_et, "field 'miaoshu'", EditText.class);
    target.shanchu_shipin = Utils.findRequiredViewAsType(source, R.id.shanchu_shipin, "field 'shanchu_shipin'", ImageView.class);
    target.shanchu_yinpin = Utils.findRequiredViewAsType(source, R.id.shanchu_yinpin, "field 'shanchu_yinpin'", ImageView.class);
    target.dw_layout = Utils.findRequiredViewAsType(source, R.id.dw_layout, "field 'dw_layout'", LinearLayout.class);
    target.zw_layout = Utils.findRequiredViewAsType(source, R.id.zw_layout, "field 'zw_layout'", LinearLayout.class);
    target.zw_name = Utils.findRequiredViewAsType(source, R.id.zw_name, "field 'zw_name'", EditText.class);
    target.zw_sl = Utils.findRequiredViewAsType(source, R.id.zw_sl, "field 'zw_sl'", EditText.class);
    target.dw_name = Utils.findRequiredViewAsType(source, R.id.dw_name, "field 'dw_name'", EditText.class);
    target.dw_ctsl = Utils.findRequiredViewAsType(source, R.id.dw_ctsl, "field 'dw_ctsl'", EditText.class);
    target.dw_yctsl = Utils.findRequiredViewAsType(source, R.id.dw_yctsl, "field 'dw_yctsl'", EditText.class);
    target.dw_ytsl = Utils.findRequiredViewAsType(source, R.id.dw_ytsl, "field 'dw_ytsl'", EditText.class);
    target.dw_bqcsl = Utils.findRequiredViewAsType(source, R.id.dw_bqcsl, "field 'dw_bqcsl'", EditText.class);
    target.dw_hjsl = Utils.findRequiredViewAsType(source, R.id.dw_hjsl, "field 'dw_hjsl'", EditText.class);
  }

  @Override
  public void unbind() {
    ZhengchangSBActivity target = this.target;
    // unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here, so a view added there also needs a line
    // in this list.
    target.img_list = null;
    target.paishe = null;
    target.luzhi = null;
    target.fujianliebiao = null;
    target.shipin = null;
    target.list = null;
    target.yinpin = null;
    target.changyong = null;
    target.confirm = null;
    target.miaoshu = null;
    target.shanchu_shipin = null;
    target.shanchu_yinpin = null;
    target.dw_layout = null;
    target.zw_layout = null;
    target.zw_name = null;
    target.zw_sl = null;
    target.dw_name = null;
    target.dw_ctsl = null;
    target.dw_yctsl = null;
    target.dw_ytsl = null;
    target.dw_bqcsl = null;
    target.dw_hjsl = null;
  }
}
