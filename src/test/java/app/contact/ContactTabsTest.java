/*
 * Drives OptionActivity's tabs end to end: the contact list, favorites, keypad and contact
 * details, checking what each shows and which call, message or insert it starts. start() fills the
 * registered contacts provider with phone rows, grants the permissions, makes the app the default
 * dialer with one enabled SIM account, then launches the activity and waits for its contacts. The
 * helpers find views by type or exact visible text with recursive walks. idle() advances the main
 * looper by half a second after each interaction, so posted work and fragment transactions are
 * done before anything is asserted.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quaronia.AlphabetIndexView;
import app.quaronia.AppSettings;
import app.quaronia.FavoritesDialog;
import standin.ContactsProviderStandIn;
import views.FavoritesSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class ContactTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the last call placed, which the tests read to check the number that was dialed.
     */
    private final ShadowTelecomManager telecom = shadowOf(app.getSystemService(TelecomManager.class));
    /**
     * Assigned by start(), which every test calls first.
     */
    private OptionActivity main;

    /** A–Z rows, one "#" section last; search with capitals; long-press call; letter jump; "+" adds a contact. */
    @Test
    public void contactsTab() throws Exception {
        // Extra names get ids from 10 and the numbers "66600" plus their index; "123 Pizza" and
        // "Ölaf" do not begin with an A–Z letter, so both fall into the single "#" section at the
        // end.
        start(null, "Tom", "Uma", "Omar", "Paul", "Rita", "Sam", "Nora", "123 Pizza", "Ölaf");
        tab(2);
        RecyclerView list = find(shown().getView(), RecyclerView.class).get(0);
        // Section headers and names in adapter order; the headers are single letters or "#".
        List<String> rows = rows(list);
        // Sorting ignores case, so "bob" sits under "B" right after "Anna".
        assertEquals(Arrays.asList("A", "Anna", "B", "bob"), rows.subList(0, 4));
        assertEquals(Arrays.asList("#", "123 Pizza", "Ölaf"), rows.subList(rows.size() - 3, rows.size()));
        assertEquals(rows.indexOf("#"), rows.lastIndexOf("#"));
        // Search ignores case ("MI" finds Mia) and also matches any of a contact's numbers, so
        // Anna's second number finds her.
        find(shown().getView(), EditText.class).get(0).setText("MI");
        assertEquals(Arrays.asList("M", "Mia"), rows(list));
        find(shown().getView(), EditText.class).get(0).setText("5550111"); // Anna's second number
        assertEquals(Arrays.asList("A", "Anna"), rows(list));
        // Clearing the search restores the full list, so position 1 is Anna again for the
        // long-press.
        find(shown().getView(), EditText.class).get(0).setText("");
        idle();

        // Position 0 is the "A" header and position 1 is Anna; the long-press opens the favorites
        // dialog, and action 1 calls the chosen number.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        pick(1, "5550111");
        assertEquals(Uri.parse("tel:5550111"), telecom.getLastOutgoingCall().address);
        AlphabetIndexView index = find(shown().getView(), AlphabetIndexView.class).get(0);
        // A y of 12.5/27 of the index height is the middle of the 13th of 27 equal slots; rows 0–3
        // are A, Anna, B and bob, so the "M" header lands at position 4 as the first visible row.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 1, index.getIndexHeight() * 12.5f / 27, 0)); // "M"
        idle();
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Switching away and back gives a fresh contacts view before the control with id 1111 is
        // clicked.
        tab(0);
        tab(2);
        shown().getView().findViewById(1111).performClick();
        Intent insert = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        // Zed's row is inserted before the RESULT_OK carrying its lookup path is delivered, so the
        // reload the result triggers finds Zed.
        saved(insert, 90, "Zed", "5550190", "contacts/lookup/key90/90");
        assertTrue(rows(list).contains("Zed"));
    }

    /** "+" → picker → dialog adds (a duplicate is ignored); tap messages / calls; info; edit delete; swipe delete. */
    @Test
    public void favoritesTab() throws Exception {
        // No extra contacts; the favorites tab starts empty.
        start(null);
        tab(0);
        // Anna is added twice, but only two favorites remain, so the duplicate is dropped; bob is
        // saved with the call action and Anna with the message action.
        for (String name : new String[]{"Anna", "Anna", "bob"}) {
            shown().getView().findViewById(100).performClick();
            idle();
            click(find(main.getWindow().getDecorView(), FavoritesSearchView.class).get(0), name);
            pick(name.equals("bob") ? 1 : 0, name.equals("bob") ? "5550102" : "5550101");
        }
        RecyclerView list = find(shown().getView(), RecyclerView.class).get(0);
        assertEquals(2, AppSettings.loadFavorites(app).size());

        // Tapping a favorite repeats its saved action: Anna starts an smsto intent and bob places
        // a call.
        click(list.getChildAt(0), "Anna");
        assertEquals("smsto:5550101", shadowOf(main).getNextStartedActivity().getDataString());
        click(list.getChildAt(1), "bob");
        assertEquals(Uri.parse("tel:5550102"), telecom.getLastOutgoingCall().address);
        find(list.getChildAt(0), ImageView.class).get(2).performClick(); // info
        idle();
        // The info control replaces the tab with ContactDetailsFragment; going back restores the
        // favorites list.
        assertEquals(ContactDetailsFragment.class, shown().getClass());
        main.onBackPressed();
        idle();

        // In edit mode the first row's delete control removes Anna; after Done, bob's swipe menu
        // removes the last favorite, and the list shows its empty text.
        click(shown().getView(), "Edit");
        find(list.getChildAt(0), ImageView.class).get(0).performClick(); // delete control
        click(shown().getView(), "Done");
        list.getChildAt(0).findViewById(R.id.right_menu).performClick(); // swipe menu
        idle();
        assertEquals(0, AppSettings.loadFavorites(app).size());
        assertTrue(texts(shown().getView()).contains("No Favorites"));
    }

    /** A tel: number prefilled, typing, suggestions → details, delete, call, save as a contact. */
    @Test
    public void keypadTab() throws Exception {
        // The number from the dial intent appears in the pad, and every contact whose number
        // contains it is suggested as name, two spaces, number.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555")));
        View pad = shown().getView();
        assertTrue(texts(pad).containsAll(Arrays.asList("555", "Anna  5550101", "bob  5550102")));
        // The digits make 5550102, which leaves only bob as a suggestion.
        for (String key : new String[]{"0", "1", "0", "2"}) click(pad, key);
        assertTrue(texts(pad).containsAll(Arrays.asList("5550102", "bob  5550102")));
        assertFalse(texts(pad).contains("Anna  5550101"));
        click(pad, "bob  5550102");
        assertEquals(ContactDetailsFragment.class, shown().getClass());
        main.onBackPressed();
        idle();
        // Delete drops the last digit (5550102 becomes 555010), then "9" makes 5550109, which the
        // call control dials.
        find(pad, ImageView.class).get(1).performClick(); // delete
        click(pad, "9");
        find(pad, ImageView.class).get(0).performClick(); // call
        assertEquals(Uri.parse("tel:5550109"), telecom.getLastOutgoingCall().address);

        // Add Number starts an insert carrying the typed number; after Zoe is saved, the pad
        // suggests her.
        click(pad, "Add Number");
        Intent insert = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("5550109", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        saved(insert, 91, "Zoe", "5550109", "contacts/91");
        assertTrue(texts(pad).contains("Zoe  5550109"));
    }

    /** From a contact row: name and numbers; message, call a number, add to favorites; back to the tab. */
    @Test
    public void contactDetails() throws Exception {
        start(null);
        tab(2);
        // Position 1 is Anna, just after the "A" header; her details list both numbers.
        find(shown().getView(), RecyclerView.class).get(0).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        View details = shown().getView();
        assertTrue(texts(details).containsAll(Arrays.asList("Anna", "5550101", "5550111")));
        // Message uses her first number and tapping a number calls it; Add to Favorites reuses the
        // favorites dialog, here with call on the second number.
        click(details, "Message");
        assertEquals("smsto:5550101", shadowOf(main).getNextStartedActivity().getDataString());
        click(details, "5550111");
        assertEquals(Uri.parse("tel:5550111"), telecom.getLastOutgoingCall().address);
        click(details, "Add to Favorites");
        pick(1, "5550111");
        // The back label returns to ContactsFragment, and the favorites tab then shows Anna with
        // her call action.
        click(details, "‹ Contacts");
        assertEquals(ContactsFragment.class, shown().getClass());
        tab(0);
        assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Anna", "Call")));
    }

    /** OptionActivity with Anna (2 numbers), bob, Mia, more; permissions, dialer role, one SIM. */
    private void start(Intent intent, String... more) throws Exception {
        // The provider is registered under the contacts authority before any insert, so the
        // activity's queries read these rows.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        phone(1, "Anna", "5550101");
        phone(1, "Anna", "5550111");
        phone(2, "bob", "5550102");
        phone(3, "Mia", "5550103");
        for (int i = 0; i < more.length; i++) phone(10 + i, more[i], "66600" + i);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        telecom.setDefaultDialerPackage(app.getPackageName());
        PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName(app, "Sim"), "1");
        app.getSystemService(TelecomManager.class).registerPhoneAccount(
                PhoneAccount.builder(sim, "SIM").setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        telecom.enablePhoneAccount(sim, true);
        // Without an intent, a plain launch intent for OptionActivity is used.
        main = Robolectric.buildActivity(OptionActivity.class, intent != null ? intent : new Intent(app, OptionActivity.class)).setup().get();
        // Setup does not finish loading contacts, so the loop polls up to 100 times, 5 ms apart,
        // idling the looper each time, until Anna, bob and Mia plus the extras are known; Anna's
        // two rows count once. If they never all arrive, it goes on without failing.
        for (int i = 0; i < 100 && main.getContacts().size() < 3 + more.length; i++) {
            Thread.sleep(5);
            idle();
        }
    }

    /**
     * Rows that share an id form one contact, as Anna's two numbers do; the lookup key is "key"
     * plus the id.
     */
    private void phone(long id, String name, String number) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, id);
        row.put(Phone.LOOKUP_KEY, "key" + id);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    /**
     * The phone row is inserted before the RESULT_OK with a content URI built from path, so the
     * contact exists when the activity handles the result.
     */
    private void saved(Intent insert, long id, String name, String number, String path) {
        phone(id, name, number);
        shadowOf(main).receiveResult(insert, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/" + path)));
        idle();
    }

    /** In the open FavoritesDialog: message (0) or call (1), then that number. */
    private void pick(int action, String number) {
        // Uses the most recent dialog, so it must be called right after the action that opened
        // one.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, FavoritesDialog.FavoriteActionView.class).get(action).performClick();
        click(dialog, number);
    }

    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.view_tab_mode)).getChildAt(index).performClick();
        idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * The first TextView whose text equals text exactly is found, and the click goes to it or to
     * its nearest clickable ancestor. If no view matches, an AssertionError names the text.
     */
    private static void click(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (!view.getText().toString().equals(text)) continue;
            View target = view;
            while (!target.isClickable()) target = (View) target.getParent();
            target.performClick();
            idle();
            return;
        }
        throw new AssertionError(text);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView).get(0));
        }
        return rows;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Keeps only shown views, except under a root with no parent, such as a freshly bound
        // holder's itemView, whose views would all count as not shown.
        for (TextView view : find(root, TextView.class)) if (view.isShown() || root.getParent() == null) texts.add(view.getText().toString());
        return texts;
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        // Depth-first in layout order, so the index the tests pick matches the order of the views
        // on screen.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    private static void idle() {
        // Half a second of looper time lets posted and short-delayed main-thread work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
