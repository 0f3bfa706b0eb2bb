/*
 * Holds one contact's lookup key, name and optional photo, with a mutable list of its numbers that
 * callers fill through getPhones(). createSelection() turns it into a partly filled
 * FavoriteContact for the favourites picker.
 */
package model;

import java.util.ArrayList;

/** One device contact with all its phone numbers. */
public class Contact {
    private final String key;
    private final String name;
    private final String photoUri;
    /**
     * Starts empty and is handed out itself, not copied, so adding through getPhones() changes
     * this contact.
     */
    private final ArrayList<ContactEntry> phones = new ArrayList<>();

    /** key is the contact's lookup key; photoUri may be null. */
    public Contact(String key, String name, String photoUri) {
        this.key = key;
        this.name = name;
        this.photoUri = photoUri;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public ArrayList<ContactEntry> getPhones() {
        return phones;
    }

    /**
     * Returns the very same list as getPhones().
     */
    public ArrayList<ContactEntry> getEntries() {
        return phones;
    }

    /** The first number, or "" for a contact without one. */
    public String getNumber() {
        return phones.isEmpty() ? "" : phones.get(0).getNumber();
    }

    /** A favourite of this contact, still without number and type. */
    public FavoriteContact createSelection() {
        // number stays null and type stays 0, which FavoriteContact reads as a message, so the
        // caller must set both.
        FavoriteContact selection = new FavoriteContact();
        selection.key = key;
        selection.name = name;
        selection.photoUri = photoUri;
        return selection;
    }
}
