/*
 * Backs a ViewPager with a list of MessagePager views. Each page object is its own view:
 * instantiateItem adds it full size, isViewFromObject matches it by identity, and destroyItem
 * removes it. Titles come from Title().
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.renrirex.cxpatrol.fragment.MessagePager;

import java.util.List;

/**
 * getItemPosition is not overridden, so PagerAdapter's default POSITION_UNCHANGED applies, and
 * notifyDataSetChanged keeps existing pages in place instead of rebuilding them as APagerAdapter
 * does.
 */
public class MessagePagerAdapter extends PagerAdapter {
    Context context;
    List<MessagePager> data;

    public MessagePagerAdapter(Context context, List<MessagePager> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MessagePager pager = data.get(position);
        container.addView(pager,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).Title();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
