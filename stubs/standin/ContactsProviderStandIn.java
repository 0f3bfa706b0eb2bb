// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
// lacks: an in-memory SQLite table of phone rows that answers the queries CallerNameLookup makes
// (PhoneLookup filter, Phone content URI) and the contact row of a contact URI (what the
// insert-contact screen returns), and takes inserts of phone rows from tests and runners.
// Register it with Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

public class ContactsProviderStandIn extends ContentProvider {
    private static final int PHONE_LOOKUP = 1;
    private static final int PHONES = 2;
    private static final int CONTACT_ROW = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        // The contact URI the insert-contact screen returns.
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*/#", CONTACT_ROW);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ROW);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names are ContactsContract's, so Phone queries pass straight through.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " INTEGER, "
                + Phone.LOOKUP_KEY + " TEXT, " + Phone.DISPLAY_NAME + " TEXT, " + Phone.PHOTO_URI + " TEXT, "
                + Phone.NUMBER + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return lookup(uri.getLastPathSegment(), projection);
            case CONTACT_ROW:
                // The projection is ignored, so only _id and display_name come back, where
                // Android's provider returns the contact columns asked for.
                return db.query(true, "phones", new String[]{Phone.CONTACT_ID + " AS _id", Phone.DISPLAY_NAME},
                        Phone.CONTACT_ID + "=?", new String[]{uri.getLastPathSegment()}, null, null, null, null);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The first contact having a number that PhoneNumberUtils.compare matches, in PhoneLookup's columns. */
    private Cursor lookup(String number, String[] projection) {
        MatrixCursor result = new MatrixCursor(projection);
        Cursor rows = db.query("phones", new String[]{Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER},
                null, null, null, null, "_id");
        while (rows.moveToNext()) {
            if (!PhoneNumberUtils.compare(number, rows.getString(2))) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                if (rows.getColumnIndex(column) >= 0) row[i] = rows.getString(rows.getColumnIndex(column));
            }
            result.addRow(row);
            // Only the first match is returned, where Android's PhoneLookup gives a row for each
            // contact the number matches.
            break;
        }
        rows.close();
        return result;
    }

    /** Inserts one phone row (ContentValues keyed by Phone's columns) at the Phone content URI. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PHONES) throw new IllegalArgumentException("Unknown URI " + uri);
        return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets null here, where Android's contacts provider gives each URI's MIME type.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed and 0 comes back, as with update below, while Android's contacts
        // provider performs both.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
