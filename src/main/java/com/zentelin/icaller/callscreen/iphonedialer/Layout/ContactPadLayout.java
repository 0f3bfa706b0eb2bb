/*
 * Builds the whole dial pad in code and keeps one piece of state, the typed number, behind
 * setNumber. Every key, the delete button and outside callers go through setNumber, which updates
 * the number text, shows or hides Add Number and delete, then rebuilds the suggestions.
 * Suggestions come from the contact list handed in by setArrAllContact and are matched on digits
 * only. A ContactSelectListener must be set with setPadResult before a suggestion or Add Number is
 * tapped. Key presses also play a DTMF tone or a short vibration, depending on the keyboard sound
 * setting, and release frees the tone player.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Layout;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;

import app.quaronia.AppSettings;
import app.quaronia.PermissionHelper;
import app.quaronia.ScreenUtils;
import model.Contact;
import model.ContactEntry;

/**
 * The keypad tab: the typed number, "Add Number", up to three contacts whose numbers contain the
 * typed digits, the 12 keys, call and delete.
 */
public class ContactPadLayout extends LinearLayout {
    /**
     * Keys in reading order, three per row: row r and column c read index r * 3 + c, so the bottom
     * row is *, 0 and #.
     */
    private static final String KEYS = "123456789*0#";
    private static final int MAX_SUGGESTIONS = 3;

    private final TextViewCustom numberView;
    private final TextViewCustom addNumberView;
    private final LinearLayout suggestionsLayout;
    private final ImageView deleteButton;
    /**
     * The 12 key views, kept so setSettings can recolour them later.
     */
    private final ArrayList<TextViewCustom> keys = new ArrayList<>();
    /**
     * Never null, because setNumber turns null into the empty string.
     */
    private String number = "";
    /**
     * Replaced by reference in setArrAllContact, so changes the owner makes to that list show up
     * on the next refresh.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    private ContactSelectListener listener;
    /**
     * Created on the first toned key press and set back to null by release.
     */
    private ToneGenerator toneGenerator;

    public ContactPadLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int width = ScreenUtils.getScreenWidth(context);
        // One spacing unit of 1/25 of the screen width, 43 px on a 1080 px screen, reused for
        // margins throughout.
        int padding = width / 25;
        setPadding(0, AppSettings.getStatusBarHeight(context) + padding, 0, padding);

        numberView = new TextViewCustom(context);
        numberView.setScaledTextSize(400, 9f);
        numberView.setGravity(Gravity.CENTER);
        numberView.setSingleLine(true);
        addView(numberView, LayoutParams.MATCH_PARENT, width / 6);

        addNumberView = new TextViewCustom(context);
        addNumberView.setScaledTextSize(400, 4f);
        addNumberView.setText(R.string.add_number);
        addNumberView.setTextColor(ContextCompat.getColor(context, R.color.App_clr));
        addNumberView.setGravity(Gravity.CENTER);
        addNumberView.setOnClickListener(v -> listener.requestPermission(number));
        addView(addNumberView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        suggestionsLayout = new LinearLayout(context);
        suggestionsLayout.setOrientation(VERTICAL);
        // Height 0 with weight 1 gives the suggestions whatever height is left, so the keys below
        // keep their place as rows come and go.
        addView(suggestionsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Each key is a square 21% of the screen width, 226 px on a 1080 px screen.
        int keySize = width * 21 / 100;
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                final char key = KEYS.charAt(row * 3 + column);
                TextViewCustom keyView = new TextViewCustom(context);
                keyView.setScaledTextSize(400, 9f);
                keyView.setGravity(Gravity.CENTER);
                keyView.setText(String.valueOf(key));
                keyView.setOnClickListener(v -> type(key));
                if (key == '0') {
                    // Holding 0 types '+'; returning true consumes the long press, so no 0 is
                    // typed when the finger lifts.
                    keyView.setOnLongClickListener(v -> {
                        type('+');
                        return true;
                    });
                }
                LayoutParams keyParams = new LayoutParams(keySize, keySize);
                keyParams.setMargins(padding / 2, padding / 4, padding / 2, padding / 4);
                rowLayout.addView(keyView, keyParams);
                keys.add(keyView);
            }
            addView(rowLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        // An empty square in the first column, so the call button lines up under the 0 key.
        View spacer = new View(context);
        LayoutParams sideParams = new LayoutParams(keySize, keySize);
        sideParams.setMargins(padding / 2, padding / 4, padding / 2, padding / 4);
        bottomRow.addView(spacer, sideParams);
        ImageView callButton = new ImageView(context);
        callButton.setImageResource(R.drawable.ic_call_pad);
        callButton.setOnClickListener(v -> call());
        // Each button gets its own copy of sideParams with the same size and margins, so no two
        // views share one params object.
        bottomRow.addView(callButton, new LayoutParams(sideParams));
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_pad_delete);
        deleteButton.setPadding(keySize / 8, keySize / 4, keySize / 8, keySize / 4);
        // Drops the last character. This relies on the button being invisible whenever the number
        // is empty, which keeps the substring end at 0 or more.
        deleteButton.setOnClickListener(v -> setNumber(number.substring(0, number.length() - 1)));
        deleteButton.setOnLongClickListener(v -> {
            setNumber("");
            return true;
        });
        bottomRow.addView(deleteButton, new LayoutParams(sideParams));
        addView(bottomRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Starts in the empty state: Add Number and delete hidden, no suggestions.
        setNumber("");
    }

    /** The shared contact list the suggestions come from (kept by reference). */
    public void setArrAllContact(ArrayList<Contact> contacts) {
        // Rebuilds at once, so the current number is matched against the new list.
        this.contacts = contacts;
        refresh();
    }

    /** Theme colours. */
    public void setSettings(AppSettings.Settings settings) {
        int textColor = settings.lightTheme ? Color.BLACK : Color.WHITE;
        int keyColor = Color.parseColor(settings.lightTheme ? "#e5e5ea" : "#333333");
        setBackgroundColor(settings.lightTheme ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.dark_theme_color));
        numberView.setTextColor(textColor);
        for (TextViewCustom key : keys) {
            key.setTextColor(textColor);
            key.setBackground(ScreenUtils.createRoundedDrawable(keyColor, ScreenUtils.getScreenWidth(getContext())));
        }
    }

