/*
 * Single callback that receives the picked number and its type as one FavoriteContact.
 */
package app.listener;

import model.FavoriteContact;

/** Receives the number picked in the favourites dialog, with type 0 = message, 1 = call. */
public interface ContactSelectListener {
    void onSelected(FavoriteContact selection);
}
