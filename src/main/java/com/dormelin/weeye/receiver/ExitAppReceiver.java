/*
 * Compares the broadcast action with AddCameraMethodActivity.EXIT_APP_ACTION_QUIT and does nothing
 * for any other action.
 */
package com.dormelin.weeye.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormelin.weeye.AddCameraMethodActivity;

/**
 * Closes the activity that registered it when the quit action is broadcast.
 */
public class ExitAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For a receiver registered in code, context is the registering activity.
        if (AddCameraMethodActivity.EXIT_APP_ACTION_QUIT.equals(intent.getAction())) {
            // Any context that is not an Activity is ignored, so nothing is finished and the cast
            // cannot fail.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
