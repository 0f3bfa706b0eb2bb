/*
 * Sets its click handler once in the constructor, so every bind of this holder opens the editor.
 * The intent is started from the tapped view's own context.
 */
package app.quaronia;

import android.content.Intent;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the add-contact row; a tap opens the system editor for a new contact. */
public class AddContactHolder extends RecyclerView.ViewHolder {
    public AddContactHolder(AddContactView view) {
        super(view);
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)));
    }
}
