/*
 * Stand-in for the push SDK's JPushInterface (no registry serves the SDK); compiled with the app.
 * It holds only setSilenceTime, which keeps the silence window in the app's SharedPreferences file
 * "jpush" (ints "silence_start_hour", "silence_start_minute", "silence_end_hour",
 * "silence_end_minute") so it can be read back. Nothing is pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Keeps the window in which pushes arrive without sound; 0:00 to 0:00 silences nothing. */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour,
                                      int endMinute) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putInt("silence_start_hour", startHour)
                .putInt("silence_start_minute", startMinute)
                .putInt("silence_end_hour", endHour)
                .putInt("silence_end_minute", endMinute)
                .apply();
    }
}
