// Stand-in for AndroidX's androidx.exifinterface.media.ExifInterface, which Glide 4.12.0 calls to read a picture's
// orientation and which the registry here does not serve. It hands the work on to the platform's
// android.media.ExifInterface.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream in) throws IOException {
        this.exif = new android.media.ExifInterface(in);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
