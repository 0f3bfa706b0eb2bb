/*
 * Gates the app behind a privacy agreement. The agree icon moves on only once the checkbox is
 * ticked. It then marks the first run as done in the "SplashActivity" preferences and opens
 * OptionActivity or PermissionActivity, depending on the ScreenUtils checks. Back presses are
 * swallowed, so agreeing is the only way forward.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Adplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.PermissionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.ScreenUtils;

public class Privacy_Screen extends AppCompatActivity {

    public CheckBox agreeCheckBox;
    public ImageView agreeIcon;
    public TextView mainContentText;
    public TextView privacyPolicyText;
    public LinearLayout checkLayout;
    public boolean permissionGranted;

    /**
     * Reached only through the agree icon's listener; ticking the checkbox alone changes nothing.
     */
    private void onAgreeClicked(View v) {
        Intent intent;
        if (agreeCheckBox.isChecked()) {
            // The splash reads this flag: from now on it routes past this screen.
            getSharedPreferences("SplashActivity", MODE_PRIVATE).edit().putBoolean("firstTime", false).apply();
            // OptionActivity is chosen only when no permission screen is needed and setup is done;
            // every other combination opens PermissionActivity.
            if (!ScreenUtils.needsPermissionScreen(Privacy_Screen.this)) {
                if (ScreenUtils.isSetupDone(Privacy_Screen.this)) {
                    intent = new Intent(Privacy_Screen.this, OptionActivity.class);
                } else {
                    intent = new Intent(Privacy_Screen.this, PermissionActivity.class);
                }
            } else {
                intent = new Intent(Privacy_Screen.this, PermissionActivity.class);
            }
            startActivity(intent);
            // Finishing takes this screen off the back stack, so the next screen cannot return to
            // it.
            finish();
        } else {
            Toast.makeText(this, "Please agree with terms and condition", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty so Back cannot skip the agreement.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_screen);

        agreeCheckBox = findViewById(R.id.checkbox);
        agreeIcon = findViewById(R.id.i_agree);
        privacyPolicyText = findViewById(R.id.privacy_policy);
        checkLayout = findViewById(R.id.check_lay);
        mainContentText = findViewById(R.id.main_content);
        permissionGranted = getSharedPreferences("MyPrefFile1", MODE_PRIVATE).getBoolean("permission", false);

        mainContentText.setText(getString(R.string.privacy_policy));
        // Html.fromHtml turns the anchor into a clickable span; without the LinkMovementMethod set
        // on the next line, taps on it would do nothing.
        privacyPolicyText.setText(Html.fromHtml("<a href=\"" + "https://www.termsfeed.com/live/00000000-0000-0000-0000-000000000000" + "\">Privacy Policy</a> "));
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeIcon.setOnClickListener(v -> onAgreeClicked(v));
    }
}
