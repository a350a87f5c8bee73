/*
 * Toggles per-category silence switches as the leader and checks through pushed messages that a
 * silenced category stops reaching that user only, that the setting comes back on reopening, and
 * that switching it off restores delivery. open waits for all seven category rows, and save waits
 * for the screen to close before reading its toast.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.renrirex.cxpatrol.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SillentActivity's per-category switches, kept by the backend, silence those report pushes. */
public class DoNotDisturbTest extends ScreenSteps {

    private static SillentActivity open(MainActivity main) {
        click(main, R.id.miandarao);
        SillentActivity s = next(main, SillentActivity.class);
        // The screen is ready once all seven category rows are present.
        waitUntil(() -> ((ViewGroup) s.findViewById(R.id.rootView)).getChildCount() == 7);
        return s;
    }

    private static Switch switchOf(SillentActivity s, String category) {
        ViewGroup rows = s.findViewById(R.id.rootView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are matched by their name text; an unknown category fails the test.
            if (category.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row.findViewById(R.id.slfh);
            }
        }
        throw new AssertionError("no row " + category);
    }

    private static void save(SillentActivity s) {
        click(s, R.id.save);
        // The screen finishes after saving, so waiting on isFinishing puts the toast check after
        // the save.
        waitUntil(s::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silencedCategoryIsNotPushedAndTheSwitchStays() {
        MainActivity main = login("leader", "leader123", MainActivity.class);
        SillentActivity s = open(main);
        assertFalse(switchOf(s, "火险隐患").isChecked());
        switchOf(s, "火险隐患").setChecked(true);
        save(s);

        // nanoTime suffixes make each report text unique, so any message found belongs to this
        // run.
        String fire = "野外用火" + System.nanoTime(), animal = "野猪" + System.nanoTime();
        rangerReports("火险隐患", fire);
        rangerReports("动物信息", animal);
        assertNotNull(lastMessage(LEADER, "patrol", animal));
        assertNull(lastMessage(LEADER, "patrol", fire));
        // The manager still receives the silenced category, since the silence applies per user.
        assertNotNull(lastMessage(ADMIN, "patrol", fire));

        SillentActivity again = open(main);
        // A freshly opened screen shows the saved switch states.
        assertTrue(switchOf(again, "火险隐患").isChecked());
        assertFalse(switchOf(again, "动物信息").isChecked());
        switchOf(again, "火险隐患").setChecked(false);
        save(again);
        String later = "烧荒" + System.nanoTime();
        rangerReports("火险隐患", later);
        assertNotNull(lastMessage(LEADER, "patrol", later));
    }
}
