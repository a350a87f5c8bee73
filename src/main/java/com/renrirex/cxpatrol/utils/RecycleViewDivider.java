/*
 * Draws a dashed grey line across the list's padded width at the bottom edge of each child
 * currently laid out, on top of the items. Nothing is kept between passes; paint and path are
 * rebuilt from the parent's current size and children on every draw.
 */
package com.renrirex.cxpatrol.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.config.MyApplication;

/**
 * A dashed grey line below each item of a vertical list (the only orientation the lists use).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
    }

    /**
     * Drawing over the items keeps the line visible even where a child paints its own background.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // For example, width 1080 with 16px padding on each side spans 16 to 1064.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin places the line below the margin gap rather than over the
            // item.
            final int top = child.getBottom() + params.bottomMargin;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#bdbdbd"));
            Path path = new Path();
            path.moveTo(left, top);
            path.lineTo(right, top);
            // The dashes run 10px on and 10px off; the phase of 1dp in pixels shifts where the
            // pattern starts.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, DensityUtils.dip2px(MyApplication.sInstance, 1)));
            c.drawPath(path, paint);
        }
    }
}
