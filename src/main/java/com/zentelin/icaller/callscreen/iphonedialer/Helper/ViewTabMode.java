/*
 * A horizontal bar of five TabItemView tabs built in code, in the order favorites, recent,
 * contacts, keypad and settings, each taking an equal share of the width. A click marks only the
 * clicked tab as chosen and reports its index, 0 to 4 in that order, to the listener set through
 * setTabResult. setTabDefault selects a tab by index without clearing the others.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zentelin.icaller.callscreen.iphonedialer.R;

import views.TabItemView;

public class ViewTabMode extends LinearLayout {
    private TabItemView contactsTab;
    private TabItemView favoritesTab;
    private TabItemView keypadTab;
    private TabItemView recentTab;
    private TabItemView settingsTab;

    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }

    /**
     * This is null until setTabResult is called; clicks before then still update the chosen state
     * but report nothing.
     */
    private OnTabSelectedListener tabListener;

    public ViewTabMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    private void initTabs() {
        setOrientation(LinearLayout.HORIZONTAL);
        favoritesTab = new TabItemView(getContext());
        favoritesTab.setOnClickListener(v -> onTabClicked(v));
        favoritesTab.setIconAndTitle(R.drawable.im_tab_fav, R.string.favorites);
        // Zero width with weight 1 splits the row evenly among the five tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        addView(favoritesTab, params);
        recentTab = new TabItemView(getContext());
        recentTab.setOnClickListener(v -> onTabClicked(v));
        recentTab.setIconAndTitle(R.drawable.im_tab_rec, R.string.recent);
        addView(recentTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        contactsTab = new TabItemView(getContext());
        contactsTab.setOnClickListener(v -> onTabClicked(v));
        contactsTab.setIconAndTitle(R.drawable.im_tab_contact, R.string.contacts);
        addView(contactsTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        keypadTab = new TabItemView(getContext());
        keypadTab.setOnClickListener(v -> onTabClicked(v));
        keypadTab.setIconAndTitle(R.drawable.im_tab_keypab, R.string.keypad);
        addView(keypadTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        settingsTab = new TabItemView(getContext());
        settingsTab.setOnClickListener(v -> onTabClicked(v));
        settingsTab.setIconAndTitle(R.drawable.im_tab_setting, R.string.settings);
        addView(settingsTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /**
     * Each tab's click listener calls this. Passing any other view clears all five tabs and
     * reports 4.
     */
    public void onTabClicked(View v) {
        // The flag starts true and is cleared only when the view is not the contacts tab. In the
        // last branch it therefore gives 2 for contacts, 3 for keypad and 4 for anything else.
        boolean isContactsTab = true;
        // Every tab is updated here, so only the clicked one, if any, ends up chosen.
        favoritesTab.setChoose(v == favoritesTab);
        recentTab.setChoose(v == recentTab);
        contactsTab.setChoose(v == contactsTab);
        keypadTab.setChoose(v == keypadTab);
        settingsTab.setChoose(v == settingsTab);
        if (tabListener != null) {
            if (v == favoritesTab) {
                tabListener.onTabSelected(0);
            } else if (v == recentTab) {
                tabListener.onTabSelected(1);
            } else {
                if (v != contactsTab) {
                    isContactsTab = false;
                }
                tabListener.onTabSelected(isContactsTab ? 2 : v == keypadTab ? 3 : 4);
            }
        }
    }

    /**
     * Any index outside 0 to 3 selects the settings tab, but the listener still gets the raw
     * value. Other tabs keep their chosen state.
     */
    public void setTabDefault(int tabIndex) {
        (tabIndex == 0 ? favoritesTab : tabIndex == 1 ? recentTab : tabIndex == 2 ? contactsTab : tabIndex == 3 ? keypadTab : settingsTab).setChoose(true);
        if (tabListener != null) {
            tabListener.onTabSelected(tabIndex);
        }
    }

    /**
     * Replaces any earlier listener, and both later clicks and setTabDefault report to it.
     */
    public void setTabResult(OnTabSelectedListener listener) {
        tabListener = listener;
    }
}
