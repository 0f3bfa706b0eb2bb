/*
 * Shows a grid of wallpapers, made of files already in the download folder plus entries listed in
 * an asset JSON. From the grid the user can download an entry, open a downloaded one, or pick
 * their own image or video. WallpaperLayout builds the views, list and adapter once, and it shares
 * them and the progress dialog with WallpaperDownloadListener. Custom picks return through
 * pickLauncher, where pickMode selects the path. Images are cropped by UCrop to the screen's
 * aspect ratio and come back in onActivityResult. Videos are copied and saved as the wallpaper
 * directly.
 */
package app.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.DownloadShowWallpaperActivity;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.OptionActivity;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import com.zentelin.icaller.callscreen.iphonedialer.Service.FileDownloadService;

import app.quaronia.AppSettings;
import app.quaronia.ProgressDialog;
import app.quaronia.ScreenUtils;
import app.quaronia.UriFileCopier;
import com.yalantis.ucrop.UCrop;
import app.dialer.list.WallpaperAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.wallpaper.Wallpaper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperFragment extends Fragment {

    /**
     * Created in the WallpaperLayout constructor. onCreateView runs before onResume, so it exists
     * when onResume uses it.
     */
    WallpaperAdapter adapter;
    /**
     * Backing list of the adapter. Local files are added first, and asset entries are appended
     * later on the main thread. WallpaperDownloadListener's callback finds an item's cell with
     * indexOf on this list.
     */
    ArrayList<Wallpaper> wallpapers;

    /**
     * One dialog serves every download. WallpaperDownloadListener updates its text and cancels it.
     */
    ProgressDialog progressDialog;
    /**
     * Joined to file names by plain concatenation, as in folderPath + name, so no separator is
     * added here.
     */
    private String folderPath;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved wallpaper, so a change made while the screen was away is highlighted
        // on return.
        adapter.setSelectedPath(AppSettings.getWallpaper(getContext()));
    }

    private WallpaperLayout layout;
    /**
     * Stays 0 until a picker is launched, then holds 1 for image or 2 for video. The shared result
     * callback ignores any other value.
     */
    private int pickMode = 0;
    private ActivityResultLauncher<Intent> pickLauncher;

    /**
     * Registers on every create: the settings screen keeps this instance and adds it again, and a
     * registration made once in a field initializer ends when the fragment is first destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                try {
                    // An IOException from copying a picked video ends here as an error toast.
                    handlePickerResult(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
    );
    }

    public void handlePickerResult(ActivityResult result) throws IOException {
        // The loop body runs exactly once; the loop exists so the guard below can leave with
        // break.
        do {
            // Nothing happens if the user backed out, no URI came back, or the fragment is no
            // longer attached.
            if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null || getActivity() == null)
                break;

            if (pickMode == 1) {
                try {
                    // The real display size, including system bars, sets the crop ratio. For
                    // example, 1080x2340 gives a 1080:2340 crop frame.
                    android.graphics.Point screenSize = new Point();
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getRealSize(screenSize);
                    String folder = ScreenUtils.getWallpaperFolder(getActivity());
                    File file = new File(folder);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The timestamp makes each crop's file name unique, and deleteOtherFiles later
                    // keeps only files whose names contain it.
                    fileName = ""+System.currentTimeMillis();
                    outputPath = folder + fileName + ".jpg";
                    if (getContext() != null) {
                        // UCrop reports back through this fragment's onActivityResult rather than
                        // pickLauncher, so outputPath must still hold this value when the crop
                        // returns. The result is capped at 1500 by 1500 pixels.
                        UCrop.of(result.getData().getData(), Uri.fromFile(new File(outputPath)))
                                .withAspectRatio(screenSize.x, screenSize.y)
                                .withMaxResultSize(1500, 1500)
                                .start(getContext(), this);
                    } else  Toast.makeText(getActivity(), R.string.error_load_image, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.error_load_image, Toast.LENGTH_SHORT).show();

                }
            } else if (pickMode == 2) {
                // A video is not cropped: UriFileCopier copies it and the value it returns is
                // saved as the wallpaper right away.
                AppSettings.setWallpaper(getActivity(), UriFileCopier.copyToFile(getActivity(), result.getData().getData()));
                Toast.makeText(getActivity(), R.string.done, Toast.LENGTH_SHORT).show();
                adapter.setSelectedPath("");
            }
        } while (false);


    }
    private String outputPath;
    private String fileName;

    /**
     * Runs on a worker thread after a successful crop. It deletes each file in the wallpaper
     * folder whose name does not contain the latest timestamp, so the new crop is kept and earlier
     * crops are removed. If listFiles returns null, for example for a missing folder, nothing
     * happens.
     */
    public void deleteOtherFiles() {
        File[] files = new File(ScreenUtils.getWallpaperFolder(getActivity())).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {

                if (!file.getName().contains(fileName)) file.delete();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 is the request code of the crop screen
        if (resultCode == Activity.RESULT_OK && requestCode == 69 && getContext() != null) {
            // The crop has already written outputPath, so saving and highlighting it come first
            // and cleanup follows.
            try {
                AppSettings.setWallpaper(getContext(), outputPath);
                adapter.setSelectedPath(outputPath);

                Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                // Cleanup is file I/O, so it runs off the main thread.
                new Thread(() -> deleteOtherFiles()).start();
            } catch (Exception exception) {
                // If saving fails, the cropped file is removed so no unused file is left.
                ScreenUtils.deleteFile(outputPath);
                Toast.makeText(getContext(), R.string.error_load_image, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built once and then reused, so returning to this fragment keeps the grid,
        // adapter and list instead of rebuilding them.
        if (layout == null) {
            layout = new WallpaperLayout(inflater.getContext());
        }
        return layout;
    }

    /**
     * An inner class, so it can set the fragment's adapter, list, dialog and folder fields. It
     * also acts as the adapter's listener for cell taps.
     */
    public class WallpaperLayout extends RelativeLayout implements WallpaperAdapter.WallpaperAdapterListener {
        public WallpaperLayout(Context context) {
            super(context);
            progressDialog = new ProgressDialog(context);

            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Padding scales with screen width. For example, a 1080 px screen gives 43 px.
            int padding = screenWidth / 25;
            boolean isDarkTheme = AppSettings.isDarkTheme(context);
            // Top padding equal to the status bar height keeps the title text below the status
            // bar.
            int statusBarHeight = AppSettings.getStatusBarHeight(context);

            TextViewCustom textViewTitle = new TextViewCustom(getContext());
            // A fixed id lets the Custom link and the grid be placed relative to the title.
            textViewTitle.setId(6666);
            textViewTitle.setScaledTextSize(600, 8);
            textViewTitle.setText(R.string.wallpaper);


            textViewTitle.setPadding(padding, statusBarHeight, 0, 0);
            addView(textViewTitle, -2, -2);

            TextViewCustom textViewCustom = new TextViewCustom(context);
            textViewCustom.setGravity(Gravity.CENTER_VERTICAL);
            textViewCustom.setTextColor(Color.parseColor("#007AFF"));
            // Text size is 4.2% of the screen width in pixels. For example, a 1080 px screen gives
            // 45.36 px.
            textViewCustom.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 4.2f) / 100);
            textViewCustom.setPadding(padding, statusBarHeight, padding, 0);
            textViewCustom.setOnClickListener(this::onCustomClick);
            textViewCustom.setText(R.string.custom);

            // Height -1 is MATCH_PARENT, and it is then bounded by the title's top and bottom. The
            // link therefore spans the title's height at the end edge.
            LayoutParams relativeLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
            relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            relativeLayout.addRule(RelativeLayout.ALIGN_TOP, textViewTitle.getId());
            relativeLayout.addRule(RelativeLayout.ALIGN_BOTTOM, textViewTitle.getId());
            addView(textViewCustom, relativeLayout);

            // Order matters here: the folder must be set before loadLocalWallpapers lists it, and
            // the list must exist before the adapter is built on it.
            folderPath = ScreenUtils.getDownloadFolder(context);
            ensureFolder();

            loadLocalWallpapers();
            adapter = new WallpaperAdapter(wallpapers, AppSettings.getWallpaper(context), this);

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setAdapter(adapter);
            LayoutParams param = new LayoutParams(-1, -1);

            int margin = screenWidth / 50;
            // On a 1080 px screen this gives 21 px side margins and a 21 px top gap.
            param.setMargins(margin, padding / 2, margin, 0);
            param.addRule(RelativeLayout.BELOW, textViewTitle.getId());
            addView(recyclerView, param);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 0 takes both columns, so such rows span the full width. Every
                    // other type takes one of the two columns.
                    if (adapter.getItemViewType(position) == 0) return 2;
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            // Started only after the adapter exists, because onLoadFinished notifies it.
            loadWallpapers(context);

            if (isDarkTheme) {
                textViewTitle.setTextColor(Color.BLACK);
                setBackgroundColor(Color.WHITE);


            } else {
                textViewTitle.setTextColor(Color.WHITE);
                setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_color));
            }
        }

        /**
         * Lists the download folder only when media read permission is already held; without it,
         * the grid starts with only the asset entries. Each file becomes an item built from its
         * name, folderPath plus that name, and an empty string.
         */
        private void loadLocalWallpapers() {
            wallpapers = new ArrayList<>();

            // From Android 13, storage read access is split by media type, and both image and
            // video access are required here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ScreenUtils.hasPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) && ScreenUtils.hasPermission(getContext(), Manifest.permission.READ_MEDIA_VIDEO)) {
                    String[] list = new File(folderPath).list();
                    if (list != null && list.length > 0) {
                        for (String name : list) {
                            wallpapers.add(new Wallpaper(name, folderPath + name, ""));
                        }
                    }
                }
            } else {
                if (ScreenUtils.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String[] list = new File(folderPath).list();
                    if (list != null && list.length > 0) {
                        for (String name : list) {
                            wallpapers.add(new Wallpaper(name, folderPath + name, ""));
                        }
                    }
                }
            }

        }

        private void loadWallpapers(Context context) {
            // The Handler is bound to the thread that creates it, which is the main thread in the
            // constructor. Its callback and posted work therefore run there.
            Handler handler = new Handler(message -> onLoadFinished(message));
            new Thread(() -> loadRemoteList(context, handler)).start();
        }

        private void ensureFolder() {
            File folder = new File(folderPath);
            if (folder.exists()) return;
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }

        /**
         * If any storage permission is missing, this requests the permissions and returns without
         * opening the picker. Otherwise it shows a choice between image and video.
         */
        private void requestPermissionsAndPick() {
            String first, second;
            // API level 33 is Android 13.
            if (Build.VERSION.SDK_INT >= 33) {
                first = Manifest.permission.READ_MEDIA_IMAGES;
                second = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                first = Manifest.permission.READ_EXTERNAL_STORAGE;
                second = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            String[] permissions = {first, second};
            boolean allGranted = true;
            for (String p : permissions) {
                if (!ScreenUtils.hasPermission(getContext(), p)) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                WallpaperFragment.this.requestPermissions(permissions, 1);
                return;
            }
            ensureFolder();
            new app.quaronia.PickerDialog(getContext(), R.string.image, R.string.video, new app.quaronia.PickerDialog.PickerDialogListener() {
                @Override
                public void onImageSelected() {
                    try {
                        // pickMode is set before launching, so handlePickerResult can tell which
                        // picker answered.
                        pickMode = 1;
                        ScreenUtils.openImagePicker(pickLauncher);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onVideoSelected() {
                    try {
                        pickMode = 2;
                        // Opens the document picker limited to video types. The OPENABLE category
                        // asks only for URIs that can be opened as a stream for copying.
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").setType("video/*").addCategory("android.intent.category.OPENABLE");
                        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*"});
                        pickLauncher.launch(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
        }

        @Override
        public void onWallpaperSelected(Wallpaper wallpaper) {
            if (wallpaper.getLocalPath() != null && !wallpaper.getLocalPath().isEmpty()) {
                onWallpaperDetail(wallpaper);
            } else {
                String first, second;
                if (Build.VERSION.SDK_INT >= 33) {
                    first = Manifest.permission.READ_MEDIA_IMAGES;
                    second = Manifest.permission.READ_MEDIA_VIDEO;
                } else {
                    first = Manifest.permission.READ_EXTERNAL_STORAGE;
                    second = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                String[] permissions = {first, second, Manifest.permission.RECORD_AUDIO};
                boolean allGranted = true;
                for (String p : permissions) {
                    if (!ScreenUtils.hasPermission(getContext(), p)) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    WallpaperFragment.this.requestPermissions(permissions, 1);
                    return;
                }

                ensureFolder();
                // When the fragment is detached, the network check is skipped and the download
                // still proceeds.
                if (getContext() != null && !isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shown before the download starts. WallpaperDownloadListener updates it and later
                // closes it.
                progressDialog.show();
                // The file name is the item name plus the URL's last-dot extension. For example,
                // the name beach with a URL ending b.jpg gives folderPath + beach.jpg. A URL with
                // no dot makes lastIndexOf return -1, and substring then throws.
                String path = folderPath + wallpaper.getName() + wallpaper.getUrl().substring(wallpaper.getUrl().lastIndexOf("."));

                FileDownloadService.DownloadRequest req = new FileDownloadService.DownloadRequest(wallpaper.getUrl(), path);
                // This download shows no system notification and does not run while roaming.
                req.setShowNotification(false);
                req.setAllowRoaming(false);

                // The listener gets this layout for its toast context, the fragment for the dialog
                // and adapter, and the item and path for the final update.
                FileDownloadService.DownloadManager.enqueue(req, new WallpaperDownloadListener(this, WallpaperFragment.this, wallpaper, path)).start(getContext());
            }
        }

        @Override
        public void onWallpaperDetail(Wallpaper wallpaper) {
            // Items not yet downloaded are ignored here; only downloaded ones open the detail
            // screen.
            if (wallpaper.getLocalPath() != null && !wallpaper.getLocalPath().isEmpty()) {
                boolean isOption = getActivity() instanceof OptionActivity;
                openDetail(wallpaper);
            }
        }

        boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service or no active network both count as offline.
            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            return activeNetwork != null && activeNetwork.isConnected();
        }

        /**
         * Runs on the main thread. Both the posted append and this message join the same queue in
         * order, so the new entries are in the list before the grid refreshes. Returning true
         * marks the message as handled.
         */
        public boolean onLoadFinished(Message message) {
            adapter.notifyDataSetChanged();
            return true;
        }

        /**
         * Runs on a worker thread. It parses th.json from assets and has the main thread append the
         * entries not already present locally. The message is sent even if parsing fails, so the list still refreshes.
         */
        public void loadRemoteList(Context context, Handler handler) {
            try {
                String json = ScreenUtils.readAssetText(context, "th.json");
                ArrayList<Wallpaper> downloads = new Gson().fromJson(json, new TypeToken<ArrayList<Wallpaper>>() {
                }.getType());
                if (downloads != null) {
                    // An asset entry is dropped when a local file name contains its name. For
                    // example, a local beach.jpg hides the entry beach. The inner loop breaks
                    // right after removing, so the list is never iterated again after a change.
                    if (wallpapers.size() > 0) {
                        for (Wallpaper local : wallpapers) {
                            for (Wallpaper remote : downloads) {
                                if (local != null && local.getName().contains(remote.getName())) {
                                    downloads.remove(remote);
                                    break;
                                }
                            }
                        }
                    }
                    // The adapter reads this list on the main thread, so it grows there too.
                    handler.post(() -> wallpapers.addAll(downloads));
                }
            } catch (Exception e) {
            }
            handler.sendEmptyMessage(1);
        }

        public void onCustomClick(View view) {
            requestPermissionsAndPick();
        }

        public void openDetail(Wallpaper wallpaper) {
            Intent intent = new Intent(getContext(), DownloadShowWallpaperActivity.class);
            // The detail screen receives the item's local file path under the key data_name.
            intent.putExtra("data_name", wallpaper.getLocalPath());

            startActivitySafely(WallpaperFragment.this, intent);
        }
        public void startActivitySafely(Fragment fragment, Intent intent) {
            // A null intent starts nothing.
            if (intent == null) return;

            fragment.startActivity(intent);

        }

    }
}
