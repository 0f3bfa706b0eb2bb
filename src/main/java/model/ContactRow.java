/*
 * Each constructor sets one field and leaves the other null, so a non-null section marks a header
 * row.
 */
package model;

/** A row of the indexed contact list: a section letter, or a contact. */
public class ContactRow {
    public String section;
    public Contact contact;

    public ContactRow(String section) {
        this.section = section;
    }

    public ContactRow(Contact contact) {
        this.contact = contact;
    }
}
