package lib.gallery.app.helper.media;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.calvitix.l1y.vegk.app.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's cache files (internal and external cache folders), shown as rubbish and deleted by
 * the clean page. One instance, so the clean page reads the size the photo tab computed.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    /**
     * Bytes of the files last listed by getCacheFiles.
     */
    private long totalSize;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lists the entries of both cache folders and sets the total size to theirs.
     */
    public List<String> getCacheFiles() {
        Context context = MyApplication.getContext();
        List<String> files = new ArrayList<>();
        totalSize = 0;
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) continue;
            for (File file : children) {
                files.add(file.getAbsolutePath());
                totalSize += sizeOf(file);
            }
        }
        return files;
    }

    public long getCacheSize() {
        getCacheFiles();
        return totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * e.g. 1536 -> "1.50KB".
     */
    public String formatSize(long size) {
        return ConvertUtils.byte2FitMemorySize(size, 2);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
