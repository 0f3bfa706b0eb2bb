/*
 * Builds one favourites row in code and forwards its taps to a FavoriteClickListener. The delete
 * control goes to onDeleteClick, the info button to onFavoriteClick and a long press on the row to
 * onLongClick, so the listener has to be set with setFavOnItemClick before any of these fire. bind
 * fills the row for one favourite and sets every value that varies, so a reused row shows no
 * leftovers from its last favourite.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.AvatarView;
import app.quaronia.ScreenUtils;
import callback.FavoriteClickListener;
import model.FavoriteContact;

/** The content of a favourites row: delete control (edit mode), photo, name over "Message"/"Call", info button. */
public class ItemFavoriteLayout extends LinearLayout {
    private final ImageView deleteButton;
    private final AvatarView avatar;
    private final TextViewCustom nameView;
    private final TextViewCustom typeView;
    private final ImageView infoButton;
    private FavoriteClickListener listener;

    public ItemFavoriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.getScreenWidth(context) / 25;
        // No end padding, because the info button's own width and padding end the row.
        setPadding(padding / 2, padding / 2, 0, padding / 2);

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_remove_fav);
        deleteButton.setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
        deleteButton.setOnClickListener(v -> listener.onDeleteClick());
        // Four units wide and two high; with a unit of 1/25 of the screen width that is 172 by 86
        // px on a 1080 px screen.
        addView(deleteButton, padding * 4, padding * 2);

        avatar = new AvatarView(context);
        LayoutParams avatarParams = new LayoutParams(padding * 2, padding * 2);
        avatarParams.setMargins(padding / 2, 0, padding / 2, 0);
        addView(avatar, avatarParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextViewCustom(context);
        nameView.setScaledTextSize(500, 4.2f);
        nameView.setSingleLine(true);
        texts.addView(nameView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeView = new TextViewCustom(context);
        typeView.setScaledTextSize(400, 3.4f);
        typeView.setTextColor(Color.parseColor("#8e8e93"));
        texts.addView(typeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives the name column the space between the photo and the
        // button, so a long single-line name is cut instead of pushing the button out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        infoButton = new ImageView(context);
        infoButton.setImageResource(R.drawable.ic_info);
        infoButton.setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
        infoButton.setOnClickListener(v -> listener.onFavoriteClick());
        addView(infoButton, padding * 3, padding * 2);

        setOnLongClickListener(v -> {
            listener.onLongClick();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    public void setFavOnItemClick(FavoriteClickListener listener) {
        this.listener = listener;
    }

    public void bind(FavoriteContact favorite, boolean editMode, boolean lightTheme) {
        nameView.setText(favorite.name);
        nameView.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        // Type 0 shows the Message label; any other value shows Call.
        typeView.setText(favorite.type == 0 ? R.string.message_up : R.string.call_up);
        avatar.setPhoto(favorite.photoUri);
        // Edit mode swaps the info button for the delete control, so exactly one of the two is
        // shown.
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        infoButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Opaque, so the swipe menu under the row only shows where the row is pushed aside.
        setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.dark_theme_color));
    }
}
