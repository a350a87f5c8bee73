/*
 * Binds the activity's @BindView fields by looking each view up by id under a root view and
 * casting it to the field's type, then clears them again on unbind. The one-argument constructor
 * uses the window's decor view as that root, so the layout must already be set.
 * findRequiredViewAsType fails when a view is missing or has another type, and it names the field
 * in its message.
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

import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;

public class ZhixingRWActivity_ViewBinding implements Unbinder {
    private ZhixingRWActivity target;

    public ZhixingRWActivity_ViewBinding(ZhixingRWActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZhixingRWActivity_ViewBinding(ZhixingRWActivity target, View source) {
        this.target = target;

        target.img_list = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'img_list'", RecyclerView.class);
        target.paishe = Utils.findRequiredViewAsType(source, R.id.paishe, "field 'paishe'", TextView.class);
        target.fujianliebiao = Utils.findRequiredViewAsType(source, R.id.fujianliebiao, "field 'fujianliebiao'", LinearLayout.class);
        // Here the field names differ from the ids: shipin is shipinfujian, yinpin is yinpinfujian
        // and miaoshu is miaoshu_et.
        target.shipin = Utils.findRequiredViewAsType(source, R.id.shipinfujian, "field 'shipin'", RelativeLayout.class);
        target.yinpin = Utils.findRequiredViewAsType(source, R.id.yinpinfujian, "field 'yinpin'", RelativeLayout.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.miaoshu = Utils.findRequiredViewAsType(source, R.id.miaoshu_et, "field 'miaoshu'", EditText.class);
        target.shanchu_shipin = Utils.findRequiredViewAsType(source, R.id.shanchu_shipin, "field 'shanchu_shipin'", ImageView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        ZhixingRWActivity target = this.target;
        // A second unbind throws, because the first one nulls target; after unbind all of the
        // activity's bound view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_list = null;
        target.paishe = null;
        target.fujianliebiao = null;
        target.shipin = null;
        target.yinpin = null;
        target.confirm = null;
        target.miaoshu = null;
        target.shanchu_shipin = null;
        target.mapView = null;
    }
}
