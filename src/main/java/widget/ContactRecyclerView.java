/*
 * Plain RecyclerView with only the code constructor; it adds no behaviour of its own.
 */
package widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The favourites list. */
public class ContactRecyclerView extends RecyclerView {
    public ContactRecyclerView(Context context) {
        super(context);
    }
}