    public void setPadResult(ContactSelectListener listener) {
        this.listener = listener;
    }

    /** Shows this number (null = none) as typed. */
    public void setNumber(String number) {
        this.number = number == null ? "" : number;
        numberView.setText(this.number);
        // INVISIBLE rather than GONE keeps their space, so the layout doesn't shift when the first
        // digit is typed.
        int visibility = this.number.isEmpty() ? View.INVISIBLE : View.VISIBLE;
        addNumberView.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
        refresh();
    }

    /** Rebuilds the suggestions, e.g. after the contact list changed. */
    public void refresh() {
        suggestionsLayout.removeAllViews();
        // Matching is on digits only, so an empty number, or one that digits strips to nothing,
        // shows no suggestions.
        String typed = digits(number);
        if (typed.isEmpty()) return;
        int padding = ScreenUtils.getScreenWidth(getContext()) / 25;
        // Each contact adds at most one row, for its first phone whose digits contain the typed
        // digits, and the check after each contact stops at three rows. Typing 55 matches
        // 555-0123, because its digits 5550123 contain 55.
        for (Contact contact : contacts) {
            for (ContactEntry entry : contact.getPhones()) {
                if (!digits(entry.getNumber()).contains(typed)) continue;
                TextViewCustom row = new TextViewCustom(getContext());
                row.setScaledTextSize(400, 3.8f);
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding / 3, padding, padding / 3);
                row.setText(contact.getName() + "  " + entry.getNumber());
                row.setTextColor(ContextCompat.getColor(getContext(), R.color.App_clr));
                // Reports the whole contact, not the matched number.
                row.setOnClickListener(v -> listener.onContactSelected(contact));
                suggestionsLayout.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                break;
            }
            if (suggestionsLayout.getChildCount() == MAX_SUGGESTIONS) break;
        }
    }

    /** Frees the key tone player; it is made again on the next key press. */
    public void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private void type(char key) {
        setNumber(number + key);
        int mode = AppSettings.getKeyboardSoundMode(getContext());
        // Mode 1 plays a tone for every key except the '+' from a long press; mode 2 vibrates for
        // 30 ms instead, '+' included.
        if (mode == 1 && key != '+') {
            if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            // The DTMF digit tones are consecutive from TONE_DTMF_0, so '7' gives TONE_DTMF_0 + 7;
            // * and # use the S and P tones.
            int tone = key == '*' ? ToneGenerator.TONE_DTMF_S : key == '#' ? ToneGenerator.TONE_DTMF_P : ToneGenerator.TONE_DTMF_0 + key - '0';
            toneGenerator.startTone(tone, 150);
        } else if (mode == 2) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        }
    }

    private void call() {
        // An empty number places no call.
        if (!number.isEmpty()) PermissionHelper.startCall(getContext(), number);
    }

    /** Only the digits, "+", "*" and "#" of a number, so "555-01 23" matches "55501". */
    private static String digits(String number) {
        // Null gives the empty string, which never contains the non-empty typed digits, so such a
        // phone never matches.
        return number == null ? "" : number.replaceAll("[^0-9+*#]", "");
    }

    /**
     * Callbacks the pad needs from its host, set with setPadResult.
     */
    public interface ContactSelectListener {
        void onContactSelected(Contact contact);

        /** Save the number as a new contact. */
        void requestPermission(String number);
    }
}
