// Stand-in for Android's call log provider (authority call_log), which Robolectric lacks: an
// in-memory SQLite table of CallLog.Calls rows that answers the recents tab's query and deletes
// (by _id, or all) and takes inserts of call rows from tests and runners.
// Register it with Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
// insert(CallLog.Calls.CONTENT_URI, values with Calls.NUMBER, DATE, TYPE[, PHONE_ACCOUNT_ID]).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

public class CallLogProviderStandIn extends ContentProvider {
    private static final int CALLS = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names are CallLog.Calls', so the app's projections and selections pass straight through.
        db.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Calls.NUMBER + " TEXT, "
                + Calls.DATE + " INTEGER, " + Calls.TYPE + " INTEGER, " + Calls.PHONE_ACCOUNT_ID + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the calls path matches, so calls/# and calls/filter/ URIs, which Android's call log
        // provider answers, throw here.
        if (MATCHER.match(uri) != CALLS) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CALLS) throw new IllegalArgumentException("Unknown URI " + uri);
        return ContentUris.withAppendedId(Calls.CONTENT_URI, db.insert("calls", null, values));
    }

    /** Deletes the rows the selection picks; a null selection empties the log. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CALLS) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.delete("calls", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes and 0 comes back here, while Android's call log provider updates the
        // rows the selection picks.
        return 0;
    }
}
