/*
 * Shows the user's saved favourites as a list under an add button, an edit toggle and a title, and
 * lets them call, message, add, remove or open details for each one. The fragment builds a single
 * FavoritesView once and hands back that same instance on later onCreateView calls. The view keeps
 * its own favourites list, loaded from AppSettings, and fills in names and photos by matching keys
 * against the fragment's device contact list. Every add or delete writes the whole list back
 * through AppSettings so the stored copy follows the screen.
 */
package app.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialer.list.FavoriteAdapter;
import app.quaronia.AppSettings;
import app.quaronia.FavoritesDialog;
import app.quaronia.PhoneAccountLoader;
import app.quaronia.ScreenUtils;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import app.listener.ContactSelectListener;
import model.Contact;
import model.FavoriteContact;
import model.PhoneAccount;
import widget.ContactRecyclerView;

import java.util.ArrayList;

public class FavoritesFragment extends ContactListFragment {

    private FavoritesView favoritesView;

    /**
     * Does nothing until onCreateView has built the view, so calling it early is harmless.
     */
    public void refresh () {
        if (favoritesView != null) {
            favoritesView.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view is built because the FavoritesView constructor reloads favourites
        // and copies names and photos from the fragment's contact list.
        loadContacts();
        if (favoritesView == null) {
            favoritesView = new FavoritesView(inflater.getContext());
        }
        return favoritesView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached view is shown again on every visit: reload favourites saved meanwhile
        // (from the details screen) and names of contacts loaded meanwhile.
        refresh();
    }

    public class FavoritesView extends RelativeLayout implements FavoriteAdapter.FavoriteListener {

        /**
         * Favourites shown by the adapter. The adapter reads this same list, so every change here
         * must be followed by a notify call. It shadows the fragment's device contact list, which
         * is reached through FavoritesFragment.this.contacts.
         */
        private final ArrayList<FavoriteContact> contacts;
        private final FavoriteAdapter adapter;
        private final boolean lightTheme;
        private final ArrayList<PhoneAccount> phoneAccounts;
        private final int simSlot;
        private final TextViewCustom emptyText;
        private final TextViewCustom editButton;

        /**
         * Sizes are derived from screen width. For example, a 1080 px wide screen gives
         * smallPadding 43, a 137 px add button (43 × 3.2 = 137.6, truncated) and 10 px icon
         * padding.
         */
        public FavoritesView(Context context) {
            super(context);

            phoneAccounts = PhoneAccountLoader.load(context);
            simSlot = AppSettings.getSimSlot(context);

            int smallPadding = ScreenUtils.getScreenWidth(context) / 25;

            contacts = new ArrayList<FavoriteContact>();
            // Runs before adapter and emptyText are assigned. This is why reload() checks adapter
            // for null and updateEmptyState() returns early on a null emptyText. The empty state
            // is set properly at the end of the constructor.
            reload();

            lightTheme = AppSettings.isLightTheme(context);
            adapter = new FavoriteAdapter(contacts, lightTheme, this);

            ImageView addButton = new ImageView(context);
            // The fixed ids 100 and 101 exist only so the RelativeLayout rules below can place the
            // other views relative to the add button and the title.
            addButton.setId(100);
            addButton.setPadding(smallPadding / 4, smallPadding / 4, smallPadding / 4, smallPadding / 4);
            addButton.setImageResource(R.drawable.ic_add_contact);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick(v);
                }
            });

            int size = (int) (smallPadding * 3.2f);
            LayoutParams addLayoutParams = new LayoutParams(size, size);
            addLayoutParams.setMargins(0, AppSettings.getStatusBarHeight(context), 0, 0);
            addView(addButton, addLayoutParams);

