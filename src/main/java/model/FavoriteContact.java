/*
 * Plain mutable record with public fields. The copy constructor copies every field, and because
 * the strings are immutable the copy can change without touching the original.
 */
package model;

/** One number of a contact picked for a message (type 0) or a call (type 1). */
public class FavoriteContact {
    public String key;
    public String name;
    public String photoUri;
    public String number;
    public int type;

    public FavoriteContact() {
    }

    public FavoriteContact(FavoriteContact other) {
        key = other.key;
        name = other.name;
        photoUri = other.photoUri;
        number = other.number;
        type = other.type;
    }
}
