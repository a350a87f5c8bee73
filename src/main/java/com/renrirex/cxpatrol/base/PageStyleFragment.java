package com.renrirex.cxpatrol.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page of a ViewPager that is a view itself: the subclass inflates its layout into this
 * (initView), fills it (initData) and names its tab (Title).
 */
public abstract class PageStyleFragment extends FrameLayout {

    public PageStyleFragment(Context context) {
        super(context);
    }

    protected abstract void initView();

    public abstract String Title();

    public abstract void initData();

    public abstract void initda();
}
