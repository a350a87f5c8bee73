// Stand-in for DateTimePickerView of the top.defaults.view pickers library (not served): a date
// picker of three PickerView wheels (year, month, day) kept between a start and an end date.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DateTimePickerView extends LinearLayout {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};

    private final PickerView[] wheels = new PickerView[FIELDS.length];
    private final int[] lows = new int[FIELDS.length];
    private Calendar start = Calendar.getInstance();
    private Calendar end = (Calendar) start.clone();
    private Calendar selected = (Calendar) start.clone();
    private boolean showing;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            int column = i;
            wheels[i] = new PickerView(context);
            wheels[i].setOnSelectedItemChangedListener((view, previous, position) -> {
                if (!showing) {
                    select(column, lows[column] + position);
                }
            });
            addView(wheels[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        show();
    }

    public void setStartDate(Calendar date) {
        start = (Calendar) date.clone();
        show();
    }

    public void setEndDate(Calendar date) {
        end = (Calendar) date.clone();
        show();
    }

    public Calendar getSelectedDate() {
        return (Calendar) selected.clone();
    }

    /**
     * Sets one field of the selection; a day past the end of a newly chosen month becomes its
     * last day.
     */
    private void select(int column, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[column], value);
        if (FIELDS[column] != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        show();
    }

    /**
     * Keeps the selection between start and end (by date) and fills each wheel with the values
     * the fields above it allow.
     */
    private void show() {
        if (dateOf(selected) < dateOf(start)) {
            selected = (Calendar) start.clone();
        } else if (dateOf(selected) > dateOf(end)) {
            selected = (Calendar) end.clone();
        }
        showing = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int low = bound(start, i, selected.getActualMinimum(FIELDS[i]));
            int high = bound(end, i, selected.getActualMaximum(FIELDS[i]));
            int shown = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            lows[i] = low;
            wheels[i].setAdapter(new PickerView.Adapter<PickerView.PickerItem>() {
                @Override
                public int getItemCount() {
                    return high - low + 1;
                }

                @Override
                public PickerView.PickerItem getItem(int index) {
                    String text = String.valueOf(low + index + shown);
                    return () -> text;
                }
            });
            wheels[i].setSelectedItemPosition(selected.get(FIELDS[i]) - low);
        }
        showing = false;
    }

    /**
     * The edge's value of a field where the selection agrees with the edge on every field above
     * it; otherwise the field's own limit.
     */
    private int bound(Calendar edge, int column, int limit) {
        for (int i = 0; i < column; i++) {
            if (selected.get(FIELDS[i]) != edge.get(FIELDS[i])) {
                return limit;
            }
        }
        return edge.get(FIELDS[column]);
    }

    private static int dateOf(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
