/*
 * Builds one recents row in code and fills it from a RecentItem whose calls list must be non-empty
 * and newest first, because the name colour, call type and time all come from calls.get(0). The
 * delete control, the info button and a long press on the row report to the FavoriteClickListener
 * set with setFavOnItemClick, which must be set before they fire. bind sets every varying value
 * and reads the theme itself, so a reused row shows the current theme. typeLabel is static and
 * needs no row.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Layout;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.Date;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;
import callback.FavoriteClickListener;
import model.RecentItem;

/**
 * The content of a recents row: delete control (edit mode), name or number with the call count,
 * SIM and call type under it, time of the newest call, info button. Missed calls are red.
 */
public class RecentLayout extends LinearLayout {
    private final ImageView deleteButton;
    private final TextViewCustom nameView;
    private final TextViewCustom typeView;
    private final TextViewCustom timeView;
    private final ImageView infoButton;
    private FavoriteClickListener listener;

    public RecentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // One spacing unit of 1/25 of the screen width, 43 px on a 1080 px screen.
        int padding = ScreenUtils.getScreenWidth(context) / 25;
        setPadding(padding / 2, padding / 2, 0, padding / 2);

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_remove_fav);
        deleteButton.setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
        deleteButton.setOnClickListener(v -> listener.onDeleteClick());
        addView(deleteButton, padding * 4, padding * 2);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding / 2, 0, 0, 0);
        nameView = new TextViewCustom(context);
        nameView.setScaledTextSize(500, 4.2f);
        nameView.setSingleLine(true);
        texts.addView(nameView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeView = new TextViewCustom(context);
        typeView.setScaledTextSize(400, 3.4f);
        typeView.setTextColor(Color.parseColor("#8e8e93"));
        texts.addView(typeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives the texts the space left between the delete control and
        // the time.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeView = new TextViewCustom(context);
        timeView.setScaledTextSize(400, 3.4f);
        timeView.setTextColor(Color.parseColor("#8e8e93"));
        timeView.setPadding(0, 0, padding / 2, 0);
        // Wraps its text, so the time or date sits right before the info button.
        addView(timeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        infoButton = new ImageView(context);
        infoButton.setImageResource(R.drawable.ic_info);
        infoButton.setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
        infoButton.setOnClickListener(v -> listener.onFavoriteClick());
        addView(infoButton, padding * 3, padding * 2);

        setOnLongClickListener(v -> {
            listener.onLongClick();
            return true;
        });
    }

    public void setFavOnItemClick(FavoriteClickListener listener) {
        this.listener = listener;
    }

    /** The word for a call-log TYPE: missed, outgoing, or incoming for any other. */
    public static int typeLabel(int type) {
        // Only missed and outgoing are told apart; every other type, rejected or blocked for
        // example, reads as incoming.
        return type == CallLog.Calls.MISSED_TYPE ? R.string.missed_call
                : type == CallLog.Calls.OUTGOING_TYPE ? R.string.outgoing_call : R.string.incoming_call;
    }

    /** simIndex is the position of the call's SIM among several, or -1 to show none. */
    public void bind(RecentItem item, int simIndex, boolean editMode, boolean showCallType) {
        // The newest call, given calls sorted newest first; this requires at least one call.
        RecentItem.CallEntry last = item.calls.get(0);
        boolean lightTheme = AppSettings.isLightTheme(getContext());
        // An empty name falls back to the number, and more than one call adds the count, so three
        // calls from a contact named Home show Home (3).
        String name = item.name.isEmpty() ? item.number : item.name;
        nameView.setText(item.calls.size() > 1 ? name + " (" + item.calls.size() + ")" : name);
        // Only the newest call decides the red colour: a missed call followed by an answered one
        // shows in the normal colour.
        if (last.type == CallLog.Calls.MISSED_TYPE) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.delete_red));
        } else {
            nameView.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        }
        String type = "";
        if (showCallType) {
            type = getContext().getString(typeLabel(last.type));
        }
        // A simIndex of 1 gives SIM 2 followed by two spaces and the type word, and the spaces
        // stay when the type is off; a negative index shows the type word alone, or nothing.
        typeView.setText(simIndex >= 0 ? "SIM " + (simIndex + 1) + "  " + type : type);
        Date date = new Date(last.date);
        // Today's calls show the time and older ones the date, both in the device's own formats
        // from DateFormat.
        timeView.setText(DateUtils.isToday(last.date) ? DateFormat.getTimeFormat(getContext()).format(date)
                : DateFormat.getDateFormat(getContext()).format(date));
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        infoButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Opaque, so the swipe menu under the row only shows where the row is pushed aside.
        setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.dark_theme_color));
    }
}
