/*
 * Sets up a fake incoming call from a caller name, an optional photo and a delay, then starts
 * FakeCallActivity once the delay ends. Tapping the photo checks media and audio permissions and
 * asks for any that are missing. It then opens an image picker, and onPhotoPicked sends the picked
 * image to uCrop, which crops it into a square file at photoPath. The crop's result arrives in
 * onActivityResult, which refreshes the circular preview. Pressing Done reads the name and posts
 * showCallRunnable on a Handler after delaySeconds. When it fires, showFakeCall copies the photo
 * and starts the activity, but only if the fragment is still added.
 */
package app.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentelin.icaller.callscreen.iphonedialer.FakeCallActivity;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import com.yalantis.ucrop.UCrop;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import app.quaronia.AppSettings;
import app.quaronia.DelayPicker;
import app.quaronia.EditTextCustom;
import app.quaronia.ScreenUtils;

public class FakeCallFragment extends Fragment
{
    /**
     * The picker's result goes to onPhotoPicked, which sets photoPath to the crop's target file
     * and starts uCrop. The final preview is drawn again in onActivityResult when the crop
     * returns.
     */
    private final ActivityResultLauncher<Intent> photoPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) ->
    {
        // The photo is handled only when isAdded() is true. The preview below is refreshed either way.
        if (isAdded())
            onPhotoPicked(result);

        if (this.photoPath != null)
        {
            Glide.with(getActivity())
                    .load(this.photoPath)
                    .apply(new RequestOptions().circleCrop())
                    .into(this.photoView);

        }
        else
        {
            this.photoView.setImageResource(R.drawable.im_add_photo);
        }
    });
    /** Whatever the answer, the photo is picked next: the picker itself needs none of these permissions. */
    private final ActivityResultLauncher<String[]> permissionRequest = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (granted) -> ScreenUtils.pickImage(photoPicker));
    private FakeCallView fakeCallView;
    /**
     * Path of the cropped photo, or null when no photo is chosen or the last crop did not succeed.
     * showFakeCall reads it only when the delay ends.
     */
    private String photoPath;
    private ImageView photoView;

    public void onPhotoPicked(ActivityResult result)
    {
        // Only an OK result with a data URI is used, and only while getContext() is non-null.
        if (result.getResultCode() == Activity.RESULT_OK &&
                result.getData() != null && result.getData().getData() != null && getContext() != null)
        {
            try
            {
                // The image folder is created if it is missing and emptied before each new crop
                // target is named.
                String folderPath = ScreenUtils.getImageFolder(getContext());
                File userDir = new File(folderPath);
                if (!userDir.exists())
                {
                    userDir.mkdir();
                }

                ScreenUtils.clearFolder(folderPath, false);
                // The file name is the current time in milliseconds, so each crop gets a new name.
                // folderPath must end with a separator for the file to land inside the folder.
                this.photoPath = folderPath + System.currentTimeMillis() + ".jpg";

                // uCrop writes a square image of at most 300 × 300 px to photoPath. It reports to
                // this fragment's onActivityResult with UCrop.REQUEST_CROP.
                UCrop.of(result.getData().getData(), Uri.fromFile(new File(photoPath)))
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(300, 300)
                        .start(getContext(), this);
            }
            catch (Exception e1)
            {
                // Any failure while preparing the folder or starting the crop only shows a toast.
                Toast.makeText(getContext(), R.string.error_load_image, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop's result: show the cropped photo, or forget the file a cancelled crop never wrote.
        if (requestCode != UCrop.REQUEST_CROP)
            return;
        // A cancelled or failed crop clears photoPath. The preview then goes back to the add-photo
        // image, and later calls carry no photo.
        if (resultCode != Activity.RESULT_OK)
            this.photoPath = null;
        if (this.photoPath != null)
            Glide.with(getActivity()).load(this.photoPath).apply(new RequestOptions().circleCrop()).into(this.photoView);
        else
            this.photoView.setImageResource(R.drawable.im_add_photo);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // A new view is built on every call, and its constructor reassigns the fragment's
        // photoView field.
        this.fakeCallView = new FakeCallView(getContext());
        return this.fakeCallView;
    }

    public class FakeCallView extends RelativeLayout
    {
        private final Handler handler;
        private final EditTextCustom nameInput;
        private final TextViewCustom delayLabel;
        @SuppressLint("ResourceType")
        public FakeCallView(Context context)
        {
            super(context);
            int width = ScreenUtils.getScreenWidth(context);
            // On a 1000 px wide screen the photo button is 150 px square and marginPadding is 40
            // px. The Done button then has 160 px side margins, and the delay picker is 100 px
            // tall (width / 10).
            int photoButtonSize = width * 15 / 100;
            int marginPadding = width / 25;

            TextViewCustom titleView = new TextViewCustom(context);
            titleView.setId(1212);
            titleView.setText(R.string.fake_call);
            titleView.setScaledTextSize(600, 8f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(marginPadding, AppSettings.getTopMargin(context), marginPadding, marginPadding / 4);
            this.addView(titleView, layoutParams);

            TextViewCustom subtitleView = new TextViewCustom(context);
            subtitleView.setId(1213);
            subtitleView.setText(R.string.fake_content);
            subtitleView.setScaledTextSize(400, 3.2f);
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            layoutParams.setMargins(marginPadding, 0, marginPadding, 0);
            this.addView(subtitleView, layoutParams);

            TextViewCustom donePressed = new TextViewCustom(context);
            donePressed.setId(5642);
            donePressed.setText(R.string.done);
            donePressed.setTextColor(Color.parseColor("#ff0000"));
            donePressed.setGravity(Gravity.CENTER_HORIZONTAL);
            donePressed.setScaledTextSize(600, 4.6f);
            donePressed.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onDoneClicked(v);
                }
            });
            donePressed.setPadding(marginPadding, marginPadding, marginPadding, marginPadding);
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // Pinned to the parent's bottom edge, apart from the stack of views that starts under
            // the title.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(marginPadding * 4, marginPadding, marginPadding * 4, marginPadding);
            this.addView(donePressed, layoutParams);

            nameInput = new EditTextCustom(this.getContext());
            nameInput.setId(223);
            // The input reuses the subtitle's typeface, so both use the same font.
            nameInput.setTypeface(subtitleView.getTypeface());
            nameInput.setHintTextColor(Color.parseColor("#D4D4D4"));
            nameInput.setScaledTextSize(400, 4.4f);
            nameInput.setPadding(marginPadding, marginPadding, marginPadding, marginPadding);
            nameInput.setGravity(Gravity.CENTER_HORIZONTAL);
            nameInput.setHint(R.string.enter_name);
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.addRule(RelativeLayout.BELOW, subtitleView.getId());
            layoutParams.setMargins(marginPadding, marginPadding*3, marginPadding, marginPadding);
            this.addView(nameInput, layoutParams);

            // Assigns the fragment-level photoView that the picker callback and onActivityResult
            // draw into.
            photoView = new ImageView(context);
            photoView.setId(1214);
            photoView.setImageResource(R.drawable.im_add_photo);
            photoView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPhotoClicked(v);
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(photoButtonSize, photoButtonSize);
            layoutParams.addRule(RelativeLayout.BELOW, nameInput.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, marginPadding, 0, marginPadding*2);
            this.addView(photoView, layoutParams);

            TextViewCustom lbDelay = new TextViewCustom(context);
            lbDelay.setId(224);
            lbDelay.setText(R.string.fake_call_notification);
            lbDelay.setScaledTextSize(400, 4.4f);
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.BELOW, photoView.getId());
            layoutParams.setMargins(marginPadding, 0, 0, marginPadding/2);
            this.addView(lbDelay, layoutParams);

            delayLabel = new TextViewCustom(context);
            delayLabel.setId(225);
            // Runs before any setDelay, so the label starts from delaySeconds' initial value of 0,
            // which field initialisation sets before this constructor body runs.
            updateDelayLabel();
            delayLabel.setTextColor(Color.parseColor("#ff0000"));
            delayLabel.setScaledTextSize(600, 4.4f);
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, lbDelay.getId());
            // Placed right after lbDelay and aligned with its top, so the two read as one line.
            layoutParams.addRule(RelativeLayout.END_OF, lbDelay.getId());
            layoutParams.setMargins(marginPadding/2, 0, marginPadding, 0);
            this.addView(delayLabel, layoutParams);

            DelayPicker delaySelector = new DelayPicker(context);
            // A picked delay updates delaySeconds and the label. It is used only when Done is next
            // pressed.
            delaySelector.setSecResult(new DelayPicker.DelayListener()
            {
                @Override
                public void onDelaySelected(int sec)
                {
                    setDelay(sec);
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(-1, width/10);
            layoutParams.addRule(RelativeLayout.BELOW, lbDelay.getId());
            layoutParams.setMargins(marginPadding*3/2, marginPadding/4, marginPadding*3/2, 0);
            this.addView(delaySelector, layoutParams);

            // The Handler is bound to the thread that builds the view, so showCallRunnable runs on
            // that same thread.
            handler = new Handler();
            if (AppSettings.isLightTheme(context))
            {
                titleView.setTextColor(-16777216);
                subtitleView.setTextColor(Color.parseColor("#B8B8B8"));
                lbDelay.setTextColor(-16777216);
                nameInput.setBackgroundResource(R.drawable.sel_tv_done);
                donePressed.setBackgroundResource(R.drawable.sel_tv_done);
                nameInput.setTextColor(-16777216);
                this.setBackgroundColor(-1);
            }
            else
            {
                titleView.setTextColor(-1);
                subtitleView.setTextColor(Color.parseColor("#B8B8B8"));
                lbDelay.setTextColor(-1);
                nameInput.setBackgroundResource(R.drawable.sel_tv_done_dark);
                donePressed.setBackgroundResource(R.drawable.sel_tv_done_dark);
                nameInput.setTextColor(-1);
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_color));
            }
        }

        private void scheduleFakeCall()
        {
            // The name is read at press time; an empty field falls back to a fixed default name.
            this.callerName = nameInput.getText().toString();
            if (callerName.isEmpty())
                this.callerName = "Zee Avi";
            // The delay is in milliseconds, so 5 s becomes 5000 ms. A second press restarts the
            // delay of the pending call instead of adding another call.
            handler.removeCallbacks(showCallRunnable);
            handler.postDelayed(showCallRunnable, delaySeconds * 1000);
            // The toast is skipped when the fragment has no activity.
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Fake call is creating...", Toast.LENGTH_SHORT).show();
        }

        private void requestPermissions()
        {
            String first, second;
            // From TIRAMISU on, the media-read permissions replace the storage ones. Record-audio
            // is requested in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                first = Manifest.permission.READ_MEDIA_IMAGES;
                second = Manifest.permission.READ_MEDIA_VIDEO;
            }
            else
            {
                first = Manifest.permission.READ_EXTERNAL_STORAGE;
                second = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }

            String[] permissions = {first, second, Manifest.permission.RECORD_AUDIO};

            boolean grantAll = true;
            // Stops at the first missing permission; one missing permission is enough to request
            // all three.
            for (String pms : permissions)
            {
                if (!ScreenUtils.hasPermission(this.getContext(), pms))
                {
                    grantAll = false;
                    break;
                }
            }

            // When getActivity() is null the picker opens without requesting the missing permissions. After
            // a request, permissionRequest opens it once the prompt is answered.
            if (!grantAll && getActivity() != null)
            {
                permissionRequest.launch(permissions);
            }
            else
            {
                ScreenUtils.pickImage(photoPicker);
            }
        }

        private void updateDelayLabel()
        {
            // A delay of 15 seconds shows as 15s.
            delayLabel.setText(this.delaySeconds + "s");
        }

        public void onDoneClicked(View view)
        {
            scheduleFakeCall();
        }

        public void onPhotoClicked(View view)
        {
            requestPermissions();
        }

        /**
         * Seconds before the call appears. It stays 0 until the picker reports a value, so Done
         * with no choice posts the call with no delay.
         */
        private int delaySeconds = 0;
        public void setDelay(int sec)
        {
            this.delaySeconds = sec;
            updateDelayLabel();
        }

        /**
         * Set by scheduleFakeCall just before posting, and null until Done is first pressed.
         */
        private String callerName;
        /**
         * The runnable reads callerName and photoPath when it fires, so a later press or a later
         * photo changes the call that is already pending.
         */
        private final Runnable showCallRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                showFakeCall();
            }
        };

        @SuppressLint("WrongConstant")
        public void showFakeCall()
        {
            Intent intent = new Intent(getContext(), FakeCallActivity.class);
            intent.putExtra("data_name", callerName);
            intent.setFlags(272760832);
            // The photo extra is added only when a path exists; FakeCallActivity gets only the
            // name otherwise.
            // FakeCallActivity deletes the photo it gets, so each call gets its own copy.
            if (photoPath != null)
            {
                // The copy adds a timestamp before the extension, so a photo at x.jpg is copied to
                // x_<millis>.jpg in the same folder.
                String copy = photoPath.replace(".jpg", "_" + System.currentTimeMillis() + ".jpg");
                try
                {
                    // Guava's Files.copy writes the whole photo to the new name. The extra is
                    // added only if the copy finishes.
                    Files.copy(new File(photoPath), new File(copy));
                    intent.putExtra("data_photo", copy);
                }
                catch (IOException e)
                {
                    // Without its copy the call shows no photo.
                }
            }
            // The launch is skipped when isAdded() is false at the time the delay ends.
            if (isAdded())
                launchCall(FakeCallFragment.this, intent);
        }

        public void launchCall(Fragment fragment, Intent intent)
        {
            // A null intent is ignored. Here the fragment passed in is the outer FakeCallFragment,
            // which was checked as added just before.
            if (intent == null)
                return;

            fragment.startActivity(intent);
        }
    }

}
