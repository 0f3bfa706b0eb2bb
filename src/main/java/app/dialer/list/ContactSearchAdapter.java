/*
 * Filters contacts by name or phone number and lists the matches followed by one extra add-contact
 * row. The constructor keeps the caller's list as the source. filter or showAll copies entries
 * into filtered, which every count, binding and click reads, and then asks for a full redraw.
 * Until one of them runs, filtered is empty and only the add-contact row appears.
 */
package app.dialer.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.quaronia.AddContactHolder;
import app.quaronia.AddContactView;
import app.quaronia.ContactItemView;
import model.Contact;
import model.ContactEntry;

public class ContactSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Contact> contacts;
    private final ArrayList<Contact> filtered = new ArrayList<>();
    private final ContactClickListener listener;
    private final boolean compact;

    public ContactSearchAdapter(ArrayList<Contact> contacts, boolean compact, ContactClickListener listener) {
        this.contacts = contacts;
        this.listener = listener;
        this.compact = compact;
    }

    /**
     * Rebuilds filtered from contacts in their given order. An empty query keeps every contact.
     * Otherwise a contact is kept when its lower-cased name contains str, or when any of its
     * numbers contains it, lower-cased either with spaces removed or as stored. For example, the
     * number "555 123" matches "5551" through its spaceless form "555123". A contact with no name
     * match and no phones is skipped.
     */
    public void filter(String str) {
        this.filtered.clear();
        if (str.isEmpty()) {
            this.filtered.addAll(this.contacts);
        } else {
            Iterator<Contact> it = this.contacts.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Contact contact = it.next();
                if (contact.getName() == null || !contact.getName().toLowerCase().contains(str)) {
                    if (contact.getPhones() != null && !contact.getPhones().isEmpty()) {
                        for (ContactEntry contactEntry : contact.getPhones()) {
                            if (contactEntry.getNumber() != null && (contactEntry.getNumber().replace(" ", "").toLowerCase().contains(str) || contactEntry.getNumber().toLowerCase().contains(str))) {
                                this.filtered.add(contact);
                                // Stops at the first matching number so the contact is added only
                                // once.
                                break;
                            }
                        }
                    } else {
                        continue;
                    }
                } else {
                    this.filtered.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void showAll() {
        // With no contacts the call does nothing, so filtered and the view stay as they were.
        if (this.contacts.isEmpty()) {
            return;
        }
        this.filtered.clear();
        this.filtered.addAll(this.contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row beyond the matches is the add-contact row, so an empty filtered list still shows
        // one row.
        return this.filtered.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        return i == this.filtered.size() ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add-contact holder takes no data, so only contact rows are bound.
        if (holder instanceof ContactHolder) {
            ((ContactHolder) holder).view.bind(this.filtered.get(position), this.compact);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new AddContactHolder(new AddContactView(viewGroup.getContext()));
        }
        return new ContactHolder(new ContactItemView(viewGroup.getContext()));
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        ContactItemView view;

        public ContactHolder(ContactItemView contactItemView) {
            super(contactItemView);
            this.view = contactItemView;
            contactItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        public void onItemClick(View view) {
            // Reads the contact at the holder's position at click time, so the lookup follows the
            // current filtered list.
            listener.onContactClick(filtered.get(getBindingAdapterPosition()));
        }
    }

    public interface ContactClickListener {
        void onContactClick(Contact contact);
    }
}
