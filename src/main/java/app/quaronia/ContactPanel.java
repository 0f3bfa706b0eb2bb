/*
 * A bottom sheet listing device contacts, with a debounced search and tap-to-call, shown over a
 * dimming overlay. The constructor builds the views and loads contacts on a background thread,
 * which signals the main-thread handler when done. The `animating` and `pendingUpdate` flags link
 * the slide animations to that load: a refresh that arrives mid-animation is deferred until
 * `onShown`. Callers add the view and then call `show`. A tap on the overlay or the close icon
 * runs `hide`, which removes the view when its slide ends.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.dialer.list.ContactSearchAdapter;
import model.Contact;

import java.util.ArrayList;

public class ContactPanel extends RelativeLayout implements View.OnClickListener, ContactSearchAdapter.ContactClickListener {
    private final View overlay;
    private final RelativeLayout panel;
    private final ContactSearchAdapter adapter;
    private final ArrayList<Contact> contacts;
    private final Handler handler;
    private String query;
    /**
     * Distance that puts the panel fully below the screen, the display height plus the navigation
     * bar height; the panel starts there and returns there on hide.
     */
    private final int hiddenOffsetY;
    /**
     * True while a show or hide animation runs. It blocks a second show or hide, and it defers
     * list refreshes.
     */
    private boolean animating;
    /**
     * Set when loading finishes, so that `onShown` can refresh the list if the load ended during
     * the show animation.
     */
    private boolean pendingUpdate;

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads `query` when it runs rather than when it is posted, so only the latest text is
            // used.
            adapter.filter(query.toLowerCase());
        }
    };

    public ContactPanel(final Context context) {
        super(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Base unit for sizes. On a 1080 px wide screen `d` is 36, which gives a 144 px square
        // close icon with 9 px padding.
        int d = screenWidth / 30;
        final boolean lightTheme = AppSettings.isLightTheme(context);
        // Stored once so that `show` and `hide` slide between the same two positions.
        hiddenOffsetY = context.getResources().getDisplayMetrics().heightPixels + AppSettings.getNavigationBarHeight(context);

        // Dark overlay
        overlay = new View(context);
        overlay.setAlpha(0f);
        overlay.setBackgroundColor(Color.parseColor("#55000000"));
        overlay.setOnClickListener(this);
        addView(overlay, -1, -1);

        // Panel container
        panel = new RelativeLayout(context);
        panel.setTranslationY(hiddenOffsetY);
        LayoutParams panelParams = new LayoutParams(-1, -1);
        // The top margin leaves the status bar plus a tenth of the screen width uncovered above
        // the sheet.
        panelParams.setMargins(0, AppSettings.getStatusBarHeight(context) + screenWidth / 10, 0, 0);
        addView(panel, panelParams);

        // Close icon
        ImageView closeIcon = new ImageView(context);
        // Explicit IDs are needed because the title, search field and list position themselves
        // against these views with RelativeLayout rules.
        closeIcon.setId(200);
        closeIcon.setImageResource(R.drawable.ic_close);
        closeIcon.setPadding(d / 4, d / 4, d / 4, d / 4);
        closeIcon.setOnClickListener(this);
        LayoutParams closeParams = new LayoutParams(d * 4, d * 4);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        panel.addView(closeIcon, closeParams);

        // Title
        TextViewCustom title = new TextViewCustom(context);
        title.setScaledTextSize(600, 3.8f);
        title.setText(R.string.contacts);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(-1, -1);
        // Aligning the title's top and bottom with the close icon centres the text vertically on
        // the icon row.
        titleParams.addRule(RelativeLayout.ALIGN_TOP, closeIcon.getId());
        titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, closeIcon.getId());
        panel.addView(title, titleParams);

        // Contacts list + search
        contacts = new ArrayList<>();
        adapter = new ContactSearchAdapter(contacts, lightTheme, this);
        SearchField searchField = new SearchField(context);
        searchField.setId(1235);
        searchField.setVisibility(View.VISIBLE);
        searchField.setListenerTextChange(new SearchField.SearchTextListener() {
            @Override
            public void onTextChanged(String q) {
                query = q;
                // An empty query resets the filter at once. Other text is debounced: each
                // keystroke cancels the pending search and reposts it 400 ms later, so typing "a"
                // then "ab" within that window filters only once, with "ab".
                if (query.isEmpty()) {
                    adapter.filter("");
                } else {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 400L);
                }
            }
        });

        LayoutParams searchParams = new LayoutParams(-1, -2);
        searchParams.addRule(RelativeLayout.BELOW, closeIcon.getId());
        searchParams.setMargins(d, 0, d, d);
        panel.addView(searchField, searchParams);

        RecyclerView listView = new RecyclerView(context);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        LayoutParams listParams = new LayoutParams(-1, -1);
        listParams.addRule(RelativeLayout.BELOW, searchField.getId());
        listParams.setMargins(0, 0, 0, AppSettings.getNavigationBarHeight(context));
        panel.addView(listView, listParams);

        // The handler is created on the constructing thread's looper, so `onHandlerMessage` runs
        // there and not on the loader thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                return onHandlerMessage(msg);
            }
        });

        // Loading contacts runs off the constructing thread so the UI is not blocked. The handler
        // message then brings the refresh back.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                loadContacts(context);
            }
        }).start();

        // Apply theme
        if (lightTheme) {
            panel.setBackgroundResource(R.drawable.bg_view_run);
            title.setTextColor(Color.parseColor("#333333"));
        } else {
            panel.setBackgroundResource(R.drawable.bg_view_run_dark);
            title.setTextColor(-1);
        }
    }

    @Override
    public void onContactClick(Contact c) {
        PermissionHelper.startCall(getContext(), c.getNumber());
    }

    @Override
    public void onClick(View v) {
        // Both the overlay and the close icon route here. The guard ignores repeated taps, and
        // `animating` stays true until `removeSelf` clears it.
        if (animating) return;
        animating = true;
        hide();
    }

    public boolean onHandlerMessage(Message msg) {
        pendingUpdate = true;
        // Refreshes now unless a slide is running, in which case `onShown` applies the pending
        // refresh.
        if (!animating) adapter.showAll();
        return true;
    }

    public void loadContacts(Context context) {
        contacts.addAll(CallerNameLookup.getAllContacts(context));
        // Message 1 is posted only after `addAll` returns, so the handler sees the full list.
        handler.sendEmptyMessage(1);
    }

    public void removeSelf() {
        animating = false;
        ViewParent parent = getParent();
        // Detaches only when the parent is a ViewGroup; otherwise the view stays where it is.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
    }

    public void onShown() {
        animating = false;
        if (pendingUpdate) {
            pendingUpdate = false;
            adapter.showAll();
        }
    }

    public void hide() {
        overlay.animate().alpha(0f).setDuration(400L).start();
        panel.animate().translationY(hiddenOffsetY).setDuration(420L)
                .withEndAction(new Runnable() { @Override public final void run() { removeSelf(); } })
                .start();
    }

    public void show() {
        if (animating) return;
        animating = true;
        overlay.animate().alpha(1f).setDuration(400L).start();
        panel.animate().translationY(0f).setDuration(420L)
                .withEndAction(new Runnable() { @Override public final void run() { onShown(); } })
                .start();
    }
}
