/*
 * Exercises ContactPanel and CallModeSwitch inside a plain Activity. Contact rows are inserted
 * through the content resolver into ContactsProviderStandIn, registered under the Contacts
 * authority. Views are located by type with all(), and idle() advances the main looper by a given
 * time so that delayed loading, filtering and animations complete.
 */
package app.quaronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContactsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class PickerViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Collects every view of the given type in pre-order into out and returns that same list, so
     * callers can take .get(0).
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Inserts one phone row; the lookup key is made from the id, so every contact gets its own
     * key.
     */
    private void phone(long id, String name, String number) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, id);
        row.put(Phone.LOOKUP_KEY, "key" + id);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        activity.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    @Test
    public void contactPanelListsContactsOnceSearchesCallsAndCloses() throws Exception {
        // The provider must be registered before phone() inserts rows, or the insert has nowhere
        // to go.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        phone(1, "Zoe", "5550100");
        phone(2, "Adam", "5550199");
        ContactPanel panel = new ContactPanel(activity);
        activity.setContentView(panel);
        RecyclerView list = all(panel, RecyclerView.class, new ArrayList<>()).get(0);
        // Waits up to 300 rounds of 10 ms for the asynchronous load to reach three items, the two
        // contacts plus the add-contact row.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Loaded before show(): the slide-in must not append the contacts again (2 + add-contact row).
        panel.show();
        idle(1000);
        assertEquals(3, list.getAdapter().getItemCount());

        // "ZO" leaves two items with the contact numbered 5550100 first, so the search ignores
        // case.
        all(panel, EditText.class, new ArrayList<>()).get(0).setText("ZO");
        idle(500);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a contact starts an intent whose data is a tel: URI for that number.
        assertEquals(Uri.parse("tel:5550100"), shadowOf(activity).getNextStartedActivity().getData());

        // View id 200 closes the panel; after one second of animation the panel has been removed
        // from its parent.
        panel.findViewById(200).performClick();
        idle(1000);
        assertNull(panel.getParent());
    }

    @Test
    public void callModeSwitchFiresOnlyOnChange() {
        CallModeSwitch modeSwitch = new CallModeSwitch(activity);
        List<Boolean> modes = new ArrayList<>();
        modeSwitch.setModeResult(modes::add);
        // Clicks on 600 before any change, and repeated clicks on the current id, fire nothing.
        // The first change, to 601, reports false, and the return to 600 reports true.
        for (int id : new int[]{600, 601, 601, 600, 600}) modeSwitch.findViewById(id).performClick();
        assertEquals(Arrays.asList(false, true), modes);
    }
}
