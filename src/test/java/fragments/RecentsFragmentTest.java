/*
 * Checks the recents tab against a seeded call log. openRecents registers the contacts and
 * call-log providers, inserts the contact Anna and four calls, grants the permissions and the
 * dialer role, starts OptionActivity, waits for its contacts and clicks tab 1. The tests read rows
 * from the RecentLayout views under R.id.frame, taking each row's first TextView as its name. They
 * press controls found by their text or child index and compare the result with what the call-log
 * provider still holds. idle advances the main looper so that posted and delayed UI work runs
 * before each check.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelin.icaller.callscreen.iphonedialer.Layout.RecentLayout;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contact.ContactDetailsFragment;
import standin.CallLogProviderStandIn;
import standin.ContactsProviderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private OptionActivity main;

    /** Anna (a contact) has 3 calls, the newest outgoing; 5550102 one missed call between them. */
    @Before
    public void openRecents() throws Exception {
        // Registering the providers under the platform authorities routes the resolver's Phone and
        // Calls queries and inserts to these classes.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
        ContentValues anna = new ContentValues();
        anna.put(Phone.CONTACT_ID, 1);
        anna.put(Phone.LOOKUP_KEY, "key1");
        anna.put(Phone.DISPLAY_NAME, "Anna");
        anna.put(Phone.NUMBER, "5550101");
        // Anna's number 5550101 lets the recents list show her name instead of the number.
        app.getContentResolver().insert(Phone.CONTENT_URI, anna);
        // The dates order the log: 5550101's newest call is outgoing at 4000, and 5550102's only
        // call is missed at 2000, so Anna's row comes first.
        call("5550101", 1000, Calls.MISSED_TYPE);
        call("5550102", 2000, Calls.MISSED_TYPE);
        call("5550101", 3000, Calls.INCOMING_TYPE);
        call("5550101", 4000, Calls.OUTGOING_TYPE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        main = Robolectric.buildActivity(OptionActivity.class, new Intent(app, OptionActivity.class)).setup().get();
        // Polls up to 100 times until getContacts() is non-empty: the sleep gives any background
        // loading real time, and idling lets posted results reach the activity, so recents can
        // match 5550101 to Anna.
        for (int i = 0; i < 100 && main.getContacts().isEmpty(); i++) {
            Thread.sleep(5);
            idle(500);
        }
        ((ViewGroup) main.findViewById(R.id.view_tab_mode)).getChildAt(1).performClick();
        idle(500);
    }

    /** One row per number, newest first, with its count; tap calls back; info opens the contact's details. */
    @Test
    public void groupsByNumberCallsBackAndOpensDetails() {
        // Anna's three calls collapse into one row labelled with the count; 5550102, with one
        // call, shows no count.
        assertEquals(Arrays.asList("Anna (3)", "5550102"), names());
        rows().get(0).performClick();
        // Tapping a row places a call to its number, which the shadow TelecomManager records as
        // the last outgoing call.
        assertEquals(Uri.parse("tel:5550101"), shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address);
        // Child 3 of a row is its info control.
        rows().get(1).getChildAt(3).performClick(); // info
        idle(1500);
        assertEquals(ContactDetailsFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
        // A details line starting with "Missed" followed by two spaces shows that the details list
        // the missed call of the 5550102 row.
        assertTrue(find(main.findViewById(R.id.frame), TextView.class).stream()
                .anyMatch(line -> line.getText().toString().startsWith("Missed  "))); // the row's call
    }

    /** Missed keeps the rows whose newest call was missed; All brings the rest back. */
    @Test
    public void missedShowsOnlyMissedRows() {
        // Anna's row drops out because her newest call was outgoing, even though her call at 1000
        // was missed.
        click("Missed");
        assertEquals(Arrays.asList("5550102"), names());
        click("All");
        assertEquals(Arrays.asList("Anna (3)", "5550102"), names());
    }

    /** Deleting a row removes all its calls from the call log; Clear empties it and leaves edit mode. */
    @Test
    public void deleteAndClearLeaveTheCallLog() {
        click("Edit");
        // In edit mode, child 0 of a row is its delete control.
        rows().get(0).getChildAt(0).performClick(); // delete control
        idle(500);
        assertEquals(Arrays.asList("5550102"), names());
        // All three of Anna's entries are gone from the provider, not only her row.
        assertEquals(Arrays.asList("5550102"), callLogNumbers());
        click("Clear");
        assertEquals(Arrays.asList(), names());
        assertEquals(Arrays.asList(), callLogNumbers());
        // Edit is visible again after Clear, so edit mode has ended; get() throws if no "Edit"
        // text exists.
        assertEquals(View.VISIBLE, find(main.findViewById(R.id.frame), TextView.class).stream()
                .filter(v -> v.getText().toString().equals("Edit")).findFirst().get().getVisibility());
    }

    private void call(String number, long date, int type) {
        ContentValues row = new ContentValues();
        row.put(Calls.NUMBER, number);
        row.put(Calls.DATE, date);
        row.put(Calls.TYPE, type);
        app.getContentResolver().insert(Calls.CONTENT_URI, row);
    }

    private List<String> callLogNumbers() {
        List<String> numbers = new ArrayList<>();
        // Reads the NUMBER column of every remaining call-log row, in the order the provider
        // returns them.
        Cursor cursor = app.getContentResolver().query(Calls.CONTENT_URI, new String[]{Calls.NUMBER}, null, null, null);
        while (cursor.moveToNext()) numbers.add(cursor.getString(0));
        cursor.close();
        return numbers;
    }

    private List<RecentLayout> rows() {
        return find(main.findViewById(R.id.frame), RecentLayout.class);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // find lists views depth first with the parent before its children, so index 0 is the
        // row's first text in tree order.
        for (RecentLayout row : rows()) names.add(find(row, TextView.class).get(0).getText().toString());
        return names;
    }

    private void click(String text) {
        for (TextView view : find(main.findViewById(R.id.frame), TextView.class)) {
            // Every TextView whose text matches exactly is clicked, not just the first one.
            if (view.getText().toString().equals(text)) view.performClick();
        }
        idle(500);
    }

    /**
     * Collects the root and all descendants of the given type, in pre-order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
