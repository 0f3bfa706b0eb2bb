/*
 * Runs an onboarding flow: a four-page intro pager with dot indicators, a permission dialog on
 * entry, and a last-page button that asks for call and contact permissions and then opens a
 * settings request through a result launcher. onResume decides progress each time the screen
 * returns: permissions held and app already default dialer moves on to OptionActivity, permissions
 * held but not default sets permissionsGranted so the next press opens the launcher, otherwise it
 * clears the flag. A RESULT_OK from the launcher also leads to OptionActivity, guarded so the move
 * happens once.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.BaseActivity;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import intro.IntroFragment1;
import intro.IntroFragment2;
import intro.IntroFragment3;
import intro.IntroFragment4;

import java.util.Objects;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import utils.RomUtils;
import app.quaronia.ScreenUtils;

public class PermissionActivity extends BaseActivity {
 private ViewPager viewPager;
 private PagerAdapter adapter;
 TextView nextButton;
 /**
  * Non-cancelable, so only its grant image closes it; shown from onCreate and dismissed in
  * onDestroy.
  */
 public Dialog dialog;
 ImageView introDot1, introDot2, introDot3, introDot4;
 /**
  * Set on the first goToOptionScreen call; onResume and onPermissionResult can both lead there,
  * and this stops a second start of OptionActivity.
  */
 private boolean isNavigating;

    /**
     * Last value read from the Click preference: "1" by default, then "2" or "3".
     */
    String clickState;
    /**
     * The day_position file, which holds the Click counter used on the RomUtils.isMiui() path.
     */
    SharedPreferences prefs;

    // === Register permission launcher ===
    private final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(
                    new StartActivityForResult(),
                    this::onPermissionResult
            );

    /**
     * Asked for in one batch; the system dialog pauses and resumes this activity, so the outcome
     * is read back in onResume.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Written only by onResume; requestPermissions uses it to choose between asking for
     * permissions and opening the settings request.
     */
    private boolean permissionsGranted;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Shown on every onCreate, including recreation after a configuration change, since
        // savedInstanceState is not checked.
        showPermissionDialog();

        // The Click counter kept here survives restarts, so the two-step settings flow in
        // onNextClicked resumes where it stopped.
        prefs = getSharedPreferences("day_position", MODE_PRIVATE);

        viewPager = findViewById(R.id.view_pager);
        introDot1 = findViewById(R.id.intro_dot_1);
        introDot2 = findViewById(R.id.intro_dot_2);
        introDot3 = findViewById(R.id.intro_dot_3);
        introDot4 = findViewById(R.id.intro_dot_4);
        nextButton = findViewById(R.id.set_as_default);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // visible intro page is resumed.
        adapter = new IntroPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        viewPager.setAdapter(adapter);

        // onPageSelected does not fire for the initial page, so page 0's dot is set by hand.
        introDot1.setImageResource(R.drawable.intro_dot_selected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 3 sets dot 4 and returns early; pages 0 to 2 break to the shared line that
                // clears dot 4. Example: moving from page 3 back to 2 selects dot 3, clears dots 1
                // and 2, then clears dot 4.
                switch (position) {
                    case 0:
                        nextButton.setText("Next");
                        introDot1.setImageResource(R.drawable.intro_dot_selected);
                        introDot2.setImageResource(R.drawable.intro_dot_default);
                        introDot3.setImageResource(R.drawable.intro_dot_default);
                        break;

                    case 1:
                        nextButton.setText("Next");
                        introDot1.setImageResource(R.drawable.intro_dot_default);
                        introDot2.setImageResource(R.drawable.intro_dot_selected);
                        introDot3.setImageResource(R.drawable.intro_dot_default);
                        break;

                    case 2:
                        nextButton.setText("Next");
                        introDot1.setImageResource(R.drawable.intro_dot_default);
                        introDot2.setImageResource(R.drawable.intro_dot_default);
                        introDot3.setImageResource(R.drawable.intro_dot_selected);
                        break;
                    case 3:
                        // The last page relabels the button, matching onNextClicked, which starts
                        // the permission steps only when the current page is 3.
                        nextButton.setText("Set as default");
                        introDot1.setImageResource(R.drawable.intro_dot_default);
                        introDot2.setImageResource(R.drawable.intro_dot_default);
                        introDot3.setImageResource(R.drawable.intro_dot_default);
                        introDot4.setImageResource(R.drawable.intro_dot_selected);
                        return;

                    default:
                        return;
                }
                introDot4.setImageResource(R.drawable.intro_dot_default);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
      nextButton.setOnClickListener(v -> onNextClicked( v ));



    }
    // === Main Button Logic ===
    private void onNextClicked(View view) {
        // On pages 0 to 2 this only advances the pager. On page 3 it starts the permission steps
        // and still calls setCurrentItem(4), which ViewPager clamps to the last page because the
        // adapter has four.
        int currentPage = viewPager.getCurrentItem();
        if (currentPage == 3) {

            // When RomUtils.isMiui() is true, the first press on the last page stores "2" and
            // opens the vendor permission editor for this package, the second stores "3" and opens
            // it again, and the third and later presses run requestPermissions. commit() writes
            // synchronously, so the new step is stored before the editor opens.
            if (RomUtils.isMiui()) {

                clickState = prefs.getString("Click", "1");
                Log.e("string123", clickState);

                if (clickState.equals("1")) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("Click", "2");
                    edit.commit();
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivity(intent);
                } else if (clickState.equals("2")) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("Click", "3");
                    edit.commit();

                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivity(intent);
                } else {

                    requestPermissions();
                }
            } else {
                requestPermissions();
            }

        }

        viewPager.setCurrentItem(currentPage + 1);

    }




    /**
     * finish() removes this screen, so back from OptionActivity does not return to onboarding.
     */
    private void goToOptionScreen() {
        if (isNavigating) return;
        isNavigating = true;

        Intent intent = new Intent(PermissionActivity.this, OptionActivity.class);
        startActivity(intent);
        finish();
    }
    // === Handle result from system dialog ===
    public void onPermissionResult(ActivityResult result) {
        // onResume also runs on return and may reach goToOptionScreen first, which is why that
        // method is guarded.
        if (result.getResultCode() == RESULT_OK) {
            goToOptionScreen();
        }
        // Else: stay on screen
    }
    /**
     * The transparent window background lets only the layout's own shape show; the grant image
     * just dismisses the dialog and requests nothing.
     */
    public void showPermissionDialog() {

        dialog = new Dialog(PermissionActivity.this);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_permission);
        ImageView grantPermission = dialog.findViewById(R.id.grant_permission);
        grantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    public void requestPermissions() {
        // The flag is set in onResume: true once the permissions are held. Then the default-dialer
        // request is opened through the launcher so the result comes back to onPermissionResult.
        if (permissionsGranted) {
            ScreenUtils.openSettings(PermissionActivity.this, permissionLauncher);
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }
    }


    @Override
    protected void onDestroy() {
        // onResume may finish at once while the dialog still shows; it must not leak its window.
        dialog.dismiss();
        super.onDestroy();
    }

    // === Resume check ===
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including after returning from the system dialog or settings, so
        // this check is what moves the user on. The permissions are asked first, then the role.
        if (ScreenUtils.canRequestPermissions( this )) {
            // Example: on first launch nothing is granted, so the flag is cleared and the
            // last-page button asks for permissions; after granting, this resume sets the flag and
            // the next press opens the settings request; once the app is default, the next resume
            // moves straight on.
            if (ScreenUtils.isDefaultDialer( this )) {
                goToOptionScreen();
            } else {
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = false;
        }
    }

    /**
     * Inner class, so each instance holds a reference to the enclosing activity.
     */
    public final class IntroPagerAdapter extends FragmentPagerAdapter {
        IntroPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the four dots and the page-3 checks in onNextClicked.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the manager; a position outside 0 to 3 falls back to the fourth fragment.
            switch (position) {
                case 0:
                    return new IntroFragment1();
                case 1:
                    return new IntroFragment2();
                case 2:
                    return new IntroFragment3();
                case 3:
                    return new IntroFragment4();
                default:
                    break;
            }
            return new IntroFragment4();
        }
    }
}
