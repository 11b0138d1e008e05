/*
 * Streams the reply body to a file in 8 KiB chunks on OkHttp's thread, creating the folder if
 * needed and overwriting any file already there. Progress reaches downloadProgress on the main
 * thread whenever the whole percent changes. The file is returned only after both streams are
 * closed.
 */
package com.dormelin.weeye.http.callback;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the reply's body as folder/fileName and reports the download's progress on the main
 * thread.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String mFolder;
    private final String mFileName;

    public FileCallback(String folder, String fileName) {
        mFolder = folder;
        mFileName = fileName;
    }

    public abstract void downloadProgress(long current, long total, float progress, long networkSpeed);

    @Override
    public File convertResponse(Response response, Handler mainHandler) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File folder = new File(mFolder);
        // Missing parent folders are created too; if that fails, the download ends as an error.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + mFolder);
        }
        File file = new File(folder, mFileName);
        // OkHttp gives -1 when the length is unknown; progress then stays 0 and only the first
        // chunk is reported.
        final long total = response.body().contentLength();
        long start = SystemClock.elapsedRealtime();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // For a 1,000,000-byte body, the first 8,192 bytes give 0.008192, or 0 percent.
                // That is reported because it differs from -1, and the next report comes once
                // 10,000 bytes pass 1 percent.
                final float progress = total > 0 ? current / (float) total : 0;
                // Reported once a percent, so the main thread is not flooded.
                if ((int) (progress * 100) != lastPercent) {
                    lastPercent = (int) (progress * 100);
                    // Captured into a final for the posted lambda, since current keeps changing.
                    final long done = current;
                    // Average bytes per second since the start; for example, 500,000 bytes after
                    // 2,000 ms gives 250,000. The max of 1 avoids dividing by zero within the
                    // first millisecond.
                    final long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                    mainHandler.post(() -> downloadProgress(done, total, progress, speed));
                }
            }
        }
        return file;
    }
}
