package com.renrirex.cxpatrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download bar with its percentage written on it; while it runs, a light band sweeps over the
 * filled part.
 */
public class FlikerProgressBar extends View {

    private static final int COLOR = Color.parseColor("#2E8B57");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private float flicker;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2.2f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        float border = getResources().getDisplayMetrics().density;
        rect.set(border, border, w - border, h - border);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float filled = w * progress / 100f;
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(0, 0, filled, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress < 100 && filled > 0) {
            paint.setColor(Color.argb(90, 255, 255, 255));
            float band = h * 2;
            float x = flicker * (filled + band) - band;
            canvas.drawRect(x, 0, x + band, h, paint);
            flicker = (flicker + 0.02f) % 1f;
            postInvalidateOnAnimation();
        }
        canvas.restore();

        String text = progress < 100 ? "下载中 " + progress + "%" : "下载完成";
        float baseline = h / 2 - (paint.descent() + paint.ascent()) / 2;
        paint.setColor(COLOR);
        canvas.drawText(text, w / 2, baseline, paint);
        canvas.save();
        canvas.clipRect(0, 0, filled, h);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, w / 2, baseline, paint);
        canvas.restore();
    }
}
