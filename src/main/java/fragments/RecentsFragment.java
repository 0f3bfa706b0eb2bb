/*
 * Shows the call log grouped by number in a RecentsView that the fragment builds once and keeps,
 * and reloads it on every resume and on refresh. loadRecents turns the log, newest first, into one
 * RecentItem per number whose calls are also newest first, and that list object is shared with
 * RecentAdapter for the view's lifetime. The view answers the adapter's row callbacks: call back,
 * delete from the log, or open details through the ContactListener from setPickerListener, which
 * has to be set before a row is opened. Edit mode lives in the adapter, and the view only mirrors
 * it in the Edit/Done and Clear labels.
 */
package fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.telecom.PhoneAccountHandle;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialer.list.RecentAdapter;
import app.listener.ContactListener;
import app.quaronia.AppSettings;
import app.quaronia.CallModeSwitch;
import app.quaronia.CallerNameLookup;
import app.quaronia.PhoneAccountLoader;
import app.quaronia.ScreenUtils;
import model.Contact;
import model.ContactEntry;
import model.PhoneAccount;
import model.RecentItem;

/**
 * The recents tab: the call log, one row per number, with the All/Missed switch, Edit/Done and,
 * in edit mode, Clear. Deleting a row or clearing removes the calls from the call log too.
 */
public class RecentsFragment extends Fragment {
    /**
     * loadRecents reads these by position (0 id, 1 number, 2 date, 3 type, 4 phone account id), so
     * their order must match those reads.
     */
    private static final String[] COLUMNS = {Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.PHONE_ACCOUNT_ID};

    private ContactListener pickerListener;
    private RecentsView recentsView;

    public void setPickerListener(ContactListener listener) {
        this.pickerListener = listener;
    }

    /** Reads the call log again; nothing to do before the view exists. */
    public void refresh() {
        // Before onCreateView there is no view to reload.
        if (recentsView != null) {
            recentsView.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, like the other tabs, so the switch and edit mode stay as they were.
        if (recentsView == null) {
            recentsView = new RecentsView(inflater.getContext());
        }
        return recentsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls made or received while another tab was shown.
        refresh();
    }

    /** The call log newest first, grouped by number: one item per number, at its newest call. */
    public static ArrayList<RecentItem> loadRecents(Context context) {
        ArrayList<RecentItem> items = new ArrayList<>();
        HashMap<String, RecentItem> byNumber = new HashMap<>();
        // Sorted by date descending, so the first row seen for a number is its newest call, items
        // end up ordered by newest call, and each item's calls are newest first.
        Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, COLUMNS, null, null, Calls.DATE + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) return items;
        while (cursor.moveToNext()) {
            // A null number becomes the empty string, so all such calls fall into one row.
            // Grouping is by exact text, so the same line written with and without a country code
            // gives two rows.
            String number = cursor.getString(1) != null ? cursor.getString(1) : "";
            RecentItem item = byNumber.get(number);
            if (item == null) {
                item = new RecentItem(number);
                // Looked up once per distinct number, not once per call; index 0 is used as the
                // name and 1 as the photo URI.
                String[] info = CallerNameLookup.lookup(context, number);
                item.name = info[0];
                item.photoUri = info[1];
                byNumber.put(number, item);
                // Log rows for A, B, A in that order give the list A with two calls, then B with
                // one.
                items.add(item);
            }
            RecentItem.CallEntry call = new RecentItem.CallEntry();
            call.id = cursor.getLong(0);
            call.date = cursor.getLong(2);
            call.type = cursor.getInt(3);
            call.accountId = cursor.getString(4);
            item.calls.add(call);
        }
        cursor.close();
        return items;
    }

    public class RecentsView extends RelativeLayout implements RecentAdapter.RecentListener {
        /**
         * The same list object the adapter holds; reload refills it in place instead of replacing
         * it.
         */
        private final ArrayList<RecentItem> records;
        private final ArrayList<PhoneAccount> phoneAccounts;
        private final RecentAdapter adapter;
        private final TextViewCustom editButton;
        private final TextViewCustom clearButton;

