/*
 * Starts the system's telephony and contacts screens for a number. startCall places the call
 * directly when CALL_PHONE is granted and otherwise hands the number to the dialer. request starts
 * the insert-contact screen through the caller's launcher, so the result arrives in whatever
 * callback was registered with that launcher.
 */
package app.quaronia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

/** Placing calls on behalf of the screens. */
public class PermissionHelper {

    /** Calls the number through Telecom; without CALL_PHONE it opens the dialer with it instead. */
    public static void startCall(Context context, String number) {
        Uri uri = Uri.fromParts("tel", number, null);
        // Without CALL_PHONE, the call cannot be placed directly, so the other branch opens the
        // dialer with the number and leaves the user to start the call.
        if (ScreenUtils.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            telecomManager.placeCall(uri, new Bundle());
        } else {
            // FLAG_ACTIVITY_NEW_TASK allows this start to work from a context that is not an
            // activity.
            context.startActivity(new Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the system's new-contact screen with the number filled in; the launcher gets the saved contact. */
    public static void request(Fragment fragment, String number, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        // This extra asks the contacts app to close once the contact is saved, so control comes
        // back to the launcher's callback.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        launcher.launch(intent);
    }
}
