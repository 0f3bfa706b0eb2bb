/*
 * Exercises BlockListActivity with providers registered for the blocked-number and contacts
 * authorities. start grants the permissions, makes the app the default dialer, seeds one contact,
 * builds the screen and waits for its list adapter. enter drives the add dialog the way a user
 * does. The tests then read the outcome from list rows, toasts, the empty layout and
 * BlockedNumbersHelper. await bridges the screen's asynchronous loading by pumping the looper
 * until a condition holds.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.blocklist.BlockedNumbersHelper;
import standin.BlockedNumberProviderStandIn;
import standin.ContactsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BlockListActivity screen;
    private RecyclerView list;

    @Before
    public void start() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        // The third test replaces this package name to reach the branch where the screen sends the
        // user to PermissionActivity.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        Robolectric.setupContentProvider(BlockedNumberProviderStandIn.class, BlockedNumberContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(Phone.CONTACT_ID, 1);
        contact.put(Phone.DISPLAY_NAME, "Jane Appleseed");
        // The contact is stored with dashes while the tests block 5550100, so the row's name
        // lookup has to match across that formatting.
        contact.put(Phone.NUMBER, "555-0100");
        app.getContentResolver().insert(Phone.CONTENT_URI, contact);
        screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // The adapter is attached asynchronously after setup() returns, so the tests cannot use
        // the list until this wait succeeds.
        await(() -> list.getAdapter() != null);
    }

    /** Runs the main looper (and lets worker threads finish) until done holds. */
    private static void await(BooleanSupplier done) {
        // At most 300 rounds of 20 ms looper time plus 5 ms of real sleep, about 6 s of looper
        // time, before the final assert fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps Add, types the number and taps Block; returns the number dialog. */
    private Dialog enter(String number) {
        screen.findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_phone_number)).setText(number);
        dialog.findViewById(R.id.block).performClick();
        return dialog;
    }

    @Test
    public void blockedNumberIsListedWithItsContactNameAndUnblockRemovesIt() {
        View empty = screen.findViewById(R.id.emptyLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A closed dialog means the number was accepted; the row appears asynchronously, so the
        // test waits for both the count and a bound view holder before reading it.
        assertTrue(!enter("5550100").isShowing());
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Jane Appleseed", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("5550100", ((TextView) row.findViewById(R.id.contact_number)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(BlockedNumbersHelper.isNumberBlocked(screen, "5550100"));

        row.findViewById(R.id.delete_blocked_contact).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Compared exactly, including the wording and the space before the question mark.
        assertEquals("Are you sure want to Unblock this 5550100 ?", ((TextView) confirm.findViewById(R.id.desc)).getText().toString());
        confirm.findViewById(R.id.block_unblock).performClick();
        // No wait is needed here: the adapter and the empty view change as part of the confirm
        // click.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(!BlockedNumbersHelper.isNumberBlocked(screen, "5550100"));

        screen.onBackPressed();
        // Back finishes the screen rather than leaving it in place.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badAndAlreadyBlockedNumbersAreRefusedWithToasts() {
        // Text that is not a number is refused, and the dialog stays open.
        assertTrue(enter("call me").isShowing());
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());

        enter("5550100");
        await(() -> list.getAdapter().getItemCount() == 1);
        // A second entry of the same number is refused with a toast instead of adding a duplicate
        // row.
        enter("5550100");
        assertEquals("This Phone Number is Already Block", ShadowToast.getTextOfLatestToast());
        // 200 ms of looper time gives any late asynchronous insert a chance to land before
        // checking that the count is still 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheDialerRoleTheScreenSendsToPermissionsAndLoadsNothing() {
        // Any package name other than the app's means the app is not the default dialer.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("other");
        BlockListActivity other = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PermissionActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
        // A null adapter shows that no load was started before the screen finished.
        assertEquals(null, ((RecyclerView) other.findViewById(R.id.recyclerView)).getAdapter());
    }
}
