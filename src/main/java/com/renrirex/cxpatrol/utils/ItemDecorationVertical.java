/*
 * Sets a bottom offset, converted from dp on every call, under each item but the last, so the list
 * ends with no trailing gap.
 */
package com.renrirex.cxpatrol.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (dp) between the items of a vertical list.
 */
public class ItemDecorationVertical extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemDecorationVertical(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the gap and 4 does not. A view already removed from
        // the adapter reports -1, which is below the limit and also gets it.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = DensityUtils.dip2px(parent.getContext(), space);
        }
    }
}
