/*
 * Builds the whole screen in code in onCreateView from the contact and optional recents row that
 * newInstance stored in fields. The contact is used unconditionally, so a fragment made any other
 * way fails when its view is created. All sizes follow from the screen width, with p = width / 25
 * as the spacing unit. Back goes through the host's ContactListener when one is set and otherwise
 * pops the back stack itself. The favourites button opens a dialog whose pick comes back to
 * addFavorite, which reads, extends and saves the stored list.
 */
package app.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.Layout.RecentLayout;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;

import app.listener.ContactListener;
import app.quaronia.AppSettings;
import app.quaronia.AvatarView;
import app.quaronia.FavoritesDialog;
import app.quaronia.PermissionHelper;
import app.quaronia.ScreenUtils;
import model.Contact;
import model.ContactEntry;
import model.FavoriteContact;
import model.RecentItem;

/**
 * A contact's screen, pushed over the tab it was opened from: photo, name, message and call
 * (first number), every number (tap calls it), from a recents row that row's calls,
 * "Add to Favorites", and back to that tab.
 */
public class ContactDetailsFragment extends Fragment {
    private Contact contact;
    private RecentItem recent;
    private int backLabel;
    private ContactListener listener;

    /**
     * Used when the screen is not opened from a recents row: it passes a null recent, so no call
     * history is listed.
     */
    public static ContactDetailsFragment newInstance(Contact contact, int backLabel) {
        return newInstance(contact, null, backLabel);
    }

    /** Opened from a recents row (recent, else null); the screen lists its calls too. */
    public static ContactDetailsFragment newInstance(Contact contact, RecentItem recent, int backLabel) {
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        fragment.contact = contact;
        fragment.recent = recent;
        fragment.backLabel = backLabel;
        return fragment;
    }

    public void setListener(ContactListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The theme is read once here and sets the text and background colours; a later theme
        // change shows only when the view is rebuilt.
        boolean lightTheme = AppSettings.isLightTheme(context);
        int textColor = lightTheme ? Color.BLACK : Color.WHITE;
        int blue = ContextCompat.getColor(context, R.color.App_clr);
        int width = ScreenUtils.getScreenWidth(context);
        // Spacing unit for the whole screen; a 1080 px wide screen gives 43 px because of integer
        // division.
        int p = width / 25;

        ScrollView root = new ScrollView(context);
        root.setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(context, R.color.dark_theme_color));
        // Taps must not fall through to the tab underneath.
        root.setClickable(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Top padding equals the status bar height, so the back label starts below the status bar.
        layout.setPadding(p, AppSettings.getStatusBarHeight(context), p, p);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the column fills the width and is as tall as its
        // content, so the scroll view can scroll it.
        root.addView(layout, -1, -2);

        TextViewCustom back = new TextViewCustom(context);
        back.setScaledTextSize(400, 4.2f);
        back.setTextColor(blue);
        // backLabel is a string resource id naming the tab to go back to.
        back.setText("‹ " + getString(backLabel));
        back.setPadding(0, p, p, p);
        back.setOnClickListener(v -> {
            if (listener != null) listener.onBackRequested();
            else getParentFragmentManager().popBackStack();
        });
        layout.addView(back, -2, -2);

        AvatarView avatar = new AvatarView(context);
        avatar.setPhoto(contact.getPhotoUri());
        // The avatar is a square a quarter of the screen width wide, 270 px at 1080, centred
        // horizontally.
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(width / 4, width / 4);
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(avatar, avatarParams);

        TextViewCustom name = new TextViewCustom(context);
        name.setScaledTextSize(500, 7f);
        name.setTextColor(textColor);
        name.setGravity(Gravity.CENTER);
        name.setText(contact.getName());
        layout.addView(name, -1, -2);

        LinearLayout actions = new LinearLayout(context);
        actions.setGravity(Gravity.CENTER);
        // Message and call both use the contact's getNumber, not a number picked from the rows
        // below.
        actions.addView(action(context, R.drawable.ic_message_fav, R.string.message_up, blue,
                v -> ScreenUtils.openNumber(getContext(), contact.getNumber())));
        actions.addView(action(context, R.drawable.ic_call_fav, R.string.call_up, blue,
                v -> PermissionHelper.startCall(getContext(), contact.getNumber())));
        layout.addView(actions, -1, -2);

        // One row per phone entry. Each lambda captures its own entry, so a tap calls that row's
        // number.
        for (ContactEntry entry : contact.getPhones()) {
            TextViewCustom number = new TextViewCustom(context);
            number.setScaledTextSize(400, 4.5f);
            number.setTextColor(blue);
            number.setText(entry.getNumber());
            number.setPadding(0, p / 2, 0, p / 2);
            number.setOnClickListener(v -> PermissionHelper.startCall(getContext(), entry.getNumber()));
            layout.addView(number, -1, -2);
        }

        // The history lines appear only when a recents row was given; each shows the call type
        // label, then the date and time in the device's format.
        if (recent != null) {
            for (RecentItem.CallEntry call : recent.calls) {
                TextViewCustom line = new TextViewCustom(context);
                line.setScaledTextSize(400, 3.8f);
                line.setTextColor(textColor);
                line.setText(getString(RecentLayout.typeLabel(call.type)) + "  " + DateUtils.formatDateTime(context,
                        call.date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                line.setPadding(0, p / 4, 0, p / 4);
                layout.addView(line, -1, -2);
            }
        }

        TextViewCustom addFavorite = new TextViewCustom(context);
        addFavorite.setScaledTextSize(400, 4.2f);
        addFavorite.setTextColor(blue);
        addFavorite.setText(R.string.add_fav);
        addFavorite.setPadding(0, p, 0, p);
        // The dialog receives lightTheme to match this screen and hands the picked number to
        // addFavorite.
        addFavorite.setOnClickListener(v -> new FavoritesDialog(getContext(), lightTheme, contact, this::addFavorite).show());
        layout.addView(addFavorite, -1, -2);
        return root;
    }

    /**
     * Builds one vertical icon-over-label button. The icon is a 2p square, 86 px at 1080, and the
     * whole button takes the click.
     */
    private View action(Context context, int icon, int label, int color, View.OnClickListener onClick) {
        int p = ScreenUtils.getScreenWidth(context) / 25;
        LinearLayout button = new LinearLayout(context);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setPadding(p, p, p, p);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        button.addView(image, p * 2, p * 2);
        TextViewCustom text = new TextViewCustom(context);
        text.setScaledTextSize(400, 3.2f);
        text.setTextColor(color);
        text.setText(label);
        button.addView(text, -2, -2);
        button.setOnClickListener(onClick);
        return button;
    }

    /** Appends the picked number to the saved favourites, unless the same type and number is there. */
    private void addFavorite(FavoriteContact selection) {
        // The whole list is loaded, searched, appended to and saved back. A match on both type and
        // number returns before anything is saved.
        ArrayList<FavoriteContact> favorites = AppSettings.loadFavorites(getContext());
        for (FavoriteContact favorite : favorites) {
            if (favorite.type == selection.type && favorite.number.equals(selection.number)) return;
        }
        favorites.add(selection);
        AppSettings.saveFavorites(getContext(), favorites);
    }
}
