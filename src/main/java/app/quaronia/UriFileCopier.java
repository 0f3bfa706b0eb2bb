/*
 * Streams the content behind a content Uri into a new file in the wallpaper folder and returns
 * that file's absolute path. Each call makes a new file whose name holds the current time in
 * milliseconds.
 */
package app.quaronia;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a picked document (the custom video wallpaper) into the app's wallpaper folder. */
public class UriFileCopier {

    /**
     * Returns the absolute path of the copy, "video_<millis>.<ext>" with the extension of the
     * document's MIME type (mp4 when unknown).
     */
    public static String copyToFile(Context context, Uri uri) throws IOException {
        // The extension comes from the resolver's MIME type; when no extension is found, the name
        // below falls back to mp4.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File folder = new File(ScreenUtils.getWallpaperFolder(context));
        // Creates the folder and any missing parents so that FileOutputStream can open the file;
        // an existing folder is left as it is.
        folder.mkdirs();
        File file = new File(folder, "video_" + System.currentTimeMillis() + "." + (ext != null ? ext : "mp4"));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                // openInputStream may return null; that case becomes a FileNotFoundException
                // carrying the Uri. try-with-resources still closes the output stream that was
                // already opened.
                throw new FileNotFoundException(uri.toString());
            }
            ByteStreams.copy(in, out);
        }
        return file.getAbsolutePath();
    }
}
