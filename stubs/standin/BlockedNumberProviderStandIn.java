// Stand-in for Android's blocked-numbers provider (authority com.android.blockednumber), which
// Robolectric lacks: an in-memory SQLite table with BlockedNumbers' columns that answers the
// queries, inserts and deletes the block list makes. As in the real provider, original_number is
// unique and inserting a number again replaces its row; the returned URI names the row.
// Register it with Robolectric.setupContentProvider(BlockedNumberProviderStandIn.class, BlockedNumberContract.AUTHORITY).
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;

public class BlockedNumberProviderStandIn extends ContentProvider {
    private static final int BLOCKED = 1;
    private static final int BLOCKED_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked", BLOCKED);
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked/#", BLOCKED_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE blocked (" + BlockedNumbers.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BlockedNumbers.COLUMN_ORIGINAL_NUMBER + " TEXT NOT NULL UNIQUE, "
                + BlockedNumbers.COLUMN_E164_NUMBER + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != BLOCKED) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.query("blocked", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != BLOCKED) throw new IllegalArgumentException("Unknown URI " + uri);
        // Values are stored as given, while Android's provider fills a missing e164_number from
        // original_number and rejects a missing original_number with IllegalArgumentException.
        long id = db.insertWithOnConflict("blocked", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, id);
    }

    /** Deletes the row that a row URI (as insert returns) names. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != BLOCKED_ID) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.delete("blocked", BlockedNumbers.COLUMN_ID + " = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes and 0 comes back here, while Android's blocked-numbers provider throws
        // UnsupportedOperationException on update.
        return 0;
    }
}
