/*
 * Shows contacts in a ContactPadLayout, opens a details screen for a selected contact, and adds a
 * contact returned by an external activity. onCreate registers a launcher whose results go to
 * onContactPicked. That method reads the returned URI, looks up the contact, passes it to the host
 * OptionActivity and notifies pickerListener. onCreateView builds the layout once and returns that
 * same instance on later view creations; onDestroyView releases it.
 */
package app.contact;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zentelin.icaller.callscreen.iphonedialer.Layout.ContactPadLayout;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;

import app.quaronia.AppSettings;
import app.quaronia.CallerNameLookup;
import app.quaronia.PermissionHelper;
import app.listener.ContactListener;
import model.Contact;

public class ContactPickerFragment extends ContactListFragment implements ContactPadLayout.ContactSelectListener
{
    /**
     * Registered in onCreate, before the fragment starts, as the activity result API requires;
     * requestPermission also passes it to PermissionHelper.
     */
    ActivityResultLauncher<Intent> contactPickerLauncher;
    /**
     * The field is not cleared in onDestroyView, so a recreated view returns this released
     * instance instead of a new one.
     */
    private ContactPadLayout contactLayout;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (this.contactLayout != null)
            this.contactLayout.release();
    }

    public void reloadContacts()
    {
        if (this.contactLayout != null) {
            // Does nothing until onCreateView has first built the layout.
            this.contactLayout.refresh();
        }
    }

    public void onContactPicked(Object result) {
        // The result must be an ActivityResult or the cast throws; a result with no intent data,
        // such as a cancelled pick, leaves everything unchanged.
        final Intent data = ((ActivityResult)result).getData();
        if (getContext() != null && data != null) {
            final Uri contactUri = data.getData();
            if (contactUri != null) {
                Cursor query = getContext().getContentResolver().query(contactUri, null, null, null, null);
                // An empty cursor adds nothing, but the cursor is still closed below.
                if (query != null && query.moveToFirst()) {
                    // Fall back to the row id when the picked row has no contact_id column
                    int index = query.getColumnIndex("contact_id");
                    if (index < 0) {
                        index = query.getColumnIndex("_id");
                    }
                    Contact value = CallerNameLookup.getContact(getContext(), query.getString(index));
                    // A null lookup result means no contact is added and the listener is not
                    // notified.
                    if (value != null) {
                        if (this.getActivity() instanceof OptionActivity) {
                            ((OptionActivity)this.getActivity()).addContact(value);
                        }
                        final ContactListener listener = this.pickerListener;
                        if (listener != null) {
                            listener.onContactAdded();
                        }
                    }
                }
                if (query != null) {
                    query.close();
                }
            }
        }
    }

    @Override
    public void onContactSelected(Contact contact) {
        if (this.getActivity() instanceof OptionActivity) {
            // The details screen gets the same pickerListener, so additions made there reach the
            // same listener.
            ContactDetailsFragment contactDetailsFragment = ContactDetailsFragment.newInstance(contact, com.zentelin.icaller.callscreen.iphonedialer.R.string.contacts);
            contactDetailsFragment.setListener(this.pickerListener);
            ((OptionActivity)this.getActivity()).showFragment(contactDetailsFragment, true);
        }
    }

    @Override
    public void requestPermission(String permission) {
        // Sharing the picker launcher means this request's result is also delivered to
        // onContactPicked.
        PermissionHelper.request(this, permission, contactPickerLauncher);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onContactPicked(result);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Runs on every view creation, but contacts is handed to the layout only when the layout
        // is first built.
        loadContacts();
        if (contactLayout == null)
        {
            contactLayout = new ContactPadLayout(inflater.getContext());
            contactLayout.setArrAllContact(contacts);
            contactLayout.setSettings(AppSettings.getSettings(inflater.getContext()));
            contactLayout.setPadResult(this);

            // The host's dialed number is copied into the layout only on that first build.
            if (getActivity() instanceof OptionActivity)
                contactLayout.setNumber(((OptionActivity) getActivity()).getDialedNumber());
        }
        return contactLayout;
    }
}
