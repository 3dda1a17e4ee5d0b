package lib.common.util.tools;

import android.os.Environment;

/**
 * Where downloaded pictures and videos are saved (a gallery folder under DCIM).
 */
public class CachePathUtils {

    public static String getCachePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/QGallery";
    }
}
