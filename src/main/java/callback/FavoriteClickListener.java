/*
 * Callbacks that a row raises for its info button, its delete button and a long press. None of
 * them takes arguments.
 */
package callback;

/** The controls of a favourites or recents row: info button, delete button (edit mode), long press. */
public interface FavoriteClickListener {
    void onFavoriteClick();

    void onDeleteClick();

    void onLongClick();
}
