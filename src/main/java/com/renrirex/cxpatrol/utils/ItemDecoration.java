package com.renrirex.cxpatrol.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (dp) between the items of a horizontal list; includeEdge adds it before the first and
 * after the last item too.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public ItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = DensityUtils.dip2px(parent.getContext(), space);
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.left = includeEdge && position == 0 ? px : 0;
        outRect.right = !last || includeEdge ? px : 0;
    }
}
