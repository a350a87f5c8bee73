/*
 * Shows a fixed list of MissionPager views as ViewPager pages, using each one's Title() as its tab
 * title. Each page is its own key: instantiateItem adds the view at full size and returns it,
 * isViewFromObject matches by identity, and destroyItem only detaches it, so the same instance is
 * added again when the page comes back.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renrirex.cxpatrol.fragment.MissionPager;

import java.util.List;

public class MissionPagerAdapter extends PagerAdapter {
    Context context;
    List<MissionPager> data;

    public MissionPagerAdapter(Context context, List<MissionPager> data) {
        this.context=context;
        this.data=data;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).Title();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MissionPager pager = data.get(position);
        container.addView(pager,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
