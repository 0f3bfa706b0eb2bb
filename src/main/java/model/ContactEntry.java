/*
 * Holds a single phone number exactly as given, with no formatting or checks.
 */
package model;

/** One phone number of a contact. */
public class ContactEntry {
    private final String number;

    public ContactEntry(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
