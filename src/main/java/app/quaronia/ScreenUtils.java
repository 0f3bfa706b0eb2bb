/*
 * Collects stateless static helpers used across the screens: sizes taken from the screen width,
 * folders under the app's private files directory, permission and default-dialer checks, launches
 * of system pickers, calls and messages, and small drawables and bitmaps. Nothing is cached, and
 * every value is read from the Context passed in. Screens that expect a result pass an
 * ActivityResultLauncher, so the answer lands in the callback registered with it. Several methods
 * simply call others and behave exactly like them.
 */
package app.quaronia;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Screen sizes, files, permissions and small drawing helpers shared by the screens. */
public class ScreenUtils {

    /**
     * Reads the current display metrics, so the value changes with rotation; views that size
     * themselves in their constructors keep the sizes from that moment.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // For example, 3725 s gives h 1, m 2 and s 5, so "1:02:05", while 125 s gives "02:05".
        // Locale.US keeps the digits ASCII on any device locale.
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static void deleteFile(String path) {
        // The result of delete is ignored, so a missing file is not reported as an error.
        new File(path).delete();
    }

    /** The app's folder for picked photos, ending in "/". */
    public static String getImageFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/images/";
    }

    /** Deletes the files in the folder, and the folder too when alsoDeleteFolder is set. */
    public static void clearFolder(String path, boolean alsoDeleteFolder) {
        File folder = new File(path);
        // listFiles returns null when the path is missing or is not a directory, hence the check.
        // Only direct children are deleted: File.delete leaves a subfolder that still holds files,
        // and the folder itself then stays as well.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        if (alsoDeleteFolder) {
            folder.delete();
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the gallery to pick one image; the launcher receives the result. */
    public static void pickImage(ActivityResultLauncher<Intent> launcher) {
        // ACTION_PICK on the external images collection lets the user choose one image from the
        // gallery.
        launcher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    public static void openImagePicker(ActivityResultLauncher<Intent> launcher) {
        // Does exactly what pickImage does.
        pickImage(launcher);
    }

    /** Downloaded wallpapers, ending in "/". */
    public static String getDownloadFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/wallpapers/";
    }

    /** The custom wallpaper (a cropped image or a copied video), ending in "/"; its parent exists. */
    public static String getWallpaperFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/custom_wallpaper/";
    }

    /** A text file of the app's assets, read as UTF-8. */
    public static String readAssetText(Context context, String name) throws IOException {
        // try-with-resources closes the stream even when reading fails; the whole asset is read
        // into memory at once.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        }
    }

    /** The largest centred circle of the bitmap, transparent outside. */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The side is the shorter dimension, so a 400×300 bitmap gives a 300×300 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shift = new Matrix();
        // Shifting the shader centres the square on the source: for 400×300, x moves by −50 and y
        // by 0.
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        // The circle fills the new square bitmap edge to edge; everything outside it stays
        // transparent, because a new ARGB_8888 bitmap starts fully transparent.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The contact index: A to Z, then "#" for names starting with anything else. */
    public static String[] getSections() {
        // A new array on each call, so a caller may change it without affecting others; it holds
        // 27 entries, with "#" at index 26.
        return new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    }

    /** Opens the SMS composer for the number. */
    public static void openNumber(Context context, String number) {
        // The smsto scheme opens a messaging composer addressed to the number.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /** Calls the number through Telecom on the given calling account (SIM). */
    public static void placeCall(Context context, String number, PhoneAccountHandle handle) {
        Bundle extras = new Bundle();
        // The account handle extra tells Telecom to place the call on that calling account.
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).placeCall(Uri.fromParts("tel", number, null), extras);
    }

    public static Drawable createBackground(int color, float radius) {
        return createRoundedDrawable(color, radius);
    }

    /** True when this app is the phone's default dialer. */
    public static boolean isDefaultDialer(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Comparing from the app's own package name means a null default gives false and does not
        // throw.
        return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /** The screens route to PermissionActivity while the app is not the default dialer. */
    public static boolean needsPermissionScreen(Context context) {
        return !isDefaultDialer(context);
    }

    /** The permissions PermissionActivity asks for (the same five, or Option and Permission bounce). */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE
    };

    public static boolean hasAllPermissions(Context context) {
        // Returns false at the first permission that is not granted; the order of
        // REQUIRED_PERMISSIONS does not change the result.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * isSetupDone, canRequestPermissions and isPermissionMissing all rest on hasAllPermissions;
     * only the last one negates it.
     */
    public static boolean isSetupDone(Context context) {
        return hasAllPermissions(context);
    }

    public static boolean canRequestPermissions(Context context) {
        return hasAllPermissions(context);
    }

    public static boolean isPermissionMissing(Context context) {
        return !hasAllPermissions(context);
    }

    /** Asks the system to make this app the default dialer; the launcher receives the answer. */
    public static void openSettings(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent;
        // From Android 10, the default dialer is a role requested through RoleManager; older
        // versions use Telecom's change-default-dialer intent, which names this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = activity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
        }
        launcher.launch(intent);
    }
}
