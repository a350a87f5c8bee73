/*
 * Shows a ranking of people or towns with online hours, mileage and attendance rate, loaded once
 * from the server. main sets the title and note, shows a loading dialog and calls get_star. The
 * callback parses a StarBean, stores its town and person lists, fills parent with one row per
 * person, and only then attaches the two tab listeners. Each tab click recolors both tabs, clears
 * parent and refills it from that tab's list. The tabs do nothing until the response has arrived.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.StarBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StarActivity extends LcsActivity {
    @BindView(R.id.xiangzhen)
    TextView xiangzhen;
    @BindView(R.id.geren)
    TextView geren;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.time)
    TextView time;
    /**
     * Starts empty and is replaced by the response's list; the xiangzhen tab reads it.
     */
    List<StarBean.TownBean>town;
    private   List<StarBean.PersonBean> person;
    /**
     * Hides the inherited mContext field; main sets it to this, and the callbacks use it to
     * inflate rows and resolve colors.
     */
    Context mContext;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_star;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("巡护之星");
        town = new ArrayList<>();
        person = new ArrayList<>();
        time.setText("本数据更新于每月最后一天");
        // Must be set before the request, because the callback inflates with it.
        mContext = this;
        DialogUitl.showLoadingDialog(this,"请稍候");
       HttpUtil.get_star(new JsonCallback(){
           @Override
           public void onSuccess(int code, String msg, String json) throws JSONException {
            LogUtil.e(json);
            StarBean starBean = JSON.parseObject(json,StarBean.class);
            town = starBean.getTown();
            person = starBean.getPerson();
            // The person list is what the screen shows first.
            for (int i = 0; i < person.size();i++){
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_star,null);
                TextView name = v.findViewById(R.id.name);
                TextView shichang = v.findViewById(R.id.shichang);
                TextView licheng = v.findViewById(R.id.licheng);
                TextView kaoqinlv = v.findViewById(R.id.kaoqinlv);
                name.setText(person.get(i).getName());
                // Values are joined with their unit as they are; for example, an onlinetime of 12
                // shows "12h" and an attendancerate of 95 shows "95%".
                shichang.setText(person.get(i).getOnlinetime()+"h");
                licheng.setText(person.get(i).getTotalmileage()+"km");
                kaoqinlv.setText(person.get(i).getAttendancerate()+"%");
                name.setText(person.get(i).getName());
                parent.addView(v);
            }
            geren.setOnClickListener(v -> {
                // The selected tab gets whitebg text on btn_background1; the other tab gets
                // firstTextColor on whitebg.
                geren.setTextColor(ContextCompat.getColor(mContext,R.color.whitebg));
                geren.setBackgroundResource(R.color.btn_background1);
                xiangzhen.setTextColor(ContextCompat.getColor(mContext,R.color.firstTextColor));
                xiangzhen.setBackgroundResource(R.color.whitebg);
                // Clearing first keeps repeated taps from stacking duplicate rows.
                parent.removeAllViews();
                for (int i = 0; i < person.size();i++){
                    View v1 = LayoutInflater.from(mContext).inflate(R.layout.item_star,null);
                    TextView name = v1.findViewById(R.id.name);
                    TextView shichang = v1.findViewById(R.id.shichang);
                    TextView licheng = v1.findViewById(R.id.licheng);
                    TextView kaoqinlv = v1.findViewById(R.id.kaoqinlv);
                    name.setText(person.get(i).getName());
                    shichang.setText(person.get(i).getOnlinetime()+"h");
                    licheng.setText(person.get(i).getTotalmileage()+"km");
                    kaoqinlv.setText(person.get(i).getAttendancerate()+"%");
                    parent.addView(v1);
                }
            });
            // Selecting xiangzhen does the same with the towns.
            xiangzhen.setOnClickListener(v -> {
                xiangzhen.setTextColor(ContextCompat.getColor(mContext,R.color.whitebg));
                xiangzhen.setBackgroundResource(R.color.btn_background1);
                geren.setTextColor(ContextCompat.getColor(mContext,R.color.firstTextColor));
                geren.setBackgroundResource(R.color.whitebg);
                parent.removeAllViews();
                // Town rows reuse the item_star layout and the same unit suffixes as person rows.
                for (StarBean.TownBean t : town){
                    View v1 = LayoutInflater.from(mContext).inflate(R.layout.item_star,null);
                    ((TextView) v1.findViewById(R.id.name)).setText(t.getName());
                    ((TextView) v1.findViewById(R.id.shichang)).setText(t.getOnlinetime()+"h");
                    ((TextView) v1.findViewById(R.id.licheng)).setText(t.getTotalmileage()+"km");
                    ((TextView) v1.findViewById(R.id.kaoqinlv)).setText(t.getAttendancerate()+"%");
                    parent.addView(v1);
                }
            });



            }
        });
    }
}
