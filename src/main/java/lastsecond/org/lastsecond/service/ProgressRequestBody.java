/*
 * Streams the file into OkHttp's sink in 4 KB chunks and counts the bytes written, turning the
 * running total into a whole percentage of the file length. A percentage is posted to the main
 * looper only when it differs from the last one posted. contentType and contentLength describe the
 * same file that writeTo reads, so the file should not change between those calls.
 */
package lastsecond.org.lastsecond.service;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends a file and reports the percentage written. Progress arrives on the main thread;
 * onFinish and onError come from the thread that writes the body.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 4096;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError(Exception ex);

        void onFinish();
    }

    private final File mFile;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    /**
     * From the file extension, video/* when it is unknown.
     */
    @Override
    public MediaType contentType() {
        String name = mFile.getName();
        // Takes the text after the last dot, lowercased. A name with no dot gives lastIndexOf -1,
        // so substring(0) uses the whole name as the extension.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return MediaType.parse(type != null ? type : "video/*");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = mFile.length();
        long uploaded = 0;
        int lastPercentage = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Uses long arithmetic before the cast. For example, a 10,000-byte file gives 40
                // after the first 4096 bytes, 81 after 8192 bytes and 100 at the end.
                final int percentage = (int) (100 * uploaded / length);
                // Skips repeated values so that large files, which need many chunks per percent,
                // post at most one runnable per step.
                if (percentage == lastPercentage)
                    continue;
                lastPercentage = percentage;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onProgressUpdate(percentage);
                    }
                });
            }
            // Runs after the last chunk is written to the sink, on the writing thread rather than
            // the main thread.
            mListener.onFinish();
        } catch (IOException e) {
            mListener.onError(e);
            // Rethrows so that OkHttp still fails the call after the listener has been told.
            throw e;
        }
    }
}
