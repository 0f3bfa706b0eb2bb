/*
 * Lists the recordings folder once, when the view is created, and plays a tapped file through one
 * MediaPlayer kept in a field. play and stop share the player and playing fields, so at most one
 * recording plays at a time and every tap first releases the current player. New files show only
 * when the view is rebuilt, and destroying the view stops playback.
 */
package app.contact;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;

/**
 * The recorder list row's screen: the files of the recordings folder, newest first, or the empty
 * text when there are none. A tap plays a recording; a second tap on it stops it.
 */
public class RecorderListFragment extends Fragment {
    private MediaPlayer player;
    private File playing;

    /** Where call recordings are kept. */
    public static File getFolder(Context context) {
        // This only builds the path; nothing here creates the folder.
        return new File(context.getFilesDir(), "recordings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        boolean light = AppSettings.isLightTheme(context);
        int width = ScreenUtils.getScreenWidth(context);
        int unit = width / 25;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(light ? Color.WHITE : ContextCompat.getColor(context, R.color.dark_theme_color));

        TextViewCustom title = new TextViewCustom(context);
        title.setScaledTextSize(600, 8f);
        title.setTextColor(light ? Color.BLACK : Color.WHITE);
        title.setText(R.string.recorder_list);
        title.setPadding(unit, AppSettings.getTopMargin(context), 0, 0);
        root.addView(title, -1, -2);

        // listFiles returns null for a missing or unreadable folder, which is treated the same as
        // an empty one.
        File[] files = getFolder(context).listFiles();
        if (files == null || files.length == 0) {
            TextViewCustom empty = new TextViewCustom(context);
            empty.setScaledTextSize(400, 4.2f);
            empty.setTextColor(Color.parseColor("#8E8E93"));
            empty.setGravity(Gravity.CENTER);
            empty.setText(R.string.recorder_empty);
            // The empty text fills the remaining space and the method returns early, so no scroll
            // view is built.
            root.addView(empty, -1, -1);
            return root;
        }
        // Comparing b to a sorts by modification time in descending order, so the newest recording
        // comes first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, -1, -2);
        for (File file : files) {
            TextViewCustom row = new TextViewCustom(context);
            row.setScaledTextSize(400, 4.2f);
            row.setTextColor(light ? Color.BLACK : Color.WHITE);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(unit, 0, unit, 0);
            row.setText(file.getName());
            row.setOnClickListener(v -> play(file));
            // Each row is 15% of the screen width tall, 162 px at 1080.
            list.addView(row, -1, width * 15 / 100);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins(0, unit, 0, 0);
        root.addView(scrollView, params);
        return root;
    }

    private void play(File file) {
        // This must be read before stop, which clears playing; a tap on the file that is playing
        // then only stops it.
        boolean again = file.equals(playing);
        stop();
        if (again) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            // When a recording ends by itself the player is released and playing is cleared, so
            // the next tap on that file starts it again.
            player.setOnCompletionListener(mp -> stop());
            // prepare is synchronous; an unreadable file throws IOException here or in
            // setDataSource, and the catch handles it.
            player.prepare();
            player.start();
            playing = file;
        } catch (IOException e) {
            // Releases the half-set-up player, so no player is left in the field after a failure.
            stop();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player so the audio does not go on after the view is gone.
        stop();
    }
}
