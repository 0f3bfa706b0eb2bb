/*
 * Static helpers for binder transactions: one checks that reading consumed the whole parcel, the
 * other writes an interface as its binder.
 */
package ads.core;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;

/** Parcel helpers shared by the binder stubs and proxies. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Fails when the caller wrote more than was read. */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail counts the bytes left after the read position, so this must run after every
        // field is read; zero passes.
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }

    /** Writes the interface's binder, or null for a null interface. */
    public static void writeStrongInterface(Parcel parcel, IInterface iface) {
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }
}
