/*
 * Builds and runs a cancelable dialog card with optional "add" text, a message row and a call row,
 * plus a hidden list of contact rows. Tapping either row calls a toggle method that opens the
 * list, hides the other row and the dividers, and rotates the row's arrow. Tapping it again closes
 * the list. Opening records a type on the shared selection object, and picking a contact row fills
 * in its number, hands the selection to the listener and cancels. onCreate must run before any
 * toggle, because the toggles use views that only it creates.
 */
package app.quaronia;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.listener.ContactSelectListener;
import model.Contact;
import model.ContactEntry;
import model.FavoriteContact;

public class FavoritesDialog extends BaseDialog implements ContactRowView.ContactRowListener {
    private LinearLayout favoritesContainer;
    private FavoriteActionView callButton;
    private FavoriteActionView messageButton;
    private View firstDivider;
    private View secondDivider;
    private TextViewCustom addText;
    private final ContactSelectListener callback;
    /**
     * True while the contact list is open; both toggles read and flip this one flag, and only the
     * tapped row stays visible while open, so the same row closes it.
     */
    private boolean expanded;
    private final Contact contacts;
    /**
     * One selection object per dialog: a toggle sets its type, onContactSelected sets its number,
     * and that same instance goes to the callback.
     */
    private final FavoriteContact selection;
    private final boolean lightTheme;
    /**
     * When false, the add text and first divider are hidden in onCreate, and both toggles leave
     * them untouched.
     */
    private final boolean showAddText;

    /**
     * One tappable row: a leading arrow that rotates to show the open state, a label taking the
     * spare width, and a trailing action icon, all tinted for the theme.
     */
    public class FavoriteActionView extends LinearLayout {
        private final ImageView leadingIcon;
        private final TextViewCustom labelView;
        private final ImageView trailingIcon;

        public FavoriteActionView(FavoritesDialog dialog, Context context) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes come from screen width; at 1000 px wide, dp is 40, the arrow box is 80 by 120,
            // and the trailing icon is 128 px square.
            int dp = ScreenUtils.getScreenWidth(this.getContext()) / 25;
            this.leadingIcon = new ImageView(context);
            this.leadingIcon.setImageResource(R.drawable.im_next);
            this.leadingIcon.setPadding(dp / 2, dp, dp / 2, dp);
            this.addView(this.leadingIcon, dp * 2, dp * 3);
            // Pivot (dp, 1.5dp) is the centre of the 2dp-by-3dp arrow box, so setStatus turns the
            // arrow in place.
            this.leadingIcon.setPivotX(dp);
            this.leadingIcon.setPivotY(dp * 1.5f);

            TextViewCustom customTextView;
            customTextView = new TextViewCustom(context);

            labelView= customTextView;
            labelView.setScaledTextSize(400, 4.0f);
            // Width 0 with weight 1 lets the label fill whatever the two icons leave, and -2 is
            // WRAP_CONTENT height.
            this.addView(this.labelView, new LinearLayout.LayoutParams(0, -2, 1.0f));
            this.trailingIcon = new ImageView(context);
            this.trailingIcon.setPadding(dp, 0, dp, 0);
            this.addView(this.trailingIcon, (int)(dp * 3.2f), (int)(dp * 3.2f));
            int col;
            // Opaque black on the light theme and opaque white otherwise, applied to both icons
            // and the label.
            if (dialog.lightTheme) {
                col = -16777216;
            } else {
                col = -1;
            }
            this.leadingIcon.setColorFilter(col);
            this.labelView.setTextColor(col);
            this.trailingIcon.setColorFilter(col);
        }
        public void setAction(int resId, int resText) {
            this.trailingIcon.setImageResource(resId);
            this.labelView.setText(resText);
        }

