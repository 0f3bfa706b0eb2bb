/*
 * Lists the contacts held by the hosting OptionActivity, with a search field, an alphabet index
 * and a button that opens the system editor to create a contact. onCreateView fills the inherited
 * contacts list through loadContacts and builds ContactsView once, returning the same view on
 * later calls. A contact saved in the editor comes back through contactPicker to onContactPicked.
 * That method looks the contact up, adds it to the activity's list and notifies pickerListener. A
 * tap opens ContactDetailsFragment once the interstitial check calls back. A long press opens
 * FavoritesDialog, and the option chosen there leads to either a dial or a direct call.
 */
package app.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.telecom.PhoneAccountHandle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;

import app.quaronia.AlphabetIndexView;
import app.quaronia.AppSettings;
import app.quaronia.CallerNameLookup;
import app.quaronia.FavoritesDialog;
import app.quaronia.PhoneAccountLoader;
import app.quaronia.ScreenUtils;
import app.quaronia.SearchField;
import app.dialer.list.IndexedContactAdapter;
import ads.AdCallback;
import app.listener.ContactSelectListener;
import model.Contact;
import model.FavoriteContact;
import model.PhoneAccount;

public class ContactsFragment extends ContactListFragment
{
    /**
     * Holds the one view this fragment builds; clearContactsSearch does nothing while it is still
     * null.
     */
    private ContactsFragment.ContactsView contactsView;
    /**
     * Registered in onCreate: this instance is cached and re-added by OptionActivity, and a
     * registration made in a field initializer is dropped when the fragment is first destroyed.
     */
    ActivityResultLauncher<Intent> contactPicker;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Results are delivered to onContactPicked; in this class the only launch comes from the
        // add-contact button.
        contactPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onContactPicked);
    }

    public void onContactPicked(ActivityResult result)
    {
        int resultCode = result.getResultCode();
        Intent intent = result.getData();
        // Nothing is queried unless the result is OK and carries a data URI, and getContext() is non-null.
        if (getContext() != null && resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
        {
            // The returned URI is queried with every column, and only the first row is read.
            Cursor cursor = getContext().getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // CONTACT_ID is preferred. When the cursor has no such column, getColumnIndex
                // returns a negative value and the _ID column is used instead.
                int columnIndex = cursor.getColumnIndex(RawContacts.CONTACT_ID);
                if (columnIndex < 0)
                {
                    columnIndex = cursor.getColumnIndex(BaseColumns._ID);
                }

                String contactId = cursor.getString(columnIndex);
                // CallerNameLookup builds the full Contact from the ID. A null result means
                // nothing is added and the listener is not notified.
                Contact contact = CallerNameLookup.getContact(getContext(), contactId);
                if (contact != null)
                {
                    // The contact is added only when getActivity() is an OptionActivity, but the listener is
                    // notified either way.
                    if (getActivity() instanceof OptionActivity)
                        ((OptionActivity) getActivity()).addContact(contact);
                    if (pickerListener != null)
                        pickerListener.onContactsChanged();
                }
            }

            // Closed whether or not a row was read, because moveToFirst returns false on an empty
            // cursor and that branch skips the close above.
            if (cursor != null)
                cursor.close();
        }
    }

    public void clearContactsSearch()
    {
        if (contactsView != null) this.contactsView.resetSearch();

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Runs before the view is built because ContactsView's constructor hands contacts to the
        // adapter and reads its size for the empty state.
        loadContacts();

        // Built only once; later calls return this same view, together with the adapter and filter
        // it already has.
        if (contactsView == null)
            contactsView = new ContactsFragment.ContactsView(layoutInflater.getContext());
        return contactsView;
    }

    public class ContactsView extends RelativeLayout implements IndexedContactAdapter.IndexedContactListener
    {
        private final IndexedContactAdapter contactsAdapter;
        private final TextViewCustom emptyText;
        private final AlphabetIndexView alphabetIndex;
        private final boolean lightTheme;


        public ContactsView(Context context)
        {
            super(context);
            int width = ScreenUtils.getScreenWidth(context);
            // Every size is derived from screen width. On a 1000 px screen marginPadding is 40,
            // the add button is 128 px square (40 × 3.2) with 10 px padding, and the alphabet
            // index is 80 px wide (8 % of width).
            int marginPadding = width / 25;
            lightTheme = AppSettings.isLightTheme(context);

            ImageView addContactButton = new ImageView(context);
            // The fixed IDs let the title, search field and list position themselves relative to
            // this button and to the search field through RelativeLayout rules.
            addContactButton.setId(1111);

            addContactButton.setImageResource(R.drawable.ic_add_contact);
            addContactButton.setPadding(marginPadding / 4, marginPadding / 4, marginPadding / 4, marginPadding / 4);
            addContactButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Opens the system contact editor with an empty phone number. The
                        // finishActivityOnSaveCompleted extra asks the editor to close after
                        // saving, so the result returns to contactPicker.
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "");
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                        contactPicker.launch(intent);
                    }
                    catch (Exception e1)
                    {
                        // A failure to launch the editor is only logged, and the screen stays as
                        // it is.
                        Log.e("TAG", "onEditContact: " + e1.getLocalizedMessage());
                    }
                }
            });

            int iconSize = (int) (marginPadding * 3.2f);
            RelativeLayout.LayoutParams addContactParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            addContactParams.setMargins(0, AppSettings.getTopMargin(context), 0, 0);
            this.addView(addContactButton, addContactParams);

            TextViewCustom callsText = new TextViewCustom(context);
            callsText.setScaledTextSize(600, 4.3f);
            callsText.setText(R.string.contacts);
            callsText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, -1);
            // The title fills the width but is aligned top and bottom to the add button, so its
            // centred text sits on the button's row.
            textParams.addRule(RelativeLayout.ALIGN_TOP, addContactButton.getId());
            textParams.addRule(RelativeLayout.ALIGN_BOTTOM, addContactButton.getId());
            this.addView(callsText, textParams);

            SearchField searchField = new SearchField(this.getContext());
            searchField.setId(1112);
            searchField.setListenerTextChange(new SearchField.SearchTextListener()
            {
                @Override
                public void onTextChanged(String s)
                {
                    // Each change in the search text refilters the adapter straight away.
                    contactsAdapter.setFilter(s);
                }

            });
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams2.setMargins(marginPadding, 0, marginPadding, marginPadding);
            // The search field sits below the add button, and listLayout sits below the search
            // field, which stacks the screen vertically.
            layoutParams2.addRule(RelativeLayout.BELOW, addContactButton.getId());
            this.addView(searchField, layoutParams2);

            RelativeLayout listLayout = new RelativeLayout(this.getContext());
            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams0.addRule(RelativeLayout.BELOW, searchField.getId());
            this.addView(listLayout, layoutParams0);

            emptyText = new TextViewCustom(this.getContext());
            emptyText.setScaledTextSize(400, 3.8f);
            emptyText.setText(R.string.empty_contact);
            emptyText.setVisibility(View.GONE);
            emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
            emptyText.setTextColor(Color.parseColor("#aaaaaa"));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(marginPadding, 0, marginPadding, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            listLayout.addView(emptyText, layoutParams);

            RecyclerView contactsList = new RecyclerView(this.getContext());
            contactsAdapter = new IndexedContactAdapter(contacts, lightTheme, this);
            contactsList.setAdapter(contactsAdapter);
            contactsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
            listParams.addRule(RelativeLayout.BELOW, addContactButton.getId());
            listLayout.addView(contactsList, listParams);

            alphabetIndex = new AlphabetIndexView(this.getContext());
            alphabetIndex.setAlphaBResult(new AlphabetIndexView.LetterListener()
            {
                @Override
                public void onLetterSelected(String letter)
                {
                    scrollToLetter(contactsList, letter);
                }
            });
            // The height comes from the index view itself. The index is centred vertically at the
            // end edge, drawn over the list inside listLayout.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width * 8 / 100, alphabetIndex.getIndexHeight());
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            listLayout.addView(alphabetIndex, layoutParams1);
            listLayout.setPadding(0, 0, 5, 0);

            if (lightTheme)
            {
                callsText.setTextColor(-16777216);
                this.setBackgroundColor(-1);
            }
            else
            {
                callsText.setTextColor(-1);
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_color));
            }
            // Called last, because it needs both emptyText and alphabetIndex to exist.
            updateEmptyState();
        }

        private void updateEmptyState()
        {
            // The check reads the full contacts list, not the adapter's filtered rows. With no
            // contacts the empty message replaces the alphabet index.
            if (contacts.size() == 0)
            {
                emptyText.setVisibility(View.VISIBLE);
                alphabetIndex.setVisibility(View.GONE);
            }
            else
            {
                emptyText.setVisibility(View.GONE);
                alphabetIndex.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onContactClick(final Contact contact)
        {
            // getActivity() is checked again inside the callback rather than captured here.
            OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback()
            {
                @Override
                public void execute()
                {
                    if (getActivity() != null && getActivity() instanceof OptionActivity)
                    {
                        // The details fragment gets the contacts title resource and shares this
                        // fragment's pickerListener.
                        ContactDetailsFragment detailsFragment = ContactDetailsFragment.newInstance(contact, R.string.contacts);
                        detailsFragment.setListener(pickerListener);
                        ((OptionActivity) getActivity()).showFragment(detailsFragment, true);
                    }
                }
            });
        }

        @Override
        public void onContactLongClick(Contact contact)
        {
            // The dialog follows the current theme, and the option picked in it is routed to
            // onCallOptionSelected.
            FavoritesDialog favoritesDialog = new FavoritesDialog(this.getContext(), this.lightTheme, false, contact,
                    new ContactSelectListener()
                    {

                        @Override
                        public void onSelected(FavoriteContact ps)
                        {
                            onCallOptionSelected(ps);
                        }

                    });
            favoritesDialog.show();
        }

        void resetSearch()
        {
            // Reached through clearContactsSearch. It resets the adapter filter to an empty string
            // and then rechecks the empty state.
            contactsAdapter.setFilter("");
            updateEmptyState();
        }

        public void scrollToLetter(RecyclerView recyclerView, String letter)
        {
            // positionOf returns -1 when no row matches the letter, and the list then stays where
            // it is. Otherwise the matching row is scrolled to the top with no offset.
            int position = contactsAdapter.positionOf(letter);
            if (position != -1)
            {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }

        public void onCallOptionSelected(FavoriteContact option)
        {
            // Type 0 hands the number to ScreenUtils.openNumber. Any other type places the call
            // directly through a phone account.
            if (option.type == 0)
                ScreenUtils.openNumber(this.getContext(), option.number);
            else
            {
                ArrayList<PhoneAccount> phoneAccounts = PhoneAccountLoader.load(this.getContext());
                // With no phone accounts, nothing happens.
                if (phoneAccounts.size() == 0)
                    return;

                int phoneAccountIndex = AppSettings.getSelectedSimIndex(getContext());
                // A saved SIM index beyond the loaded accounts falls back to the first one. For
                // example, with two accounts a saved index of 2 or more becomes 0.
                if (phoneAccountIndex >= phoneAccounts.size()) phoneAccountIndex = 0;
                PhoneAccountHandle phoneAccount = phoneAccounts.get(phoneAccountIndex).handle;
                ScreenUtils.placeCall(this.getContext(), option.number, phoneAccount);
            }
        }
    }
}
