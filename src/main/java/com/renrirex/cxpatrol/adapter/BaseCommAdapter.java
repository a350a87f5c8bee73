/*
 * Base for ListView adapters. getView inflates a row only when no recycled view is given, stores a
 * ViewHolder on it as its tag, and hands position, item and holder to the subclass's bindView. The
 * holder caches each child view it looks up by id, so later binds of a recycled row skip
 * findViewById.
 */
package com.renrirex.cxpatrol.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T: the subclass gives the row layout and binds a row through a
 * ViewHolder that finds (and keeps) the row's views by id.
 */
public abstract class BaseCommAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> datas = new ArrayList<>();

    public BaseCommAdapter(Context context) {
        this.mContext = context;
    }

    public void setListDatas(List<T> datas) {
        // A null list becomes an empty one so getCount never throws. The given list is kept by
        // reference, so later changes to it need another notifyDataSetChanged.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView add the row itself while still
            // applying the parent's layout params.
            convertView = LayoutInflater.from(mContext).inflate(getLVItemViewLayoutID(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when this method inflated it, so the cast
            // holds as long as every row comes from here.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    public abstract void bindView(int position, T bean, ViewHolder holder);

    public abstract int getLVItemViewLayoutID();

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            View view = views.get(id);
            // An id with no view stores null, and get returns null for it again, so the lookup is
            // repeated on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
