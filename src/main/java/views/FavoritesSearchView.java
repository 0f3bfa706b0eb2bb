/*
 * Builds the picker in code as a RelativeLayout: a close icon at the top end, a title centred on
 * the same row, a search field below, and the list filling the rest. Each text change refilters
 * the adapter with the lowercased query. show() refills the contact list and shrinks the content
 * behind, and close() hides the picker and restores that content.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;

import app.dialer.list.ContactSearchAdapter;
import app.listener.ContactSelectListener;
import app.quaronia.AppSettings;
import app.quaronia.FavoritesDialog;
import app.quaronia.ScreenUtils;
import app.quaronia.SearchField;
import model.Contact;

/**
 * The "add favourite" picker laid over the main screen: a searchable list of the contacts. A
 * picked contact opens the dialog that chooses its number and call or message; that choice goes to
 * the listener and the picker closes. VISIBLE while open, GONE when closed.
 */
public class FavoritesSearchView extends RelativeLayout implements ContactSearchAdapter.ContactClickListener {
    /**
     * show() clears and refills this list in place; the same object was passed to the adapter's
     * constructor.
     */
    private final ArrayList<Contact> contacts = new ArrayList<>();
    private final ContactSearchAdapter adapter;
    private final SearchField searchField;
    private final boolean lightTheme;
    /**
     * Set by setFavResult(). The dialog callback in onContactClick() calls it without a null
     * check, so it must be set before a contact is picked.
     */
    private ContactSelectListener listener;
    /**
     * Null until the first show(), and close() skips the scale-back while it is null, so closing
     * early is harmless.
     */
    private View behind;

    public FavoritesSearchView(Context context) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        // Spacing unit taken from the screen width. On a 1080 px wide screen, d is 36, the close
        // icon is 144 px square and its padding is 9 px.
        int d = width / 30;
        lightTheme = AppSettings.isLightTheme(context);
        setBackgroundResource(lightTheme ? R.drawable.bg_view_run : R.drawable.bg_view_run_dark);
        setClickable(true);
        setVisibility(GONE);

        ImageView closeIcon = new ImageView(context);
        closeIcon.setId(View.generateViewId());
        closeIcon.setImageResource(R.drawable.ic_close);
        closeIcon.setPadding(d / 4, d / 4, d / 4, d / 4);
        closeIcon.setOnClickListener(v -> close());
        LayoutParams closeParams = new LayoutParams(d * 4, d * 4);
        closeParams.addRule(ALIGN_PARENT_END);
        addView(closeIcon, closeParams);

        TextViewCustom title = new TextViewCustom(context);
        title.setScaledTextSize(600, 3.8f);
        title.setText(R.string.contacts);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(lightTheme ? Color.parseColor("#333333") : Color.WHITE);
        // -1 is MATCH_PARENT. Aligning top and bottom with the icon puts the title on the icon's
        // row, and centre gravity centres the text across the full width.
        LayoutParams titleParams = new LayoutParams(-1, -1);
        titleParams.addRule(ALIGN_TOP, closeIcon.getId());
        titleParams.addRule(ALIGN_BOTTOM, closeIcon.getId());
        addView(title, titleParams);

        adapter = new ContactSearchAdapter(contacts, lightTheme, this);
        searchField = new SearchField(context);
        searchField.setId(View.generateViewId());
        searchField.setListenerTextChange(query -> adapter.filter(query.toLowerCase()));
        // -2 is WRAP_CONTENT, so the field keeps its own height, inset by d at both sides and
        // below.
        LayoutParams searchParams = new LayoutParams(-1, -2);
        searchParams.addRule(BELOW, closeIcon.getId());
        searchParams.setMargins(d, 0, d, d);
        addView(searchField, searchParams);

        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(-1, -1);
        listParams.addRule(BELOW, searchField.getId());
        addView(listView, listParams);
    }

    public void setFavResult(ContactSelectListener listener) {
        this.listener = listener;
    }

    /** Opens over the screen with an empty query, with behind (the tab content) drawn back a little. */
    public void show(View behind, ArrayList<Contact> all) {
        // behind must not be null, because it is animated below without a check.
        this.behind = behind;
        contacts.clear();
        contacts.addAll(all);
        searchField.clear();
        setVisibility(VISIBLE);
        // Scales to 94% over 300 ms; close() animates it back to 100% with the same duration.
        behind.animate().scaleX(0.94f).scaleY(0.94f).setDuration(300L).start();
    }

    public void close() {
        setVisibility(GONE);
        if (behind != null) behind.animate().scaleX(1f).scaleY(1f).setDuration(300L).start();
    }

    @Override
    public void onContactClick(Contact contact) {
        // The dialog chooses the number and type, and its result reaches the listener before the
        // picker closes.
        new FavoritesDialog(getContext(), lightTheme, contact, selection -> {
            listener.onSelected(selection);
            close();
        }).show();
    }
}
