/*
 * Feeds a ViewPager from a fixed list of page views. Each PageStyleFragment is itself the view
 * that instantiateItem adds full size to the container, and it is also returned as the page key,
 * which is why isViewFromObject can compare by identity. destroyItem removes that same view, and
 * tab titles come from each page's Title().
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.renrirex.cxpatrol.base.PageStyleFragment;

import java.util.List;

public class APagerAdapter extends PagerAdapter {
    Context context;
    List<PageStyleFragment> data;

    public APagerAdapter(Context context, List<PageStyleFragment> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageStyleFragment fragment = data.get(position);
        container.addView(fragment,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return fragment;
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

    /**
     * Returning POSITION_NONE makes ViewPager treat every page as removed whenever
     * notifyDataSetChanged is called, so all pages are destroyed and re-added from the current
     * list.
     */
    @Override
    public int getItemPosition(Object object) {
        //noitify更新数据
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
