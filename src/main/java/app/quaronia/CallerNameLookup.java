/*
 * Queries the contacts provider through the ContentResolver. lookup uses the PhoneLookup filter
 * URI and reads only the first matching row. The two other methods share readPhones, which reads
 * one row per phone number and folds rows into one Contact per contact id. Each method closes its
 * cursor and returns empty results (or null from getContact) when the query gives nothing.
 */
package app.quaronia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.Contact;
import model.ContactEntry;

/** Reads the device contacts: one caller by number, one contact by id, or all of them. */
public class CallerNameLookup {
    private static final String[] PHONE_COLUMNS = {Phone.CONTACT_ID, Phone.LOOKUP_KEY, Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER};

    /** {display name or "", photo URI or ""} of the contact with this number. */
    public static String[] lookup(Context context, String number) {
        String[] info = {"", ""};
        // A null or empty number returns {"", ""} without a query, as does a null cursor.
        if (number == null || number.isEmpty()) return info;
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor == null) return info;
        if (cursor.moveToFirst()) {
            // Null columns keep the empty string, so callers never get null entries.
            if (cursor.getString(0) != null) info[0] = cursor.getString(0);
            if (cursor.getString(1) != null) info[1] = cursor.getString(1);
        }
        cursor.close();
        return info;
    }

    /** Every contact with a phone number, by name, each with all its numbers. */
    public static ArrayList<Contact> getAllContacts(Context context) {
        return readPhones(context, null, null);
    }

    /** The contact with this _ID, or null when it has no phone number. */
    public static Contact getContact(Context context, String contactId) {
        // The id is bound as a selection argument, not spliced into the SQL.
        ArrayList<Contact> found = readPhones(context, Phone.CONTACT_ID + "=?", new String[]{contactId});
        return found.isEmpty() ? null : found.get(0);
    }

    private static ArrayList<Contact> readPhones(Context context, String selection, String[] args) {
        // Keyed by CONTACT_ID; insertion order keeps the cursor's case-insensitive name order in
        // the result.
        LinkedHashMap<String, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS, selection, args, Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String number = cursor.getString(4);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    // A contact without a name is shown under its first number.
                    String name = cursor.getString(2) != null ? cursor.getString(2) : number;
                    contact = new Contact(cursor.getString(1), name, cursor.getString(3));
                    contacts.put(id, contact);
                }
                // Every row adds one entry, so a contact storing the same number twice lists it
                // twice.
                contact.getPhones().add(new ContactEntry(number));
            }
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
