package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A file:// uri gives its own path. Any other uri is copied into the cache directory under
     * its display name and that copy is returned; a failed copy leaves the file missing or short.
     */
    public static File getFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return new File(uri.getPath());

        File file = new File(context.getCacheDir(), getDisplayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } catch (Exception e) {
            CrashManager.ReportCrash(e);
        }
        return file;
    }

    /**
     * Falls back to the last path segment when the provider has no display name.
     */
    private static String getDisplayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        }
        return UtilView.isNotNullOrEmpty(name) ? name : uri.getLastPathSegment();
    }
}
