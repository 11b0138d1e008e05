/*
 * Sets up the process once: it records itself as the static instance, then initializes Fresco with
 * Java-side buffers and Java transcoding. On Android 8.0 and later it also creates a
 * low-importance notification channel with id "default", named after the app.
 */
package com.dormelin.weeye;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class WeEyeApplication extends Application {
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static WeEyeApplication sInstance;

    /**
     * The application context, for the helpers that take none, such as CommonUtils.showToast.
     */
    public static WeEyeApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run during the rest of startup can already use
        // getInstance.
        sInstance = this;
        // The build ships no native libraries, so Fresco keeps images in Java buffers.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        // The channel that UpdateAppService's download notification is posted to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are keyed by id, so creating this on every start does not add a second
            // channel.
            NotificationChannel channel = new NotificationChannel("default", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
