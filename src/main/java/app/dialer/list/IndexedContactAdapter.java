/*
 * Turns a contact list into an alphabetical index: a flat list of ContactRow entries. A row with a
 * section string is a header, and every other row wraps one contact. The constructor and setFilter
 * both run applyFilter, which picks the matching contacts and hands them to buildSections to
 * rebuild items. Every count, view type, binding and click then reads items. positionOf finds the
 * header row for a letter. Only setFilter sends notifyDataSetChanged.
 */
package app.dialer.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import app.quaronia.ContactItemView;
import app.quaronia.ScreenUtils;
import app.quaronia.SectionHeader;
import model.Contact;
import model.ContactEntry;
import model.ContactRow;

public class IndexedContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rows currently shown, each header followed by its contacts; they are cleared and
     * refilled on every rebuild.
     */
    private final ArrayList<ContactRow> items = new ArrayList<>();
    private final IndexedContactListener listener;
    private final ArrayList<Contact> contacts;
    private final boolean compact;

    class SectionHeaderHolder extends RecyclerView.ViewHolder {
        SectionHeader view;

        public SectionHeaderHolder(SectionHeader sectionHeader) {
            super(sectionHeader);
            this.view = sectionHeader;
        }
    }

    public class IndexedContactHolder extends RecyclerView.ViewHolder {
        ContactItemView view;

        public IndexedContactHolder(ContactItemView contactRowView) {
            super(contactRowView);
            this.view = contactRowView;
            contactRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onItemClick(view);
                }
            });
            contactRowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    return onItemLongClick(view);
                }
            });
        }

        public void onItemClick(View view) {
            // Only contact holders get listeners, so the row read here is a contact row whose
            // contact field is set.
            listener.onContactClick(IndexedContactAdapter.this.items.get(getBindingAdapterPosition()).contact);
        }

        public boolean onItemLongClick(View view) {
            listener.onContactLongClick(IndexedContactAdapter.this.items.get(getBindingAdapterPosition()).contact);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

    public interface IndexedContactListener {
        void onContactClick(Contact contact);

        void onContactLongClick(Contact contact);
    }

    public IndexedContactAdapter(ArrayList<Contact> contacts, boolean compact, IndexedContactListener listener) {
        this.contacts = contacts;
        this.listener = listener;
        this.compact = compact;
        // Builds the rows before the adapter can be attached to a view, so no notification is
        // needed yet.
        applyFilter("");
    }

    /**
     * Adds a header whenever the section index changes from the previous contact. The list is
     * first grouped by section (a stable sort keeps the name order within each), so "#" comes once,
     * last, even though names such as "123" sort before "A". A null or empty list leaves no rows.
     */
    private void buildSections(ArrayList<Contact> list) {
        this.items.clear();
        if (list != null && !list.isEmpty()) {
            String[] sections = ScreenUtils.getSections();
            // Sorting a copy leaves the caller's list, and contacts, in the order they were given.
            list = new ArrayList<>(list);
            list.sort(Comparator.comparingInt(contact -> findSectionIndex(sections, contact.getName())));
            // Starts below any real index so that the first contact opens a header.
            int i = -1;
            for (Contact contact : list) {
                int findSectionIndex = findSectionIndex(sections, contact.getName());
                if (i != findSectionIndex) {
                    this.items.add(new ContactRow(sections[findSectionIndex]));
                    i = findSectionIndex;
                }
                this.items.add(new ContactRow(contact));
            }
        }
    }

    private int findSectionIndex(String[] sections, String name) {
        int result;
        // Only the first character is matched; a null or empty name is treated as "#".
        String initial = (name == null || name.isEmpty()) ? "#" : name.substring(0, 1);
        int index = 0;
        while (true) {
            if (index >= sections.length) {
                // An initial that matches no section falls into the last one. For example, if
                // sections ends with "#", a name starting with "1" gets the "#" header.
                result = sections.length - 1;
                break;
            } else if (sections[index].equalsIgnoreCase(initial)) {
                result = index;
                break;
            } else {
                index++;
            }
        }
        return result;
    }

    /**
     * An empty query rebuilds from every contact. Otherwise it keeps contacts whose lower-cased
     * name, or any of whose numbers, contains the query, which setFilter lower-cases.
     */
    private void applyFilter(String query) {
        if (query.isEmpty()) {
            buildSections(this.contacts);
            return;
        }
        ArrayList<Contact> arrayList = new ArrayList<>();
        Iterator<Contact> it = this.contacts.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Contact contact = it.next();
            if (contact.getName() == null || !contact.getName().toLowerCase().contains(query)) {
                if (contact.getPhones() != null && !contact.getPhones().isEmpty()) {
                    Iterator<ContactEntry> phones = contact.getPhones().iterator();
                    while (phones.hasNext()) {
                        ContactEntry phone = phones.next();
                        // Numbers are compared as stored, spaces included, so "555 123" matches "5
                        // 1" but not "5551".
                        if (phone.getNumber() == null || !phone.getNumber().toLowerCase().contains(query)) {
                            continue;
                        } else {
                            arrayList.add(contact);
                            // One matching number is enough; breaking here keeps the contact from
                            // being added twice.
                            break;
                        }
                    }
                }
            } else {
                arrayList.add(contact);
            }
        }
        buildSections(arrayList);
    }

    public void setFilter(String query) {
        // Lower-casing here lets applyFilter compare the query directly against lower-cased names
        // and numbers.
        applyFilter(query.toLowerCase());
        notifyDataSetChanged();
    }

    /**
     * Returns the position of the first header whose section equals letter, ignoring case. It
     * returns -1 when no shown contact falls under that letter, for example when the filter
     * removed them all.
     */
    public int positionOf(String letter) {
        Iterator<ContactRow> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                return -1;
            }
            ContactRow next = it.next();
            if (next.section != null && next.section.equalsIgnoreCase(letter)) {
                return this.items.indexOf(next);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return this.items.get(i).section != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionHeaderHolder) {
            ((SectionHeaderHolder) holder).view.setAlphaB(this.items.get(position).section);
        } else {
            ((IndexedContactHolder) holder).view.bind(this.items.get(position).contact, this.compact);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new SectionHeaderHolder(new SectionHeader(viewGroup.getContext()));
        }
        return new IndexedContactHolder(new ContactItemView(viewGroup.getContext()));
    }
}
