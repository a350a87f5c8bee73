/*
 * Binds MainActivity's view fields to views found under a source view, and gives each clickable
 * view a debouncing click listener that forwards to MainActivity.onViewClick. The two-argument
 * constructor does every lookup up front, so a missing id or a wrong view type fails when binding
 * runs rather than later when the field is used. For each view that gets a listener, the binding
 * keeps its own View reference, so unbind can still detach the listener after it has nulled the
 * activity's fields. One unbind per binding is allowed; a second call throws.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.common.RoundAngleImageView;

/**
 * Holds the activity plus one private View reference per click-wired view. These references exist
 * only so unbind can reach the same views after the activity's own fields have been set to null.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its "already cleared"
     * marker.
     */
    private MainActivity target;

    /**
     * The view7f... fields are used as named. Each one pairs with exactly one listener block in
     * the constructor and one setOnClickListener(null) call in unbind, so adding or removing a
     * clickable view means changing all three places.
     */
    private View view7f0902a1;
    private View view7f0901b3;
    private View view7f0a0082;
    private View view7f090176;
    private View view7f090322;
    private View view7f0901b9;
    private View view7f09038d;
    private View view7f090381;
    private View view7f090189;
    private View view7f090106;
    private View view7f090107;
    private View view7f090130;
    private View view7f0902ac;
    private View view7f090323;
    private View view7f090272;
    private View view7f09022f;
    private View view7f090310;
    private View view7f090338;
    private View view7f09013f;
    private View view7f090162;
    private View view7f0901b5;

    /**
     * Convenience entry for an activity: the window's decor view is the search root, so it must
     * run after the content view is set or the required lookups below throw.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener captures it. The listeners call the
     * activity directly rather than through this.target, so they keep reaching it until unbind
     * removes them from their views.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each click-wired lookup; each value is cast into the
        // activity field and also saved in the matching view7f... field.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent from source;
        // the quoted description is what appears in that message.
        target.dl = Utils.findRequiredViewAsType(source, R.id.dl,"field 'dl'",DrawerLayout.class);
        // The description names the activity field, not the layout id, so an error here says
        // 'menu' even though the id is left_menu.
        target.menu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'menu'", LinearLayout.class);
        // Click-wired views take two steps. findRequiredView fetches the untyped view, with a
        // description naming both the field and the method so a failure points at either. castView
        // then checks the type.
        view = Utils.findRequiredView(source, R.id.shangbao_lishi, "field 'shangbao_lishi' and method 'onViewClick'");
        // castView throws IllegalStateException if the found view is not a LinearLayout, reporting
        // the field description.
        target.shangbao_lishi = Utils.castView(view, R.id.shangbao_lishi, "field 'shangbao_lishi'", LinearLayout.class);
        // Saved before the listener is attached so unbind still has a handle after
        // target.shangbao_lishi is nulled.
        view7f0902a1 = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // runs. Its gate is shared by all instances, so a quick double tap, or taps on two of
        // these views in the same instant, reach onViewClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        // Every click-wired view calls the same onViewClick with the clicked view,
                        // so any per-view behaviour has to be chosen inside onViewClick from the
                        // view it receives.
                        target.onViewClick(view);
                    }
                });
        // menu_iv is an ImageView, so its castView type differs from the LinearLayout rows around
        // it.
        view = Utils.findRequiredView(source, R.id.menu_iv, "field 'menu_iv' and method 'onViewClick'");
        target.menu_iv = Utils.castView(view, R.id.menu_iv, "field 'menu_iv'", ImageView.class);
        view7f0901b3 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.kaoqin_see, "field 'kaoqin_see' and method 'onViewClick'");
        target.kaoqin_see = Utils.castView(view, R.id.kaoqin_see, "field 'kaoqin_see'", LinearLayout.class);
        view7f090176 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.tongxunlu, "field 'tongxunlu' and method 'onViewClick'");
        target.tongxunlu = Utils.castView(view, R.id.tongxunlu, "field 'tongxunlu'", LinearLayout.class);
        view7f090322 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.mission, "field 'mission' and method 'onViewClick'");
        target.mission = Utils.castView(view, R.id.mission, "field 'mission'", LinearLayout.class);
        view7f0901b9 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.yichang, "field 'yichang' and method 'onViewClick'");
        target.yichang = Utils.castView(view, R.id.yichang, "field 'yichang'", LinearLayout.class);
        view7f09038d = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi' and method 'onViewClick'");
        target.xiaoxi = Utils.castView(view, R.id.xiaoxi, "field 'xiaoxi'", LinearLayout.class);
        view7f090381 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        // The id is linVersion but the field is versionInfo. The description must name the field
        // so error messages match the activity.
        view = Utils.findRequiredView(source, R.id.linVersion, "field 'versionInfo' and method 'onViewClick'");
        target.versionInfo = Utils.castView(view, R.id.linVersion, "field 'versionInfo'", LinearLayout.class);
        view7f090189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        // mTvVersion is only looked up, not click-wired, so it has no view7f... field and nothing
        // to detach in unbind.
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'mTvVersion'", TextView.class);
        // The field renwu comes from the id fabu_renwu. The same id-to-field renaming occurs for
        // tongzhi, xunhu, qiujiu_tv and huozai further down.
        view = Utils.findRequiredView(source, R.id.fabu_renwu, "field 'renwu' and method 'onViewClick'");
        target.renwu = Utils.castView(view, R.id.fabu_renwu, "field 'renwu'", LinearLayout.class);
        view7f090106 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.fabu_tongzhi, "field 'tongzhi' and method 'onViewClick'");
        target.tongzhi = Utils.castView(view, R.id.fabu_tongzhi, "field 'tongzhi'", LinearLayout.class);
        view7f090107 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.go_xunhu, "field 'xunhu' and method 'onViewClick'");
        target.xunhu = Utils.castView(view, R.id.go_xunhu, "field 'xunhu'", LinearLayout.class);
        view7f090130 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.shipinhuiyi, "field 'shipinhuiyi' and method 'onViewClick'");
        target.shipinhuiyi = Utils.castView(view, R.id.shipinhuiyi, "field 'shipinhuiyi'", LinearLayout.class);
        view7f0902ac = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.jiankong, "field 'jiankong' and method 'onViewClick'");
        target.jiankong = Utils.castView(view, R.id.jiankong, "field 'jiankong'", LinearLayout.class);
        // jiankong's view is stored in view7f0a0082. The field-to-reference pairing is fixed only
        // here and mirrored in unbind, not derived from any name.
        view7f0a0082 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        // tongxunlu_icon is an ImageView. If the layout changes this view to another type,
        // castView fails during binding.
        view = Utils.findRequiredView(source, R.id.tongxunlu_icon, "field 'tongxunlu_icon' and method 'onViewClick'");
        target.tongxunlu_icon = Utils.castView(view, R.id.tongxunlu_icon, "field 'tongxunlu_icon'", ImageView.class);
        view7f090323 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        // root is the ConstraintLayout itself and is click-wired like the menu rows, so taps that
        // no child consumes also reach onViewClick.
        view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClick'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", ConstraintLayout.class);
        view7f090272 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        view = Utils.findRequiredView(source, R.id.qiujiu_list, "field 'qiujiu_list' and method 'onViewClick'");
        target.qiujiu_list = Utils.castView(view, R.id.qiujiu_list, "field 'qiujiu_list'", LinearLayout.class);
        view7f09022f = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        view = Utils.findRequiredView(source, R.id.tianqi_layout, "field 'tianqi_layout' and method 'onViewClick'");
        target.tianqi_layout = Utils.castView(view, R.id.tianqi_layout, "field 'tianqi_layout'", LinearLayout.class);
        view7f090310 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        view = Utils.findRequiredView(source, R.id.tuichu, "field 'tuichu' and method 'onViewClick'");
        target.tuichu = Utils.castView(view, R.id.tuichu, "field 'tuichu'", LinearLayout.class);
        view7f090338 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        view = Utils.findRequiredView(source, R.id.huancun, "field 'huancun' and method 'onViewClick'");
        target.huancun = Utils.castView(view, R.id.huancun, "field 'huancun'", LinearLayout.class);
        view7f09013f = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });

        // From here to lixian the views are display-only: they are bound by type with no listener,
        // so unbind only nulls their fields.
        target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", RoundAngleImageView.class);
        target.shishi = Utils.findRequiredViewAsType(source, R.id.shishi, "field 'shishi'", TextView.class);
        target.renshu = Utils.findRequiredViewAsType(source, R.id.renshu, "field 'renshu'", TextView.class);
        target.benyueshangbao_tv = Utils.findRequiredViewAsType(source, R.id.benyueshangbao_tv, "field 'benyueshangbao_tv'", TextView.class);
        target.qiujiu_tv = Utils.findRequiredViewAsType(source, R.id.qiujiu_id, "field 'qiujiu_tv'", TextView.class);
        target.kaoqin_tv = Utils.findRequiredViewAsType(source, R.id.kaoqin_tv, "field 'kaoqin_tv'", TextView.class);
        target.shangbao_title = Utils.findRequiredViewAsType(source, R.id.shangbao_title, "field 'shangbao_title'", TextView.class);
        target.qiujiu_title = Utils.findRequiredViewAsType(source, R.id.qiujiu_title, "field 'qiujiu_title'", TextView.class);
        target.kaoqin_title = Utils.findRequiredViewAsType(source, R.id.kaoqin_title, "field 'kaoqin_title'", TextView.class);
        target.richang_tv = Utils.findRequiredViewAsType(source, R.id.richang_tv, "field 'richang_tv'", TextView.class);
        target.yichang_tv = Utils.findRequiredViewAsType(source, R.id.yichang_tv, "field 'yichang_tv'", TextView.class);
        target.yichang_tv2 = Utils.findRequiredViewAsType(source, R.id.yichang_tv2, "field 'yichang_tv2'", TextView.class);
        target.ganrao_tv2 = Utils.findRequiredViewAsType(source, R.id.ganrao_tv2, "field 'ganrao_tv2'", TextView.class);
        target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", ImageView.class);
        target.tianqi = Utils.findRequiredViewAsType(source, R.id.tianqi, "field 'tianqi'", TextView.class);
        target.huozai = Utils.findRequiredViewAsType(source, R.id.huozaidengji, "field 'huozai'", TextView.class);
        target.fengxiang = Utils.findRequiredViewAsType(source, R.id.fengxiang, "field 'fengxiang'", TextView.class);
        target.fengsu = Utils.findRequiredViewAsType(source, R.id.fengsu, "field 'fengsu'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", TextView.class);
        target.danwei = Utils.findRequiredViewAsType(source, R.id.danwei, "field 'danwei'", TextView.class);
        target.dianhua = Utils.findRequiredViewAsType(source, R.id.dianhua, "field 'dianhua'", TextView.class);
        target.lixian = Utils.findRequiredViewAsType(source, R.id.lixian, "field 'lixian'", TextView.class);
        // jiebang and miandarao are wired after the display fields, but follow the same find,
        // cast, store and listen sequence as the rows above.
        view = Utils.findRequiredView(source, R.id.jiebang, "field 'jiebang' and method 'onViewClick'");
        target.jiebang = Utils.castView(view, R.id.jiebang, "field 'jiebang'", LinearLayout.class);
        view7f090162 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
        view = Utils.findRequiredView(source, R.id.miandarao, "field 'miandarao' and method 'onViewClick'");
        target.miandarao = Utils.castView(view, R.id.miandarao, "field 'miandarao'", LinearLayout.class);
        view7f0901b5 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
    }

    /**
     * Nulls the activity's view fields and detaches every listener set in the constructor, so the
     * views no longer hold listeners that capture the activity.
     */
    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is
        // nulled.
        MainActivity target = this.target;
        // The first call nulls this.target, so a repeated call throws here instead of reaching the
        // already-nulled view7f... fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields cleared here match the fields assigned in the constructor. A field added to
        // the binding must be added here too, or the activity keeps a reference to a stale view.
        target.dl=null;
        target.menu = null;
        target.shangbao_lishi = null;
        target.menu_iv = null;
        target.kaoqin_see = null;
        target.tongxunlu = null;
        target.mission = null;
        target.yichang = null;
        target.xiaoxi = null;
        target.versionInfo = null;
        target.mTvVersion = null;
        target.renwu = null;
        target.tongzhi = null;
        target.xunhu = null;
        target.shipinhuiyi = null;
        target.jiankong = null;
        target.tongxunlu_icon = null;
        target.root = null;
        target.qiujiu_list = null;
        target.tianqi_layout = null;
        target.tuichu = null;
        target.huancun = null;

        target.touxiang = null;
        target.shishi = null;
        target.renshu = null;
        target.benyueshangbao_tv = null;
        target.qiujiu_tv = null;
        target.kaoqin_tv = null;
        target.shangbao_title = null;
        target.qiujiu_title = null;
        target.kaoqin_title = null;

        target.richang_tv = null;
        target.yichang_tv = null;
        target.yichang_tv2 = null;
        target.ganrao_tv2 = null;

        target.sun = null;
        target.tianqi = null;
        target.huozai = null;
        target.fengxiang = null;
        target.fengsu = null;

        target.name = null;
        target.zhiwei = null;
        target.danwei = null;
        target.dianhua = null;
        target.lixian = null;
        target.jiebang = null;
        target.miandarao = null;


        // Listener removal runs after the fields are cleared and relies on the binding's own
        // references, since the activity's fields are already null at this point.
        view7f0902a1.setOnClickListener(null);
        view7f0902a1 = null;
        view7f0901b3.setOnClickListener(null);
        view7f0901b3= null;
        view7f090176.setOnClickListener(null);
        view7f090176 = null;
        view7f090322.setOnClickListener(null);
        view7f090322 = null;
        view7f0901b9.setOnClickListener(null);
        view7f0901b9 = null;
        view7f09038d.setOnClickListener(null);
        view7f09038d = null;
        view7f090381.setOnClickListener(null);
        view7f090381 = null;
        view7f090189.setOnClickListener(null);
        view7f090189 = null;
        view7f090106.setOnClickListener(null);
        view7f090106 = null;
        view7f090107.setOnClickListener(null);
        view7f090107 = null;
        view7f090130.setOnClickListener(null);
        view7f090130 = null;
        view7f0902ac.setOnClickListener(null);
        view7f0902ac = null;
        view7f0a0082.setOnClickListener(null);
        view7f0a0082 = null;
        view7f090323.setOnClickListener(null);
        view7f090323 = null;
        view7f090272.setOnClickListener(null);
        view7f090272 = null;
        view7f09022f.setOnClickListener(null);
        view7f09022f = null;
        view7f090310.setOnClickListener(null);
        view7f090310 = null;
        view7f090338.setOnClickListener(null);
        view7f090338 = null;
        view7f09013f.setOnClickListener(null);
        view7f09013f = null;
        view7f090162.setOnClickListener(null);
        view7f090162 = null;
        // The last pair matches the last listener set in the constructor. Each view7f... field is
        // nulled right after its listener is removed.
        view7f0901b5.setOnClickListener(null);
        view7f0901b5 = null;
    }
}
