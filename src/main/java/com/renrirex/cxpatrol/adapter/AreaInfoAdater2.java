/*
 * Same row as the MapStBean adapter, but bound from a LoginModel.MapTbBean: six fields go into the
 * six TextViews of R.layout.layout_areainfo, each behind a Chinese label, with
 * getLVItemViewLayoutID naming that layout.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.widget.TextView;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.model.LoginModel;

public class AreaInfoAdater2 extends BaseCommAdapter<LoginModel.MapTbBean> {

    public AreaInfoAdater2(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, LoginModel.MapTbBean bean, ViewHolder holder) {
        TextView tv0 = (TextView) holder.getView(R.id.tv_areainfo_index0);
        TextView tv1 = (TextView) holder.getView(R.id.tv_areainfo_index1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_areainfo_index2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_areainfo_index3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_areainfo_index4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_areainfo_index5);

        // Because the text is built by concatenation, a null field prints as "null". Only the
        // three area values carry the 亩 suffix.
        tv0.setText("乡镇:" + bean.getXz());
        tv1.setText("村委会:" + bean.getCwh());
        tv2.setText("管护面积:" + bean.getGhmj() + "亩");
        tv3.setText("国家公益林:" + bean.getGjgyl() + "亩");
        tv4.setText("省级公益林:" + bean.getSjgyl() + "亩");
        tv5.setText("商品林:" + bean.getSpl());
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.layout_areainfo;
    }
}
