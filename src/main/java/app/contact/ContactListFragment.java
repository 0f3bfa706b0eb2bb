package app.contact;

import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;

import java.util.ArrayList;

import app.listener.ContactListener;
import model.Contact;

/**
 * contacts and pickerListener are package-private so the subclasses in this package can use them
 * directly.
 */
public abstract class ContactListFragment extends Fragment
{
    ArrayList<Contact> contacts;
    ContactListener pickerListener;

    public void loadContacts()
    {
        // When getActivity() is not an OptionActivity, contacts gets an empty list, so it is never null
        // after this runs.
        if (getActivity() instanceof OptionActivity)
        {
            contacts = ((OptionActivity) getActivity()).getContacts();
        }
        else contacts = new ArrayList<>();
    }

    public void setPickerListener(ContactListener listener)
    {
        this.pickerListener = listener;
    }
}
