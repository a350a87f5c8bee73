// Stand-in for PickerView of the top.defaults.view pickers library (not served): a vertical wheel
// of text items. Drag it or tap a row to select; the listener hears every change of the selection.
package top.defaults.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PickerView extends View {

    public interface PickerItem {
        String getText();
    }

    public abstract static class Adapter<T extends PickerItem> {
        public abstract int getItemCount();

        public abstract T getItem(int index);
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int previousPosition, int selectedItemPosition);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private Adapter<?> adapter;
    private OnSelectedItemChangedListener listener;
    private int selected;
    private float downY, dragged;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        rowHeight = paint.getTextSize() * 2.5f;
    }

    /**
     * Shows the adapter's items with the first one selected; the listener is not told.
     */
    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        selected = 0;
        invalidate();
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the item at position, held within the items; a change is told to the listener.
     */
    public void setSelectedItemPosition(int position) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int next = Math.max(0, Math.min(count - 1, position));
        int previous = selected;
        selected = next;
        invalidate();
        if (next != previous && listener != null) {
            listener.onSelectedItemChanged(this, previous, next);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f + dragged;
        int around = (int) (getHeight() / rowHeight / 2) + 1;
        for (int i = Math.max(0, selected - around); i <= Math.min(adapter.getItemCount() - 1, selected + around); i++) {
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            float baseline = centerY + (i - selected) * rowHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItem(i).getText(), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag moves the selection by the rows dragged; a tap selects the row tapped.
                int rows = Math.abs(dragged) < rowHeight / 4
                        ? Math.round((event.getY() - getHeight() / 2f) / rowHeight)
                        : -Math.round(dragged / rowHeight);
                dragged = 0;
                setSelectedItemPosition(selected + rows);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
