/*
 * Builds the settings screen entirely in code as a vertical list of rows and wires each row to a
 * stored preference or to a navigation action. onCreateView creates one SettingsLayout per
 * fragment instance and fills it from the current AppSettings values. Navigation rows run their
 * action only from an AdCallback passed to OptionActivity.showFirstInterstitialIfDue. Fragment
 * screens are then shown through the hosting OptionActivity, while the block list, language and
 * policy screens are started as activities. Switch rows write their new value back to AppSettings,
 * and the iOS 17 style switch also changes how the call buttons row looks and behaves.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.BlockListActivity;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.LanguageActivity;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import ads.AdCallback;
import app.quaronia.AppSettings;
import app.quaronia.RateDialog;
import app.quaronia.ScreenUtils;
import app.quaronia.SettingItemView;
import app.quaronia.SwitchItemView;
import app.quaronia.WallpaperItemView;

public class SettingsFragment extends Fragment  {

     /**
      * Cached so that a later onCreateView call returns the same view tree instead of building a
      * second one.
      */
     private SettingsLayout settingsLayout;

     /**
      * Held at fragment level because onIos17StyleToggled changes its alpha after populate has
      * created it.
      */
     SettingItemView callButtonsItem ;



    /**
     * Adds nothing to the base behaviour, so row states are not re-read from preferences when the
     * screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the display name of the chosen language from the "PHONE_DIALER" preferences and falls
     * back to "English" when none is stored. It calls requireActivity, so it throws if the
     * fragment is not attached.
     */
    String getLanguageReadable() {
        return requireActivity().getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE)
                .getString("LANGUAGE_READABLE", "English");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // populate runs only on the first call for this fragment instance, so switch states
        // reflect the preferences as they were when the view was first built.
        if (this.settingsLayout == null) {
            SettingsLayout settingLayout = new SettingsLayout(layoutInflater.getContext());
            this.settingsLayout = settingLayout;
            // The stored dark-theme flag is passed as populate's first parameter, lightTheme, and
            // the other three flags map to the parameters of the same position.
            settingLayout.populate(AppSettings.isDarkTheme(layoutInflater.getContext()),
                    AppSettings.isIos17Style(layoutInflater.getContext()),
                    AppSettings.isAnnounceCaller(layoutInflater.getContext()),
                    AppSettings.isFlashAlert(layoutInflater.getContext()));
        }
        return this.settingsLayout;
    }

    /**
     * A non-static inner class, so its methods can use the enclosing fragment's getActivity,
     * requireContext, getString and startActivity.
     */
    public class SettingsLayout extends LinearLayout {
        /**
         * Created on the first wallpaper tap and reused for later taps.
         */
        private WallpaperFragment wallpaperFragment;
        /**
         * Stored by populate so cycleKeyboardSound can swap the image without finding the view
         * again.
         */
        private ImageView keyboardSoundIcon;

        public SettingsLayout(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * Adds a 1-pixel line that spans the width, indented by one and a half spacing units. For
         * a 1080-pixel screen, 1080 / 25 = 43, then 43 * 3 = 129, then 129 / 2 = 64 pixels of left
         * margin, using integer division.
         */
        private void addDivider(LinearLayout linearLayout) {
            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor(AppSettings.isDarkTheme(getContext()) ? "#c6c6c6" : "#343434"));
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, 1);
            linearLayoutParams.setMargins((ScreenUtils.getScreenWidth(getContext()) / 25 * 3) / 2, 0, 0, 0);
            linearLayout.addView(view, linearLayoutParams);
        }

        /**
         * Maps mode 0 to the mute icon and mode 1 to the sound icon. Every other value, including
         * 2 and any out-of-range number, maps to the vibration icon.
         */
        private int getCallModeIcon(int i) {
            if (i != 0) {
                return i != 1 ? R.drawable.pad_vibration : R.drawable.pad_sound;
            }
            return R.drawable.pad_mute;
        }

        /**
         * When lightTheme is true the screen is painted with a white background and black title.
         */
        public void populate(boolean lightTheme, boolean ios17Style, boolean announceCaller, boolean flashAlert) {
            // i is the base spacing unit for padding and margins; a 1080-pixel screen gives 43.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int i = screenWidth / 25;
            // Header row: the title and an empty spacer each get weight 1, so the title takes half
            // the width.
            LinearLayout relativeLayout = new LinearLayout(getContext());
            relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, AppSettings.getTopMargin(getContext()), 0, 0);

            addView(relativeLayout, layoutParams);
            TextViewCustom textViewCustom = new TextViewCustom(getContext());

            textViewCustom.setScaledTextSize(600, 8f);
            textViewCustom.setText(R.string.settings);
            textViewCustom.setPadding(i, 0, 0, 0);
            relativeLayout.addView(textViewCustom, new LinearLayout.LayoutParams(0, -2, 1));
            relativeLayout.addView(new RelativeLayout(getContext()), new LinearLayout.LayoutParams(0, -1, 1));
            ImageView appCompatImageView = new AppCompatImageView(requireContext());
            RelativeLayout.LayoutParams layoutParams2 =
                    new RelativeLayout.LayoutParams(-2, -2);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            appCompatImageView.setAdjustViewBounds(true);
             // Everything below the header scrolls. fillViewport stretches the content to at least
             // the visible height.
             ScrollView scrollView = new ScrollView(getContext());
            scrollView.setFillViewport(true);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
            layoutParams3.setMargins(0, i, 0, 0);
            addView(scrollView, layoutParams3);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The inner list matches the scroll view's width and wraps its height, so it can grow
            // past the screen and scroll.
            scrollView.addView(linearLayout, -1, -2);
            TextViewCustom textViewCustom2 = new TextViewCustom(getContext());

            textViewCustom2.setScaledTextSize(450, 4.2f);
            textViewCustom2.setTextColor(Color.parseColor("#B8B8B8"));
            textViewCustom2.setText(R.string.title_settings);
            textViewCustom2.setPadding(i, i / 4, 0, i / 2);
            linearLayout.addView(textViewCustom2, -1, -2);
            addDivider(linearLayout);
            // Every row is 15% of the screen width tall, so a 1080-pixel screen gives rows of 162
            // pixels.
            int rowHeight = (screenWidth * 15) / 100;
            SwitchItemView switchItemView = new SwitchItemView(getContext());
            switchItemView.setup(R.string.language, lightTheme);
            // The listener ignores the switch value, so any toggle opens the language screen. The
            // next line replaces the switch text with the stored language name.
            switchItemView.setSwitchListener(AppSettings.isBannerStyle(requireContext()), new LanguageSwitchListener());
            switchItemView.getViewSwitch().setText(getLanguageReadable());
            linearLayout.addView(switchItemView, -1, rowHeight);
            addDivider(linearLayout);
            callButtonsItem = new SettingItemView(getContext());
            callButtonsItem.setup(R.string.call_buttons, lightTheme);
            callButtonsItem.showArrow();
            // Dimmed at populate time when the iOS 17 style was on. The click handler below checks
            // the current stored value instead, so toggles made since then still decide what a tap
            // does.
            callButtonsItem.setAlpha(ios17Style ? 0.5f : 1f);
            callButtonsItem.setOnClickListener(v -> {
                if (AppSettings.isIos17Style(getActivity())) {
                    // Call buttons can't be changed while the iOS 17 style is on
                    Toast.makeText(getActivity(), "First close IOS 17 style after apply call button", Toast.LENGTH_SHORT).show();
                } else {
                    // Open the call buttons screen after the interstitial check
                    OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback() {
                        @Override
                        public void execute() {
                            showCallButtonScreen(v);

                        }
                    });


                }
            });

            linearLayout.addView(callButtonsItem, -1, rowHeight);
            addDivider(linearLayout);
            WallpaperItemView wallpaperItemView = new WallpaperItemView(getContext());
            wallpaperItemView.setup(R.string.change_wallpaper, lightTheme);
            wallpaperItemView.showPreview();
            wallpaperItemView.showArrow();

            wallpaperItemView.setOnClickListener(v -> {
                // Every navigation row waits for the interstitial check and acts only inside
                // execute.
                OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback() {
                    @Override
                    public void execute() {
                        showWallpaper(v);

                    }
                });
            });
            linearLayout.addView(wallpaperItemView, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView = new SettingItemView(getContext());
            settingItemView.setup(R.string.dark_themes, lightTheme);
            // The switch shows the inverse of lightTheme, and onDarkThemeToggled stores the
            // inverse of the switch.
            settingItemView.setSwitch(!lightTheme, (toggle, checked) -> onDarkThemeToggled(toggle, checked));
            linearLayout.addView(settingItemView, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView2 = new SettingItemView(getContext());
            settingItemView2.setup(R.string.ios17_style, lightTheme);
            settingItemView2.setSwitch(ios17Style, (toggle, checked) -> onIos17StyleToggled(toggle, checked));
            linearLayout.addView(settingItemView2, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView3 = new SettingItemView(getContext());
            settingItemView3.setup(R.string.announce_caller, lightTheme);
            settingItemView3.setSwitch(announceCaller, (toggle, checked) -> onAnnounceCallerToggled(toggle, checked));
            linearLayout.addView(settingItemView3, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView4 = new SettingItemView(getContext());
            settingItemView4.setup(R.string.flash_alert, lightTheme);
            settingItemView4.setSwitch(flashAlert, (toggle, checked) -> onFlashAlertToggled(toggle, checked));
            linearLayout.addView(settingItemView4, -1, rowHeight);
            addDivider(linearLayout);
            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
            SwitchItemView callNotiItem = new SwitchItemView(getContext());
            callNotiItem.setup(R.string.call_noti_style, lightTheme);
            // Each change first relabels the switch as banner or full screen and then saves the
            // choice.
            callNotiItem.setSwitchListener(AppSettings.isBannerStyle(requireContext()), new SwitchItemView.SwitchListener() {
                @Override
                public void onSwitchChanged(SwitchItemView switchItemView, boolean isBanner) {
                    callNotiItem.getViewSwitch().setText(getString(isBanner ? R.string.banner : R.string.full_screen));
                    onBannerStyleChanged(isBanner);
                }
            });
            // Sets the initial label from the stored value, because the listener only runs on
            // later changes.
            callNotiItem.getViewSwitch().setText(getString(AppSettings.isBannerStyle(requireContext()) ? R.string.banner : R.string.full_screen));
            linearLayout.addView(callNotiItem, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView5 = new SettingItemView(getContext());
            settingItemView5.setup(R.string.keyboard_sound, lightTheme);
            // setIconButton returns the icon view; it is kept in keyboardSoundIcon so each tap can
            // refresh the image.
            keyboardSoundIcon = settingItemView5.setIconButton(getCallModeIcon(AppSettings.getKeyboardSoundMode(getContext())), v -> cycleKeyboardSound(v));
            linearLayout.addView(settingItemView5, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView6 = new SettingItemView(getContext());
            settingItemView6.setup(R.string.recorder_list, lightTheme);
            settingItemView6.showArrow();
            settingItemView6.setOnClickListener(v -> {
                OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback() {
                    @Override
                    public void execute() {
                        showRecorderList(v);
                    }
                });

            });
            linearLayout.addView(settingItemView6, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView7 = new SettingItemView(getContext());
            settingItemView7.setup(R.string.fake_call, lightTheme);
            settingItemView7.showArrow();
            settingItemView7.setOnClickListener(v -> {
                OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback() {
                    @Override
                    public void execute() {
                        showFakeCall(v);
                    }
                });

            });
            linearLayout.addView(settingItemView7, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView8 = new SettingItemView(getContext());
            settingItemView8.setup(R.string.block_number, lightTheme);
            settingItemView8.showArrow();
            settingItemView8.setOnClickListener(v -> {
                OptionActivity.showFirstInterstitialIfDue(getActivity(), new AdCallback() {
                    @Override
                    public void execute() {
                        openBlockList(v);
                    }
                });

            });
            linearLayout.addView(settingItemView8, -1, rowHeight);
            addDivider(linearLayout);
            TextViewCustom textViewCustom3 = new TextViewCustom(getContext());

            textViewCustom3.setScaledTextSize(450, 4.2f);
            textViewCustom3.setTextColor(Color.parseColor("#B8B8B8"));
            textViewCustom3.setText(R.string.other);
            // Top padding is five quarters of a unit, larger than the first header's quarter unit,
            // which separates this section from the list above. With i = 43 this gives 53 and 21
            // pixels.
            textViewCustom3.setPadding(i, (i * 5) / 4, 0, i / 2);
            linearLayout.addView(textViewCustom3, -1, -2);
            addDivider(linearLayout);
            SettingItemView settingItemView9 = new SettingItemView(getContext());
            settingItemView9.setup(R.string.rate_app, lightTheme);
            settingItemView9.showArrow();
            settingItemView9.setOnClickListener(v -> showRateDialog(v));
            linearLayout.addView(settingItemView9, -1, rowHeight);
            addDivider(linearLayout);
            SettingItemView settingItemView10 = new SettingItemView(getContext());
            settingItemView10.setup(R.string.policy, lightTheme);
            settingItemView10.showArrow();
            settingItemView10.setOnClickListener(v -> openPrivacyPolicy(v));
            linearLayout.addView(settingItemView10, -1, rowHeight);
            // Colours are applied last: the title is black on white when lightTheme is true, and
            // white on the dark theme colour resource otherwise.
            if (lightTheme) {
                textViewCustom.setTextColor(Color.BLACK);
                setBackgroundColor(Color.WHITE);
                return;
            } else {
                textViewCustom.setTextColor(Color.WHITE);
                setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.dark_theme_color));
            }
        }
        /**
         * Shows a new CallButtonsFragment only when hosted by an OptionActivity; otherwise the tap
         * does nothing.
         */
        public void showCallButtonScreen(View view) {

                if (getActivity()!=null && getActivity() instanceof OptionActivity) {
                    showFragment(new CallButtonsFragment());
                }

        }
        /**
         * Opens the policy page with ACTION_VIEW through the fragment's startActivity. No
         * exception is caught here, so a device with nothing to handle the URI fails the call.
         */
        public void openPrivacyPolicy(View view) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://policy.example/privacy"));
            startActivity(i);
        }
        /**
         * The same WallpaperFragment instance is reused on later taps rather than a new one being
         * created.
         */
        public void showWallpaper(View view) {
            if (wallpaperFragment==null){
                wallpaperFragment = new WallpaperFragment();

            }
            if (getActivity()!=null && getActivity() instanceof OptionActivity) {
                showFragment(wallpaperFragment);
            }
        }
        /**
         * Saves the inverse of the switch as the dark-theme flag, then asks the host
         * OptionActivity to open its theme apply screen. The layout itself is not rebuilt here.
         */
        public void onDarkThemeToggled(SettingItemView settingItemView, boolean checked) {
            AppSettings.setDarkTheme(this.getContext(), !checked);

            if (getActivity() instanceof OptionActivity){
                ((OptionActivity) getActivity()).openThemeApplyScreen();
            }

        }

        /**
         * Cycles the mode 0 to 1 to 2 and back to 0; any other stored value stays unchanged. The
         * icon is then re-read from storage, so a stored 2 becomes 0 and shows the mute icon.
         */
        public void cycleKeyboardSound(View view) {
            int keyboardSoundMode = AppSettings.getKeyboardSoundMode(getContext());
            if (keyboardSoundMode == 0) {
                AppSettings.setKeyboardSoundMode(getContext(), 1);
            } else if (keyboardSoundMode == 1) {
                AppSettings.setKeyboardSoundMode(getContext(), 2);
            } else if (keyboardSoundMode == 2) {
                AppSettings.setKeyboardSoundMode(getContext(), 0);
            }
            keyboardSoundIcon.setImageResource(getCallModeIcon(AppSettings.getKeyboardSoundMode(getContext())));
        }
        public void showRecorderList(View view) {

            // A null activity also fails the instanceof test, so the null check adds no other
            // case.
            if (getActivity()!=null && getActivity() instanceof OptionActivity) {
                showFragment(new RecorderListFragment());
            }
        }
        /**
         * The block list opens as a separate activity, not as a fragment in the host.
         */
        public void openBlockList(View view) {
            Log.e("block123","number");
            if (getActivity()!=null && getActivity() instanceof OptionActivity) {
                Intent intent = new Intent(getActivity(), BlockListActivity.class);
                SettingsFragment.this.startActivity(intent);
            }
        }
        public void showFakeCall(View view) {

            // No host check here, but showFragment itself does nothing unless the activity is an
            // OptionActivity.
            showFragment(new FakeCallFragment());


        }

        /**
         * The dialog is built on this view's context.
         */
        public void showRateDialog(View view) {
            new RateDialog(this.getContext()).show();
        }



        /**
         * Casts the host without checking it, so a detached fragment or a different host throws.
         * showFragment performs the check before calling this.
         */
        public  void navigateTo(Fragment fragment) {
            ((OptionActivity)requireActivity()).showFragment(fragment, true);
        }


        /**
         * Persists only; the label is updated by the caller's listener.
         */
        public void onBannerStyleChanged(boolean isBanner) {
            AppSettings.setBannerStyle(getContext(), isBanner);
        }

        public void onAnnounceCallerToggled(SettingItemView toggle, boolean enabled) {
            AppSettings.setAnnounceCaller(getContext(), enabled);
        }

        /**
         * Turning the style on saves true and dims the call buttons row. Turning it off also sets
         * the switch status to false before saving false and restoring full opacity.
         */
        public void onIos17StyleToggled(SettingItemView settingItemView, boolean checked) {

            if (checked) {
                AppSettings.setIos17Style(getContext(), true);
                callButtonsItem.setAlpha(0.5f);
            } else {
                settingItemView.getViewSwitch().setStatus(false);
                AppSettings.setIos17Style(getContext(), false);
                callButtonsItem.setAlpha(1f);
            }
        }

        public void onFlashAlertToggled(SettingItemView toggle, boolean enabled) {
            AppSettings.setFlashAlert(getContext(), enabled);
        }

        /**
         * Every navigation to a fragment passes through this guard; a null activity fails
         * instanceof, so nothing happens when detached.
         */
        public void showFragment(Fragment fragment) {
            if (getActivity() instanceof OptionActivity){
                navigateTo(fragment);
            }
        }

        /**
         * Any change of this switch, on or off, opens the language screen after the interstitial
         * check. The switch value is ignored.
         */
        public class LanguageSwitchListener implements SwitchItemView.SwitchListener {

            /**
             * Runs after the interstitial check and starts LanguageActivity from the fragment.
             * requireActivity throws if the fragment has been detached by the time the callback
             * fires.
             */
            public class LanguageCallback implements AdCallback
            {
                public void execute() {
                    Fragment fragment = SettingsFragment.this;
                    launchActivity(fragment, new Intent(fragment.requireActivity(), LanguageActivity.class));
                }
            };
            /**
             * Each switch change creates a new callback, so repeated toggles each request the
             * language screen.
             */
            public void onSwitchChanged(SwitchItemView switchItemView, boolean isOn) {
                OptionActivity.showFirstInterstitialIfDue(getActivity(), new LanguageCallback());
            }

            /**
             * A null intent is skipped instead of being passed to startActivity.
             */
            public void launchActivity(Fragment fragment, Intent intent) {
                if (intent != null) {
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
