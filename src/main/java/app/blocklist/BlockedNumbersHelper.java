/*
 * Static wrappers over two system providers: BlockedNumberContract for adding, checking and
 * removing blocked numbers, and ContactsContract.PhoneLookup for finding a contact's name and
 * photo by phone number. Each query opens and closes its own cursor.
 */
package app.blocklist;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;

public class BlockedNumbersHelper {
    /**
     * Stores the number exactly as given in original_number.
     */
    public static void blockNumber(Activity activity, String number) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("original_number", number);
        activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues);
    }

    /**
     * Uri.encode keeps characters such as + and spaces intact in the lookup path. Returns the
     * display_name of the first match, or null on no match or on any exception, including a null
     * cursor.
     */
    public static String getContactName(Activity activity, String number) {
        try {
            Cursor cursor = activity.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"_id", "number", "display_name"}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            String name = cursor.getString(2);
            cursor.close();
            return name;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup and null rules as getContactName, returning the photo_uri column instead.
     */
    public static String getContactPhotoUri(Activity activity, String number) {
        try {
            Cursor cursor = activity.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"_id", "number", "photo_uri"}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            String photoUri = cursor.getString(2);
            cursor.close();
            return photoUri;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * True when at least one row has exactly this original_number; the loop only drains the
     * cursor. Any exception leaves the result false.
     */
    public static boolean isNumberBlocked(Activity activity, String number) {
        boolean blocked = false;
        try {
            Cursor cursor = activity.getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, new String[]{"_id", "original_number", "e164_number"}, "original_number = ?", new String[]{number}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    blocked = true;
                }
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return blocked;
    }

    /**
     * Removes the entry by inserting the number and then deleting the row at the Uri that the
     * insert returns.
     */
    public static void unblockNumber(Activity activity, String number) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("original_number", number);
        activity.getContentResolver().delete(activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues), null, null);
    }
}
