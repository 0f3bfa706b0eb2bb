/*
 * Holds one blocked number with the contact name and photo Uri looked up for it; name and photoUri
 * may be null.
 */
package app.blocklist;

import android.net.Uri;

import java.io.Serializable;

public class BlockedContact implements Serializable {
    public String name;
    public String number;
    public Uri photoUri;

    public BlockedContact(Uri photoUri, String name, String number) {
        this.photoUri = photoUri;
        this.name = name;
        this.number = number;
    }
}
