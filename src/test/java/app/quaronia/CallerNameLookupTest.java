package app.quaronia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

import model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallerNameLookupTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void phone(long id, String name, String photo, String number) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, id);
        row.put(Phone.LOOKUP_KEY, "key" + id);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.PHOTO_URI, photo);
        row.put(Phone.NUMBER, number);
        ctx.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    @Test
    public void findsCallersAndGroupsNumbersByContact() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        phone(7, "Zoe", "content://photo/7", "555-0100");
        phone(3, "adam", null, "5550199");
        phone(7, "Zoe", "content://photo/7", "5550122");

        assertArrayEquals(new String[]{"Zoe", "content://photo/7"}, CallerNameLookup.lookup(ctx, "5550100"));
        assertArrayEquals(new String[]{"adam", ""}, CallerNameLookup.lookup(ctx, "555-0199"));
        assertArrayEquals(new String[]{"", ""}, CallerNameLookup.lookup(ctx, "5550000"));
        assertArrayEquals(new String[]{"", ""}, CallerNameLookup.lookup(ctx, null));

        List<Contact> all = CallerNameLookup.getAllContacts(ctx);
        assertEquals(2, all.size());
        assertEquals("adam", all.get(0).getName());
        assertEquals(2, all.get(1).getPhones().size());
        assertEquals("key7", CallerNameLookup.getContact(ctx, "7").getKey());
    }
}
