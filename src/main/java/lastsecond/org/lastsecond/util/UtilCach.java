/*
 * Sizes and creates the on-disk image cache directory named "picasso-cache" inside the app cache
 * folder.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class UtilCach {

    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100MB
    private static final int MIN_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
    private static final String PICASSO_CACHE = "picasso-cache";

    /**
     * getBlockCount times getBlockSize is the total size of the filesystem, not its free space.
     * With 32 GB that is about 655 MB, which is capped to 100 MB. With 256 MB it is about 5 MB,
     * which is raised to 10 MB. An invalid path keeps the 10 MB minimum.
     */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /**
     * Uses the application context's cache directory. The result of mkdirs is not checked, so the
     * returned directory may not exist.
     */
    public static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }
}
