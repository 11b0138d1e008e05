/*
 * Gathers static helpers used across the app: the auto_login SharedPreferences store that backs
 * UserInfo, short toasts, the headers for cloud requests, package version lookups, raw resource
 * reading, a two-button dialog and APK installation. Helpers without a Context parameter use
 * WeEyeApplication.getInstance(), so the application object must already exist when they run.
 * Every preference write goes through apply(), which returns at once and saves in the background.
 */
package com.dormelin.weeye.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dormelin.weeye.WeEyeApplication;
import com.dormelin.weeye.objects.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    /**
     * The SharedPreferences file of the saved login data.
     */
    private static final String AUTO_LOGIN = "auto_login";

    /**
     * The saved login data; with nothing saved, an empty nickname and the push sound on ("0").
     */
    public static UserInfo getUserInfo(Context context) {
        // MODE_PRIVATE keeps the file to this app; reading through the given context and writing
        // through the application context reach the same file, because preference files belong to
        // the package, not to a context.
        SharedPreferences preferences = context.getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(preferences.getString("nickName", ""));
        userInfo.setSoundFlag(preferences.getString("soundFlag", "0"));
        return userInfo;
    }

    /**
     * Each setter below opens its own editor and applies a single key, so saving both nickname and
     * sound takes two separate applies.
     */
    private static SharedPreferences.Editor editAutoLoginData() {
        return WeEyeApplication.getInstance().getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE).edit();
    }

    public static void changeAutoLoginNicknameData(String nickname) {
        editAutoLoginData().putString("nickName", nickname).apply();
    }

    public static void saveAutoLoginDataSound(String soundFlag) {
        editAutoLoginData().putString("soundFlag", soundFlag).apply();
    }

    /**
     * Removes every key, so the next getUserInfo falls back to an empty nickname and sound flag
     * "0".
     */
    public static void clearAutoLoginData() {
        editAutoLoginData().clear().apply();
    }

    public static void showToast(int resId) {
        showToast(WeEyeApplication.getInstance().getString(resId));
    }

    public static void showToast(String text) {
        // Uses the application context, so no activity is needed; like any Toast it has to be
        // shown from a thread with a Looper, normally the main thread.
        Toast.makeText(WeEyeApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The headers that every request to the cloud server carries.
     */
    public static Map<String, String> getOKHttpHeader(Context context, String path) {
        // Built fresh on every call, so a locale change shows in the next request; requestPath
        // repeats the path part of the URL, as UpdateAppUtils does with
        // "/ppstrongs/checkAppVersion.action".
        Map<String, String> headers = new HashMap<>();
        headers.put("lang", getLangType(context));
        headers.put("appVersion", getVersion(context));
        headers.put("requestPath", path);
        return headers;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail, so the checked exception
            // becomes an unchecked one instead of a null PackageInfo reaching the callers.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        // UpdateAppUtils compares the server's versionID against this number to decide whether an
        // update exists.
        return getPackageInfo(context).versionCode;
    }

    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The device's language code, such as "zh" or "en".
     */
    public static String getLangType(Context context) {
        // Configuration.locale is the primary locale; getLanguage gives its language part only, so
        // en_US and en_GB both give "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The text of a raw resource.
     */
    public static String getStringDataByResourceId(Context context, int resId) {
        // try-with-resources closes the stream on success and on failure alike; the whole resource
        // is read into memory 4096 bytes at a time.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once, after all bytes are read, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is still decoded correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A read error is only printed; the caller gets an empty string, not null, and cannot tell
        // it from an empty resource.
        return "";
    }

    /**
     * Builds, shows and returns the dialog; context must be an Activity, since an application
     * context has no window to show it in. A null listener makes that button only dismiss the
     * dialog, and cancelable decides whether back or a tap outside closes it.
     */
    public static AlertDialog showDlg(Context context, String title, String message,
                                      String okText, DialogInterface.OnClickListener okListener,
                                      String cancelText, DialogInterface.OnClickListener cancelListener,
                                      boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Opens the system installer for a downloaded APK.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a Service or the application context, which
        // have no task of their own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
