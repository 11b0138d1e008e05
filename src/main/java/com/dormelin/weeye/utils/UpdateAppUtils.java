/*
 * Runs the app version check: checkUpdateInfo sends a GET through OkGo, and the reply comes back
 * through callback or serverError. A successful reply is stored in Preference as a VersionInfo,
 * the result goes to the context when it is a HomeCallback, and a newer version opens a dialog
 * whose confirm button starts UpdateAppService with the APK URL.
 */
package com.dormelin.weeye.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dormelin.weeye.R;
import com.dormelin.weeye.common.HomeCallback;
import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.http.HttpRequestCallback;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.http.StringCallback;
import com.dormelin.weeye.objects.VersionInfo;
import com.dormelin.weeye.service.UpdateAppService;

/**
 * Asks the server for the newest version and offers it when it is newer than the installed one.
 */
public class UpdateAppUtils implements HttpRequestCallback {
    /**
     * Used for the dialog, the resource strings and the service start; it must be an Activity for
     * showDlg to show anything.
     */
    private final Context mContext;
    /**
     * When set, the user is also told that the app is up to date or that the check failed.
     */
    private boolean isShowDlg;

    public UpdateAppUtils(Context context) {
        mContext = context;
    }

    public void setShowDlg(boolean showDlg) {
        isShowDlg = showDlg;
    }

    public void checkUpdateInfo() {
        // Tagged with this instance and given id 0; callback and serverError here do not look at
        // the id.
        OkGo.get(Preference.BASE_URL_DEFAULT + "/ppstrongs/checkAppVersion.action")
                .headers(CommonUtils.getOKHttpHeader(mContext, "/ppstrongs/checkAppVersion.action"))
                .id(0)
                .tag(this)
                .execute(new StringCallback(this));
    }

    @Override
    public void callback(ResponseData responseData, int id) {
        // An error in handling the reply ends the check here: nothing is stored and no
        // HomeCallback is told.
        if (responseData.isErrorCaught()) {
            if (isShowDlg) {
                CommonUtils.showToast(responseData.getErrorMessage());
            }
            return;
        }
        final VersionInfo versionInfo = new VersionInfo();
        // optInt and optString leave 0 and "" for missing keys, so an incomplete reply still
        // stores a VersionInfo, with versionID 0.
        versionInfo.setVersionID(responseData.getJsonResult().optInt("versionID"));
        versionInfo.setVersionName(responseData.getJsonResult().optString("versionName"));
        versionInfo.setApkUrl(responseData.getJsonResult().optString("apkUrl"));
        // Stored before the comparison, so Preference holds the server's version even when no
        // update is offered.
        Preference.getPreference().setmVersionInfo(versionInfo);
        // Server versionID 12 against installed versionCode 11 gives true; an equal or lower
        // number means no update.
        boolean newVersion = versionInfo.getVersionID() > CommonUtils.getVersionCode(mContext);
        // Only a context that implements HomeCallback hears the result; any other context just
        // gets the dialog or toast.
        if (mContext instanceof HomeCallback) {
            ((HomeCallback) mContext).updateCallback(newVersion);
        }
        if (newVersion) {
            // Cancel has no listener, so it only closes the dialog, and back also closes it;
            // neither choice is recorded, so the next check offers the update again.
            CommonUtils.showDlg(mContext, mContext.getString(R.string.tips),
                    mContext.getString(R.string.new_version, versionInfo.getVersionName()),
                    mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The service gets the URL in the "apk_url" extra and is started from
                            // the stored context.
                            Intent intent = new Intent(mContext, UpdateAppService.class);
                            intent.putExtra("apk_url", versionInfo.getApkUrl());
                            mContext.startService(intent);
                        }
                    },
                    mContext.getString(R.string.cancel), null, true);
        } else if (isShowDlg) {
            CommonUtils.showToast(R.string.already_latest);
        }
    }

    @Override
    public void serverError(int id) {
        // Server or network failures stay silent unless isShowDlg is set.
        if (isShowDlg) {
            CommonUtils.showToast(R.string.network_servet_unavailable);
        }
    }
}
