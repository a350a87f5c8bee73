// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds
// its one list; dragging the list down from its top refreshes, dragging it up from its bottom
// loads more (when a load-more listener is set); a spinner shows until the finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ProgressBar spinner;
    private final int touchSlop;
    /** How far the list must be dragged (it follows at half the finger's distance). */
    private final int trigger;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Refreshes as a pull would, on the next turn of the main thread. */
    public void autoRefresh() {
        new Handler(Looper.getMainLooper()).post(() -> start(1));
    }

    @Override
    public void finishRefresh() {
        spinner.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        spinner.setVisibility(GONE);
    }

    private void start(int direction) {
        if (direction > 0 && refreshListener != null) {
            spinner.setVisibility(VISIBLE);
            refreshListener.onRefresh(this);
        } else if (direction < 0 && loadMoreListener != null) {
            spinner.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore(this);
        }
    }

    /** The direction of a pull the list itself cannot scroll, 0 if none. */
    private int pullOf(float dy) {
        View list = getChildAt(0);
        if (dy > touchSlop && refreshListener != null && !list.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && loadMoreListener != null && !list.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = pullOf(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) pull = pullOf(dy);
                if (pull != 0 && dy * pull > 0) getChildAt(0).setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).setTranslationY(0);
                if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= trigger) start(pull);
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
