/*
 * Wraps a Telecom PhoneAccountHandle in a final field and adds no other data.
 */
package model;

import android.telecom.PhoneAccountHandle;

/** A SIM / calling account the user can place calls with. */
public class PhoneAccount {
    public final PhoneAccountHandle handle;

    public PhoneAccount(PhoneAccountHandle handle) {
        this.handle = handle;
    }
}
