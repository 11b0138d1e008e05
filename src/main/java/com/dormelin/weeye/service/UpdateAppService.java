/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom ongoing
 * notification, and passes the finished file to CommonUtils.installApk. onStartCommand registers a
 * click receiver and calls download, which builds the notification and starts a tagged OkGo
 * request. The request's callbacks update the shared RemoteViews and post the same notification
 * again. The notification's one button broadcasts a click action, and the receiver reads the
 * shared status field to pause (cancel by tag), restart, or dismiss. The notification must be
 * built before any update is posted, since every step reuses mRemoteViews, notification and
 * notificationManager.
 */
package com.dormelin.weeye.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dormelin.weeye.R;
import com.dormelin.weeye.common.Constant;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.callback.FileCallback;
import com.dormelin.weeye.http.request.BaseRequest;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.utils.Logger;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateAppService extends Service {
    private final String TAG = "UpdateAppService";
    private final int REQUEST_CODE_BROADCAST = 1;
    private final int NOTIFITION_ID = 0x1002;
    private final String BROADCAST_ACTION_CLICK = "servicetask";
    /**
     * Every notify and cancel call uses this id, so each update replaces the one notification
     * instead of adding another.
     */
    private final int NOTIFICATION_ID = 1;
    private String filePath = Constant.DOCUMENT_ROOT_PATH;
    private NotificationManager notificationManager;
    private Notification notification;
    private MyBroadcastReceiver myBroadcastReceiver;
    private RemoteViews mRemoteViews;
    private String mApkUrl;
    /**
     * Decides what the notification button does in MyBroadcastReceiver; it starts as DOWNLOADING
     * because onStartCommand begins downloading at once.
     */
    private Status status = Status.DOWNLOADING;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps whatever URL the field already holds; with no URL at all the service
        // stops itself and asks not to be recreated.
        if (intent != null) {
            mApkUrl = intent.getStringExtra("apk_url");
        }
        if (mApkUrl == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        registerBroadCast();
        download();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unregisters any receiver from an earlier start before registering a new one; otherwise a
     * second start command would leave two receivers, and one click would toggle the status twice.
     */
    private void registerBroadCast() {
        //注册广播接收点击事件
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_CLICK);
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void download() {
        // The file name is everything after the last slash, e.g. "a/b/app.apk" gives "app.apk"; a
        // URL without a slash is used whole.
        String apkName = mApkUrl.substring(mApkUrl.lastIndexOf("/") + 1);

        // Builds new RemoteViews and a new notification before showFileName and the callbacks
        // touch them; on a restart this replaces the views from the previous attempt.
        showNotificationProgress(this);
        showFileName(apkName);

        // Tagging the request with the service lets the receiver cancel it through OkGo.cancelTag
        // on pause; the file is saved under Constant.DOCUMENT_ROOT_PATH with the derived name.
        OkGo.get(mApkUrl)
                .tag(this)
                .execute(new FileCallback(Constant.DOCUMENT_ROOT_PATH, apkName) {
                    @Override
                    public void onSuccess(File result, Call call, Response response, int id) {
                        Logger.d(TAG, "下载完成");
                        Logger.d(TAG, "result=" + result.getPath());
                        downloadSuccess(result);
                    }

                    @Override
                    public void downloadProgress(long current, long total, float progress, long networkSpeed) {
                        Logger.d(TAG, "total=" + total + "--current=" + current);
                        updateNotification(total, current);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {

                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e, int id) {
                        Logger.e(TAG, "下载异常");
                        // A paused download is cancelled, which is no failure.
                        if (!call.isCanceled()) {
                            downloadFail();
                        }
                    }
                });
    }

    /**
     * Must run before any other notification method, since it creates mRemoteViews, notification
     * and notificationManager, which they all reuse. The bar starts at 0 of 100, and the retry
     * button sends a BROADCAST_ACTION_CLICK broadcast that MyBroadcastReceiver handles.
     */
    public void showNotificationProgress(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.update_app_notification);
        mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
        mRemoteViews.setTextViewText(R.id.tv_message, getString(R.string.downloading));
        mRemoteViews.setImageViewResource(R.id.iv, R.mipmap.ic_app);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_BROADCAST, new Intent(BROADCAST_ACTION_CLICK), 0);
        mRemoteViews.setOnClickPendingIntent(R.id.bt_retry, pendingIntent);
        builder.setContent(mRemoteViews);
        builder.setTicker(getString(R.string.downloading));
        notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;   // 通知消息后无法通过清除键清除消息
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 显示文件名
     */
    private void showFileName(String fileName) {
        //设置文件名
        mRemoteViews.setTextViewText(R.id.tv_name, fileName.substring(fileName.lastIndexOf("/") + 1));
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Turns the byte counts into size text and a 0 to 100 percentage. Example: current 512000 and
     * total 1024000 give "500k/1000k", and 0.5 * 100 = 50 shows as 50% with the bar at 50.
     */
    private void updateNotification(long total, long current) {
        //下载大小
        mRemoteViews.setTextViewText(R.id.tv_size, formatSize(current) + "/" + formatSize(total));
        //下载进度
        int progress = Math.round(current / (float) total * 100);
        mRemoteViews.setTextViewText(R.id.tv_progress, progress + "%");
        mRemoteViews.setProgressBar(R.id.pb, 100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 下载失败
     */
    private void downloadFail() {
        // Setting FAIL makes the next button click restart the download; the button is relabelled
        // as retry and made visible.
        status = Status.FAIL;
        mRemoteViews.setTextViewText(R.id.bt_retry, getString(R.string.retry));
        mRemoteViews.setTextViewText(R.id.tv_message, getString(R.string.download_failed));
        mRemoteViews.setViewVisibility(R.id.bt_retry, View.VISIBLE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 下载成功
     */
    private void downloadSuccess(File apkFile) {
        // With SUCCESS, a later button click only dismisses the notification; the finished state
        // is posted before the file is passed to CommonUtils.installApk.
        status = Status.SUCCESS;
        mRemoteViews.setTextViewText(R.id.bt_retry, getString(R.string.done));
        mRemoteViews.setTextViewText(R.id.tv_message, getString(R.string.done));
        notificationManager.notify(NOTIFICATION_ID, notification);
        CommonUtils.installApk(this, apkFile);
    }


    /**
     * Picks the unit by threshold: 1048576 bytes and up in M with two decimals, 1024 and up in
     * whole k, otherwise in b. Example: 1572864 gives "1.5M", 2048 gives "2k", 500 gives "500b".
     */
    private String formatSize(long bytes) {
        String sizeStr;
        if (bytes >= 1024 * 1024) {
            sizeStr = byteToMB(bytes) + "M";
        } else if (bytes >= 1024) {
            sizeStr = byteToKB(bytes) + "k";
        } else {
            sizeStr = bytes + "b";
        }
        return sizeStr;
    }

    /**
     * 字节转换成M
     */
    private float byteToMB(long bytes) {
        // Rounds to two decimals by scaling by 100, rounding and dividing back: 1500000 bytes is
        // 1.4305 MB, times 100 is 143.05, rounded to 143, giving 1.43.
        return Math.round((float) bytes / (1024 * 1024) * 100) / 100.0F;

    }

    /**
     * 字节转换成k
     */
    private int byteToKB(long bytes) {
        // bytes / 1024 is integer division, so the value is truncated before the rounding: 1536
        // bytes gives 1, not 2.
        return Math.round((float) (bytes / 1024));
    }

    /**
     * Handles the single notification button, which acts as pause, resume, retry or done depending
     * on status.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(BROADCAST_ACTION_CLICK)) {
                return;
            }
            Logger.d(TAG, "status=" + status);
            switch (status) {
                case FAIL:
                case PAUSE:
                    // download() replaces mRemoteViews and notification, so the label and message
                    // are set afterwards on the new views; set before it, they would be lost with
                    // the old views.
                    download();
                    mRemoteViews.setTextViewText(R.id.bt_retry, "暂停");
                    mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
                    status = Status.DOWNLOADING;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case DOWNLOADING:
                    // Cancelling the tagged request ends in onError with a cancelled call, which
                    // leaves the PAUSE set here instead of switching to FAIL.
                    OkGo.cancelTag(UpdateAppService.this);
                    mRemoteViews.setTextViewText(R.id.bt_retry, "下载");
                    mRemoteViews.setTextViewText(R.id.tv_message, "暂停中...");
                    status = Status.PAUSE;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case SUCCESS:
                    // Once the download has finished, the button just removes the notification.
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;

            }

        }

    }

    private enum Status {
        DOWNLOADING, PAUSE, FAIL, SUCCESS;
    }

    @Override
    public void onDestroy() {
        // Releases the receiver from registerBroadCast; the null check covers a service stopped
        // before any URL arrived.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only through start commands.
        return null;
    }
}
