/*
 * Shows a title above a two-column grid of call-button styles, with every view built in code.
 * onCreateView builds a CallButtonsLayout, and its constructor creates the ThemeStyleAdapter and
 * stores it in the fragment's optionsAdapter field. onResume then turns that adapter's animation
 * on. The layout passes itself to the adapter as the adapter's StyleListener.
 */
package app.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;
import app.dialer.list.ThemeStyleAdapter;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

public class CallButtonsFragment extends Fragment
{
    private ThemeStyleAdapter optionsAdapter;

    @Override
    public void onResume()
    {
        super.onResume();
        // optionsAdapter is assigned only inside the layout's constructor, so until a view has
        // been built it is null and this step is skipped.
        if (this.optionsAdapter != null)
            this.optionsAdapter.setAnimated(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return new CallButtonsFragment.CallButtonsLayout(layoutInflater.getContext());
    }

    class CallButtonsLayout extends LinearLayout implements ThemeStyleAdapter.StyleListener
    {
        public CallButtonsLayout(Context context)
        {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            int width = ScreenUtils.getScreenWidth(context);
            // Spacing scales with screen width. On a 1000 px wide screen the title's start padding
            // is 40 px, the grid's top margin is 20 px and its side margins are 20 px (width /
            // 50).
            int marginVertical = width / 25;

            TextViewCustom titleView = new TextViewCustom(this.getContext());
            titleView.setId(6666);
            titleView.setScaledTextSize(600, 8f);
            titleView.setText(R.string.call_buttons);
            titleView.setPadding(marginVertical, AppSettings.getTopMargin(context), 0, 0);
            this.addView(titleView, -2, -2);

            // The adapter starts from the call-button style saved in AppSettings.
            optionsAdapter = new ThemeStyleAdapter(AppSettings.getCallButtonStyle(context), true, this);
            RecyclerView styleList = new RecyclerView(context);
            styleList.setAdapter(optionsAdapter);
            // A span count of two puts the styles two to a row.
            styleList.setLayoutManager(new GridLayoutManager(context, 2, 1, false));
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
            listParams.setMargins(width / 50, marginVertical / 2, width / 50, 0);
            this.addView(styleList, listParams);

            // The theme is read once, when the layout is built, so a theme change shows only after
            // the view is rebuilt.
            if (AppSettings.isLightTheme(context))
            {
                this.setBackgroundColor(-1);
                titleView.setTextColor(-16777216);
            }
            else
            {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_color));
                titleView.setTextColor(-1);
            }

        }
    }
}
