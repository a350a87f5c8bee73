/*
 * Opens the contacts as a manager with call permission granted, expands units and runs searches,
 * checking that each tap on a person ends in a call intent. call() confirms the call box and
 * returns the activity the app started. The unit switch covers the second kind of unit and its
 * online mark, and the search screen covers filtering by name and by number.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.cxpatrol.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The contacts: people grouped by unit, search as you type, a tap calls the person. */
public class ContactsTest extends ManagerTest {

    /** Confirms the call box; returns the call the app placed. */
    private static Intent call() {
        // Runs pending work so the confirm box exists before its button is tapped.
        drain();
        tapInDialog("确定");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no call placed", dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        return dial;
    }

    /** The contacts as a manager opens them from the dashboard, allowed to place calls. */
    private static TongxunluActivity contacts() {
        // Granted first because the app places an ACTION_CALL, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = start("admin", "admin123", MainActivity.class);
        main.findViewById(R.id.tongxunlu).performClick();
        return next(main, TongxunluActivity.class);
    }

    @Test
    public void unitsListTheirPeopleAndATapCalls() {
        TongxunluActivity contacts = contacts();
        View units = contacts.findViewById(R.id.tongxunlu_list);
        waitUntil(() -> find(units, "西翥林业站(3人)") != null);

        ((View) find(units, "西翥林业站(3人)").getParent().getParent()).performClick();
        waitUntil(() -> find(units, "张护林") != null);
        assertNotNull(find(units, "13800000004"));
        ((View) find(units, "张护林").getParent()).performClick();
        assertEquals("tel:13800000003", call().getDataString());

        // The other kind of unit: the bureau, whose manager is on line through this phone.
        ((Switch) contacts.findViewById(R.id.kaiguan)).setChecked(true);
        waitUntil(() -> find(units, "五华区林业局(3人)") != null);
        ((View) find(units, "五华区林业局(3人)").getParent().getParent()).performClick();
        waitUntil(() -> find(units, "王管理") != null);
        // The online mark is looked up only inside that manager's row.
        assertNotNull(find((View) find(units, "王管理").getParent(), "在线"));
    }

    @Test
    public void searchFollowsTheTextAndATapCalls() {
        TongxunluActivity contacts = contacts();
        contacts.findViewById(R.id.search_et).performClick();
        TongxunluSearchActivity search = next(contacts, TongxunluSearchActivity.class);
        EditText box = search.findViewById(R.id.search_et);
        RecyclerView found = search.findViewById(R.id.list);

        // Two queries in a row, the second narrower; once the answers settle, the list must hold
        // only the match for the last text.
        box.setText("护林");
        box.setText("赵护林");
        answered();
        settle();
        assertEquals(1, found.getAdapter().getItemCount());
        assertNotNull(row(found, "13800000004"));

        box.setText("没有这个人");
        answered();
        assertEquals(0, found.getAdapter().getItemCount());
        // Search also matches a phone number; the matching row is then found by its name.
        box.setText("13800000004");
        answered();
        row(found, "赵护林").performClick();
        assertEquals("tel:13800000004", call().getDataString());
    }
}
