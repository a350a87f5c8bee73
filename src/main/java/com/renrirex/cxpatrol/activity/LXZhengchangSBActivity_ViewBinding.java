/*
 * Looks up LXZhengchangSBActivity's eight view fields by id in a view tree and sets them to null
 * again on unbind. For four fields the id differs from the field name: luzhi comes from
 * luzhiyuyin, shipin from shipinfujian, yinpin from yinpinfujian and miaoshu from miaoshu_et.
 * Renaming a layout id therefore means changing the matching line here, not just the field.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class LXZhengchangSBActivity_ViewBinding implements Unbinder {
    private LXZhengchangSBActivity target;

    @UiThread
    public LXZhengchangSBActivity_ViewBinding(LXZhengchangSBActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LXZhengchangSBActivity_ViewBinding(LXZhengchangSBActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or the view has another type,
        // so the layout must contain all eight ids.
        target.img_list = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'img_list'", RecyclerView.class);
        target.paishe = Utils.findRequiredViewAsType(source, R.id.paishe, "field 'paishe'", TextView.class);
        target.luzhi = Utils.findRequiredViewAsType(source, R.id.luzhiyuyin, "field 'luzhi'", TextView.class);
        target.fujianliebiao = Utils.findRequiredViewAsType(source, R.id.fujianliebiao, "field 'fujianliebiao'", LinearLayout.class);
        target.shipin = Utils.findRequiredViewAsType(source, R.id.shipinfujian, "field 'shipin'", RelativeLayout.class);
        target.yinpin = Utils.findRequiredViewAsType(source, R.id.yinpinfujian, "field 'yinpin'", RelativeLayout.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.miaoshu = Utils.findRequiredViewAsType(source, R.id.miaoshu_et, "field 'miaoshu'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LXZhengchangSBActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the view fields to null lets the views be freed even while the activity object
        // is still referenced.
        target.img_list = null;
        target.paishe = null;
        target.luzhi = null;
        target.fujianliebiao = null;
        target.shipin = null;
        target.yinpin = null;
        target.confirm = null;
        target.miaoshu = null;
    }
}