            editButton = new TextViewCustom(context);
            editButton.setScaledTextSize(400, 4);
            editButton.setPadding(smallPadding, 0, smallPadding, 0);
            editButton.setGravity(Gravity.CENTER_VERTICAL);
            editButton.setTextColor(Color.parseColor("#007AFF"));
            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditToggle(v);
                }
            });
            // Aligning top and bottom to the add button gives the text the button's height and
            // keeps it level with the button at the right-hand end.
            LayoutParams editLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            editLayoutParams.addRule(ALIGN_TOP, addButton.getId());
            editLayoutParams.addRule(ALIGN_BOTTOM, addButton.getId());
            editLayoutParams.addRule(ALIGN_PARENT_END);
            addView(editButton, editLayoutParams);

            TextViewCustom title = new TextViewCustom(context);
            title.setId(101);
            title.setScaledTextSize(600, 8);
            title.setText(R.string.favorites);
            LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(BELOW, addButton.getId());
            textLayoutParams.setMargins(smallPadding, 0, 0, smallPadding);
            addView(title, textLayoutParams);

            emptyText = new TextViewCustom(context);
            emptyText.setScaledTextSize(400, 3.8f);
            emptyText.setText(R.string.empty_fav);
            emptyText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            emptyText.setTextColor(Color.parseColor("#aaaaaa"));
            LayoutParams emptyTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            emptyTextLayoutParams.setMargins(smallPadding, 0, smallPadding, 0);
            emptyTextLayoutParams.addRule(BELOW, title.getId());
            addView(emptyText, emptyTextLayoutParams);

            // Placed below the title in the same space as emptyText. It is added later, so it is
            // drawn above the empty message.
            RecyclerView recyclerView = new ContactRecyclerView(context);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(BELOW, title.getId());
            addView(recyclerView, layoutParams);

            if (lightTheme) {
                title.setTextColor(Color.BLACK);
                setBackgroundColor(Color.WHITE);
            } else {
                title.setTextColor(Color.WHITE);
                setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_color));
            }
            updateEmptyState();
            updateEditButton();
        }

        /**
         * INVISIBLE rather than GONE keeps the edit button's space in the layout while there is
         * nothing to edit.
         */
        private void updateEmptyState() {
            if (emptyText == null) return;
            if (contacts.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.INVISIBLE);
            }else{
                emptyText.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds a new FavoriteContact from each entry and saves the whole list, replacing what
         * was stored before.
         */
        private void saveContacts() {
            ArrayList<FavoriteContact> buffer = new ArrayList<>();
            for (FavoriteContact contact: contacts) {
                buffer.add(new FavoriteContact(contact));
            }

            AppSettings.saveFavorites(getContext(), buffer);
        }

        private void updateEditButton() {
            editButton.setText(adapter.isEditMode() ?  R.string.done : R.string.edit);
        }

        @Override
        public void onItemClick(FavoriteContact contact) {
            // Type 0 opens a message; other types are called through the selected phone account
            if (contact.type == 0) {
                ScreenUtils.openNumber(getContext(), contact.number);
            } else {
                if (phoneAccounts.size() > 0) {
                    // A saved slot at or beyond the number of accounts falls back to the first
                    // account. For example, slot 1 with a single account uses index 0. With no
                    // accounts at all, no call is placed.
                    PhoneAccountHandle selectedAccount = (simSlot < phoneAccounts.size()) ? phoneAccounts.get(simSlot).handle : phoneAccounts.get(0).handle;
                    ScreenUtils.placeCall(getContext(), contact.number, selectedAccount);
                }
            }
        }

        @Override
        public void onDeleteClick(FavoriteContact contact) {
            // The index must be taken before removal so the adapter can animate the correct row.
            int position = contacts.indexOf(contact);
            contacts.remove(contact);
            adapter.notifyItemRemoved(position);
            saveContacts();
            updateEmptyState();
        }

        @Override
        public void onItemLongClick(FavoriteContact contact) {
            // Searches the fragment's device contacts by key. Nothing opens if the favourite's
            // contact is no longer on the device.
            for (Contact contactItem : FavoritesFragment.this.contacts) {
                if (contact.key.equals(contactItem.getKey())) {
                    FavoritesDialog dialog = new FavoritesDialog(getContext(), lightTheme, false, contactItem, new ContactSelectListener() {
                        @Override
                        public void onSelected(FavoriteContact selectedContact) {
                            // A number picked in the dialog goes through the same message or call
                            // handling as a tap on the row.
                            onItemClick(selectedContact);
                        }
                    });
                    dialog.show();
                    break;
                }
            }
        }

        @Override
        public void onFavoriteClick(FavoriteContact contact) {
            // Only works inside OptionActivity, which hosts the fragment stack.
            if (getActivity() instanceof OptionActivity) {
                Contact selectedContact = null;
                for (Contact contactItem : FavoritesFragment.this.contacts) {
                    if (contact.key.equals(contactItem.getKey())) {
                        selectedContact = contactItem;
                        break;
                    }
                }
                if (selectedContact == null) return;
                ContactDetailsFragment fragment = ContactDetailsFragment.newInstance(selectedContact, R.string.favorites);
                // pickerListener comes from the parent fragment, so the details screen reports
                // back through the same listener as the contact list.
                fragment.setListener(pickerListener);
                ((OptionActivity) getActivity()).showFragment(fragment, true);
            }
        }

        public void onAddClick(View v) {
            if (getActivity() instanceof OptionActivity) {
                ((OptionActivity) getActivity()).showFavoritesPopup(new ContactSelectListener() {
                    @Override
                    public void onSelected(FavoriteContact selectedContact) {
                        addContact(selectedContact);
                    }
                });
            }
        }

        public void onEditToggle(View v) {
            adapter.setEditMode(!adapter.isEditMode());
            updateEditButton();
        }

        /**
         * Replaces the list with the stored favourites, then takes the current name and photo from
         * any device contact with the same key. Favourites with no matching contact keep their
         * stored values.
         */
        public void reload () {
            contacts.clear();
            contacts.addAll(AppSettings.loadFavorites(getContext()));
            updateEmptyState();

            if(contacts.isEmpty()) {
                // The adapter is still notified on an empty list so that rows removed since the
                // last load disappear.
                if (adapter != null)adapter.notifyDataSetChanged();
                return;
            }

            // This is a full nested scan with no break, so every favourite sharing a key, such as
            // two numbers of one contact, is updated.
            for (Contact deviceContact: FavoritesFragment.this.contacts) {
                for (FavoriteContact contact: contacts) {
                    if (contact.key.equals(deviceContact.getKey())) {
                        contact.name = deviceContact.getName();
                        contact.photoUri = deviceContact.getPhotoUri();
                    }
                }
            }
            if (adapter != null)adapter.notifyDataSetChanged();
        }

        /**
         * A favourite counts as a duplicate when both its type and its number match an existing
         * one. For example, calling and messaging the same number can both be saved, but the same
         * call favourite cannot be saved twice.
         */
        public void addContact(FavoriteContact newContact) {
            for (FavoriteContact contact :contacts) {
                if (contact.type == newContact.type && contact.number.equals(newContact.number)) return;
            }

            // Uses the first device contact with a matching key. If none matches, the name and
            // photo passed in are kept.
            for (Contact contact: FavoritesFragment.this.contacts) {
                if (contact.getKey().equals(newContact.key)) {
                    newContact.name = contact.getName();
                    newContact.photoUri = contact.getPhotoUri();
                    break;
                }
            }

            contacts.add(newContact);
            // New favourites always go to the end, so the inserted position is the last index.
            adapter.notifyItemInserted(contacts.size() - 1);
            saveContacts();
            updateEmptyState();
        }
    }


}
