/*
 * Reads every entry from the system blocked-number provider on an io thread, looks up a contact
 * name and photo for each, and hands the filled list to a callback on the main thread. load()
 * emits one empty string that flatMap routes into queryContacts. That method fills the contacts
 * field as a side effect and returns an empty source, so the observer sees no items and onComplete
 * delivers the list.
 */
package app.blocklist;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BlockedContactsLoader {
    private final Activity activity;

    /**
     * Written on the io thread and read in onComplete on the main thread; the observeOn hop puts
     * the read after every write.
     */
    public final ArrayList<BlockedContact> contacts = new ArrayList<>();

    public BlockedContactsLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * input is not read; column 1 is original_number from the projection. A null cursor adds
     * nothing.
     */
    public ObservableSource queryContacts(String input) {
        Cursor cursor = this.activity.getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, new String[]{"_id", "original_number", "e164_number"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                String name = BlockedNumbersHelper.getContactName(this.activity, number);
                String photoUri = BlockedNumbersHelper.getContactPhotoUri(this.activity, number);
                this.contacts.add(new BlockedContact(photoUri != null ? Uri.parse(photoUri) : null, name, number));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return Observable.fromIterable(new ArrayList<>());
    }

    public void load(final LoadCallback callback) {
        Observable.just("").flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return BlockedContactsLoader.this.queryContacts((String) value);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            public void onComplete() {
                callback.onLoaded(BlockedContactsLoader.this.contacts);
            }

            public void onSubscribe(Disposable handle) {
            }

            public void onNext(String value) {
            }

            // On failure the callback is never called; the error is only printed.
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    public static interface LoadCallback {
        void onLoaded(ArrayList<BlockedContact> contacts);
    }
}