        public RecentsView(Context context) {
            super(context);
            int smallPadding = ScreenUtils.getScreenWidth(context) / 25;
            boolean lightTheme = AppSettings.isLightTheme(context);
            records = loadRecents(context);
            // Loaded once when the view is built; onCallClick matches against this list.
            phoneAccounts = PhoneAccountLoader.load(context);
            adapter = new RecentAdapter(records, phoneAccounts, true, this);

            CallModeSwitch modeSwitch = new CallModeSwitch(context);
            // The RelativeLayout rules below refer to the switch by id, so the id is set before
            // any rule reads getId.
            modeSwitch.setId(100);
            // The switch reports true for All, so the adapter shows only missed calls when it is
            // false.
            modeSwitch.setModeResult(all -> adapter.filterMissed(!all));
            LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switchParams.addRule(CENTER_HORIZONTAL);
            switchParams.setMargins(0, AppSettings.getStatusBarHeight(context) + smallPadding / 2, 0, smallPadding / 2);
            addView(modeSwitch, switchParams);

            // Clear sits at the start and Edit at the end, both in the switch's row.
            clearButton = topButton(context, smallPadding, R.string.clear, modeSwitch.getId(), ALIGN_PARENT_START);
            clearButton.setOnClickListener(v -> onClearClick());
            editButton = topButton(context, smallPadding, R.string.edit, modeSwitch.getId(), ALIGN_PARENT_END);
            editButton.setOnClickListener(v -> onEditToggle());

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listParams.addRule(BELOW, modeSwitch.getId());
            addView(recyclerView, listParams);

            setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(context, R.color.dark_theme_color));
            updateButtons();
        }

        /** A blue label in the switch's row, at the start or end of the screen. */
        private TextViewCustom topButton(Context context, int padding, int text, int rowId, int side) {
            TextViewCustom button = new TextViewCustom(context);
            button.setScaledTextSize(400, 4);
            button.setPadding(padding, 0, padding, 0);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(Color.parseColor("#007AFF"));
            button.setText(text);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Aligning both top and bottom to the switch sets the label's height from the switch,
            // so it spans that row and centres its text there.
            params.addRule(ALIGN_TOP, rowId);
            params.addRule(ALIGN_BOTTOM, rowId);
            params.addRule(side);
            addView(button, params);
            return button;
        }

        private void updateButtons() {
            editButton.setText(adapter.isEditMode() ? R.string.done : R.string.edit);
            clearButton.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Refills the shared list in place, so the adapter sees the new rows.
         */
        public void reload() {
            records.clear();
            records.addAll(loadRecents(getContext()));
            // Keeps the Missed filter when it is on.
            adapter.resetFilter();
        }

        public void onEditToggle() {
            adapter.setEditMode(!adapter.isEditMode());
            updateButtons();
        }

        public void onClearClick() {
            // With no selection this deletes every call in the log, not only the ones shown under
            // the Missed filter.
            getContext().getContentResolver().delete(Calls.CONTENT_URI, null, null);
            adapter.clearAll();
            // Re-reads edit mode from the adapter after clearAll.
            updateButtons();
        }

        /** Calls the number back on the account the newest call went through, else Telecom's default. */
        @Override
        public void onCallClick(RecentItem item) {
            // The loop has no break, so if several accounts share the id the last one wins; a null
            // or unmatched accountId leaves handle null.
            PhoneAccountHandle handle = null;
            for (PhoneAccount account : phoneAccounts) {
                if (account.handle.getId().equals(item.calls.get(0).accountId)) {
                    handle = account.handle;
                }
            }
            ScreenUtils.placeCall(getContext(), item.number, handle);
        }

        /** Removes every call of the row from the call log, then the row. */
        @Override
        public void onDeleteClick(RecentItem item) {
            for (RecentItem.CallEntry call : item.calls) {
                // Each grouped call is deleted by its _ID, one delete per call, so a row of five
                // calls makes five deletes.
                getContext().getContentResolver().delete(Calls.CONTENT_URI, Calls._ID + " = ?", new String[]{String.valueOf(call.id)});
            }
            adapter.removeRecord(item);
        }

        @Override
        public void onFavoriteClick(RecentItem item) {
            // The info button and a tap on the row both open the details screen.
            openDetails(item);
        }

        @Override
        public void onItemClick(RecentItem item) {
            openDetails(item);
        }

        /** The contact holding the number, or one made of the number alone, on the details screen. */
        private void openDetails(RecentItem item) {
            Contact contact = null;
            // Contacts are only searched when the host is OptionActivity; anywhere else the
            // fallback below is used.
            if (getActivity() instanceof OptionActivity) {
                for (Contact candidate : ((OptionActivity) getActivity()).getContacts()) {
                    for (ContactEntry entry : candidate.getPhones()) {
                        // PhoneNumberUtils.compare ignores formatting such as spaces and dashes,
                        // and the null check keeps the first matching contact because the loops
                        // don't break.
                        if (contact == null && PhoneNumberUtils.compare(entry.getNumber(), item.number)) {
                            contact = candidate;
                        }
                    }
                }
            }
            if (contact == null) {
                // A fallback contact with an empty first argument, the row's name or else its
                // number as name, and the row's photo, holding the number as its only phone.
                contact = new Contact("", item.name.isEmpty() ? item.number : item.name, item.photoUri);
                contact.getPhones().add(new ContactEntry(item.number));
            }
            // Both the row and the contact go to the listener.
            pickerListener.onContactSelected(item, contact);
        }
    }
}
