/*
 * Four methods to implement. The two defaults send contact edits, removals and additions to
 * refreshAllTabs, so an implementer overrides them only to refresh less.
 */
package app.listener;

import model.Contact;
import model.RecentItem;

/** The host screen's answers to the contact lists and the detail screen. */
public interface ContactListener {
    void refreshRecents();

    void refreshAllTabs();

    void onContactSelected(RecentItem recent, Contact contact);

    void onBackRequested();

    /** A contact was edited or removed: the same as refreshAllTabs. */
    default void onContactsChanged() {
        refreshAllTabs();
    }

    /** A contact was added: the same as refreshAllTabs. */
    default void onContactAdded() {
        refreshAllTabs();
    }
}