        /**
         * The arrow animates over 500 ms to 90 degrees when open and back to 0 when closed; the
         * targets are absolute, so repeated taps never add up.
         */
        public void setStatus(boolean rotated) {
            if (rotated) {
                this.leadingIcon.animate().setDuration(500).rotation(90.0f).start();
            } else {
                this.leadingIcon.animate().setDuration(500).rotation(0.0f).start();
            }
        }
    }

    // Consumes clicks inside the card so they do not reach the outer layout, which cancels the dialog.
    public static void ignoreClick(View view) {
    }

    /**
     * The same as the next constructor, with showAddText fixed to true.
     */
    public FavoritesDialog(Context context, boolean lightTheme, Contact contacts, ContactSelectListener callback) {
        super(context);
        this.contacts = contacts;
        this.callback = callback;
        this.lightTheme = lightTheme;
        setCancelable(true);
        this.selection = contacts.createSelection();
        this.showAddText = true;
    }

    public FavoritesDialog(Context context, boolean lightTheme, boolean showAddText, Contact contacts, ContactSelectListener callback) {
        super(context);
        this.contacts = contacts;
        this.callback = callback;
        this.lightTheme = lightTheme;
        setCancelable(true);
        this.selection = contacts.createSelection();
        this.showAddText = showAddText;
    }

    /**
     * Adds a full-width, 1 px tall line whose grey depends on the theme, and returns it so callers
     * can hide it later.
     */
    private View addDivider(LinearLayout layout) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor(this.lightTheme ? "#c6c6c6" : "#343434"));
        layout.addView(divider, -1, 1);
        return divider;
    }

    /**
     * Opening shows the list and hides the message row, the add text, the first divider (only when
     * showAddText) and the second divider. Closing restores them in the same way.
     */
    private void toggleCallPanel() {
        if (this.expanded) {
            this.expanded = false;
            this.callButton.setStatus(false);
            this.messageButton.setVisibility(View.VISIBLE);
            if (this.showAddText) {
                this.addText.setVisibility(View.VISIBLE);
                this.firstDivider.setVisibility(View.VISIBLE);
            }
            this.secondDivider.setVisibility(View.VISIBLE);
            this.favoritesContainer.setVisibility(View.GONE);
            return;
        }
        // Records that the list was opened from the call row; closing does not reset it, so the
        // next opening sets it again.
        this.selection.type = 1;
        this.expanded = true;
        this.callButton.setStatus(true);
        this.favoritesContainer.setVisibility(View.VISIBLE);
        this.messageButton.setVisibility(View.GONE);
        if (this.showAddText) {
            this.addText.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
        }
        this.secondDivider.setVisibility(View.GONE);
    }

    /**
     * The mirror image of toggleCallPanel: it hides or restores the call row instead of the
     * message row, and sets type 0.
     */
    private void toggleMessagePanel() {
        if (this.expanded) {
            this.expanded = false;
            this.messageButton.setStatus(false);
            this.callButton.setVisibility(View.VISIBLE);
            if (this.showAddText) {
                this.addText.setVisibility(View.VISIBLE);
                this.firstDivider.setVisibility(View.VISIBLE);
            }
            this.secondDivider.setVisibility(View.VISIBLE);
            this.favoritesContainer.setVisibility(View.GONE);
            return;
        }
        this.selection.type = 0;
        this.expanded = true;
        this.messageButton.setStatus(true);
        this.favoritesContainer.setVisibility(View.VISIBLE);
        this.callButton.setVisibility(View.GONE);
        if (this.showAddText) {
            this.addText.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
        }
        this.secondDivider.setVisibility(View.GONE);
    }

    @Override
    public void onContactSelected(ContactEntry entry) {
        // Completes the selection with the picked entry's number before the callback sees it.
        this.selection.number = entry.getNumber();
        this.callback.onSelected(this.selection);
        // The dialog closes right after reporting, so it picks at most one contact per opening.
        cancel();
    }

    @Override
    public void onContactDeselected(ContactEntry entry) {
    }

    public void onCancelClicked(View view) {
        cancel();
    }

    public void onCallClicked(View view) {
        toggleCallPanel();
    }

    public void onMessageClicked(View view) {
        toggleMessagePanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int  screenWidth = ScreenUtils.getScreenWidth(getContext());
        int  dp = screenWidth / 25;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        // A tap on the full-screen outer layout, outside the card, cancels the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDialog.this.onCancelClicked(v);
            }
        });

        CardView card = new CardView(getContext());
        card.setRadius(dp);
        card.setCardElevation(dp * 3);

        // The card is 65% of the screen width with WRAP_CONTENT height; at 1000 px that is 650 px
        // wide with a 40 px corner radius.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams((int) (screenWidth * 6.5f / 10.0f), -2);
        int cardPad = (screenWidth * 3) / 10;
        cardParams.setMargins(cardPad, cardPad, cardPad, cardPad);
        layout.addView(card, cardParams);

        LinearLayout panelLayout = new LinearLayout(getContext());
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        panelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDialog.ignoreClick(v);
            }
        });

        LayoutTransition transition = new LayoutTransition();
        // All five LayoutTransition types are enabled, including CHANGING (4), which is off by
        // default. This lets the rows slide as the toggles show and hide views.
        transition.enableTransitionType(4);
        transition.enableTransitionType(2);
        transition.enableTransitionType(0);
        transition.enableTransitionType(3);
        transition.enableTransitionType(1);
        transition.setDuration(350);

        panelLayout.setLayoutTransition(transition);

        card.addView(panelLayout, -1, -2);

        setContentView(layout);

        this.addText = new TextViewCustom(getContext());
        this.addText.setScaledTextSize(400, 3.2f);
        this.addText.setText( R.string.add_fav);
        this.addText.setTextColor(Color.parseColor("#868686"));
        this.addText.setPadding(dp * 2, dp, dp, dp);

        panelLayout.addView(this.addText, -1, -2);

        this.firstDivider = addDivider(panelLayout);
        // The views are still created when showAddText is false, so the toggles can reference
        // them; they only start hidden.
        if (!this.showAddText) {
            this.addText.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
        }

        this.messageButton = new FavoriteActionView(this, getContext());
        this.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDialog.this.onMessageClicked(v);
            }
        });
        this.messageButton.setAction(R.drawable.ic_message_fav, R.string.message_up);

        panelLayout.addView(this.messageButton, -1, -2);

        this.secondDivider = addDivider(panelLayout);

        this.callButton = new FavoriteActionView(this, getContext());
        this.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDialog.this.onCallClicked(v);
            }
        });
        this.callButton.setAction(R.drawable.ic_call_fav, R.string.call_up);

        panelLayout.addView(this.callButton, -1, -2);

        this.favoritesContainer = new LinearLayout(getContext());
        this.favoritesContainer.setOrientation(LinearLayout.VERTICAL);
        // The list stays hidden until a toggle opens it.
        this.favoritesContainer.setVisibility(View.GONE);
        panelLayout.addView(this.favoritesContainer);

        // A divider sits above the first row and between rows but not after the last; three
        // entries give divider, row, divider, row, divider, row. With no entries, only the top
        // divider is added.
        addDivider(this.favoritesContainer);
        if (this.contacts.getEntries().size() > 0) {
            int idx = 0;
            while (idx < this.contacts.getEntries().size()) {
                ContactRowView contact = new ContactRowView(getContext());
                contact.bind(this.contacts.getEntries().get(idx), this.lightTheme, this);
                this.favoritesContainer.addView(contact, -1, -2);
                if (idx < this.contacts.getEntries().size() - 1) {
                    addDivider(this.favoritesContainer);
                }
                idx++;
            }
        }
        // The card background uses a theme colour resource chosen by lightTheme.
        if (this.lightTheme) {
            card.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_theme_trans));
        } else {

            card.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_theme_trans_color));
        }
    }
}
