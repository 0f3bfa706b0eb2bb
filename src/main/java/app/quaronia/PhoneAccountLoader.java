/*
 * Wraps each of Telecom's call-capable account handles in a model PhoneAccount. Each call builds a
 * fresh list and keeps nothing between calls.
 */
package app.quaronia;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.ArrayList;

import model.PhoneAccount;

/** The calling accounts (SIMs) the user can place calls with. */
public class PhoneAccountLoader {

    /** Telecom's call-capable accounts, in its order; empty without READ_PHONE_STATE. */
    public static ArrayList<PhoneAccount> load(Context context) {
        ArrayList<PhoneAccount> accounts = new ArrayList<>();
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            for (PhoneAccountHandle handle : telecomManager.getCallCapablePhoneAccounts()) {
                accounts.add(new PhoneAccount(handle));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return accounts;
    }
}
