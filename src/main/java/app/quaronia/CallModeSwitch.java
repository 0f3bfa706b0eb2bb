/*
 * A two-tab switch that toggles between all calls and missed calls. The constructor builds a
 * rounded background, a rounded indicator image and two equal-width text tabs inside this
 * RelativeLayout, then places the indicator under the all tab, which starts selected. A tab click
 * goes through onAllClicked or onMissedClicked to selectAll or selectMissed. Those methods flip
 * allSelected, re-anchor the indicator through updateIndicator and report the new mode to the
 * ModeListener. The listener is called without a null check, so it must be registered with
 * setModeResult before a click changes the mode.
 */
package app.quaronia;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

public class CallModeSwitch extends RelativeLayout {
    /**
     * Read once in the constructor and consulted again by updateIndicator, so a theme change does
     * not restyle a switch that already exists.
     */
    private final boolean darkTheme;
    private final TextViewCustom missedTab;
    private final TextViewCustom allTab;
    private final ImageView indicator;
    /**
     * True means the all tab is selected. It starts true, so the first click on the all tab does
     * nothing.
     */
    private boolean allSelected;
    private ModeListener modeListener;

    public CallModeSwitch(Context ctx) {
        super(ctx);
        int width = ScreenUtils.getScreenWidth(ctx);
        // For a 1080 px wide screen: padding is 18, tabWidth is 205 (19*1080/100 truncated) and,
        // further down, thick is 5.
        int padding = width/60;
        int tabWidth = 19 * width / 100;
        darkTheme = AppSettings.isDarkTheme(ctx);
        allSelected = true;
        // The CHANGING transition animates the indicator sliding between tabs over 400 ms each
        // time updateIndicator swaps its alignment rules.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(400);
        transition.enableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(transition);
        allTab = new TextViewCustom(ctx);
        // Fixed ids are needed because the indicator and the missed tab anchor to this tab by id,
        // and updateIndicator anchors to the missed tab's id.
        allTab.setId(600);
        allTab.setScaledTextSize(400, 2.9f);
        allTab.setGravity(Gravity.CENTER_HORIZONTAL);
        allTab.setPadding(0, padding, 0, padding);
        allTab.setText(R.string.all);
        allTab.setOnClickListener(v -> onAllClicked(v));

        missedTab = new TextViewCustom(ctx);
        missedTab.setId(601);
        missedTab.setScaledTextSize(400, 2.9f);
        missedTab.setGravity(Gravity.CENTER_HORIZONTAL);
        missedTab.setPadding(0, padding, 0, padding);
        missedTab.setText(R.string.missed_call);
        missedTab.setOnClickListener(v -> onMissedClicked(v));


        int thick = width/200;
        indicator = new ImageView(ctx);
        indicator.setPadding(thick, thick, thick, thick);
        // The indicator is tabWidth wide and is bounded above and below by the all tab. Its start
        // rule is the one updateIndicator later swaps for an end rule.
        LayoutParams params = new LayoutParams(tabWidth, -1);
        params.addRule(ALIGN_TOP, allTab.getId());
        params.addRule(ALIGN_BOTTOM, allTab.getId());
        params.addRule(ALIGN_START, allTab.getId());
        // Added before the tabs so that it is drawn beneath their text.
        addView(indicator, params);
        addView(allTab, tabWidth, -2);
        LayoutParams params2 = new LayoutParams(tabWidth, -2);
        params2.addRule(END_OF, allTab.getId());
        // The missed tab sits directly after the all tab, so the two tabs together span 2 *
        // tabWidth.
        addView(missedTab, params2);
        // darkTheme selects the light background with black text; otherwise a dark background with
        // white text is used. For width 1080 the corner radius is 1080/50 = 21.6 for the switch
        // and 1080/60 = 18 for the indicator.
        if (darkTheme) {
            setBackground(ScreenUtils.createRoundedDrawable(Color.parseColor("#eeeef0"), ((float) width) / 50));
            indicator.setImageDrawable(ScreenUtils.createRoundedDrawable(Color.WHITE, ((float) width) / 60));
            allTab.setTextColor(Color.BLACK);
            missedTab.setTextColor(Color.BLACK);
        }else{
            setBackground(ScreenUtils.createRoundedDrawable(Color.parseColor("#1c1b20"), ((float) width) / 50));
            indicator.setImageDrawable(ScreenUtils.createRoundedDrawable(Color.parseColor("#5b5a60"), ((float) width) / 60));
            allTab.setTextColor(Color.WHITE);
            missedTab.setTextColor(Color.WHITE);
        }
        // Applies the initial all-selected placement and colours.
        updateIndicator();
    }

    private void selectAll() {
        // Returns early when the all tab is already selected, so the listener fires only on a real
        // change of mode.
        if (allSelected){
            return;
        }
        allSelected = true;
        updateIndicator();
        modeListener.onModeChanged(true);
    }

    private void selectMissed() {
        // Acts only when switching away from all, which mirrors the early return in selectAll.
        if (allSelected) {
            allSelected = false;
            updateIndicator();
            modeListener.onModeChanged(false);
        }
    }

    // Moves the indicator under the selected tab.
    private void updateIndicator() {
        RelativeLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        if (allSelected) {
            // Both tabs share tabWidth, so aligning the indicator's end to the missed tab's end
            // places it exactly over that tab. The opposite rule is removed first so that the
            // start and end alignments never apply together.
            params.removeRule(ALIGN_END);
            params.addRule(ALIGN_START, allTab.getId());
            if (!darkTheme){
                allTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                missedTab.setTextColor(Color.WHITE);
            }
        }else {
            params.removeRule(ALIGN_START);
            params.addRule(ALIGN_END, missedTab.getId());
            if (!darkTheme) {
                missedTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                allTab.setTextColor(Color.WHITE);
            }
        }
        // Reassigning the params triggers the relayout that the CHANGING transition animates.
        indicator.setLayoutParams(params);
    }

    public void onAllClicked(View view) {
        selectAll();
    }

    public void onMissedClicked(View view) {
        selectMissed();
    }

    /**
     * Stores the single listener; a later call replaces it.
     */
    public void setModeResult(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public interface ModeListener {
        void onModeChanged(boolean all);
    }
}
