/*
 * Feeds a fixed list of ShangbaoPager views to a ViewPager, and each page supplies its own title
 * through Title(). A page is added to the container as a full-size view and returned as its own
 * key, which is why isViewFromObject compares by identity. destroyItem only detaches the view, so
 * the same page object is reused when the pager builds that position again.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.renrirex.cxpatrol.fragment.ShangbaoPager;

import java.util.List;

public class ShangbaoPagerAdapter extends PagerAdapter {
    Context context; List<ShangbaoPager> data;

    public ShangbaoPagerAdapter(Context context, List<ShangbaoPager> data) {
        this.context = context; this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).Title();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ShangbaoPager view = data.get(position);
        container.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
