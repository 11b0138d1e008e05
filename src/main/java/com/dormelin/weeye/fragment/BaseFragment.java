/*
 * Gives the home screen's fragments the same helpers as BaseActivity: one reused progress dialog
 * that cannot be cancelled, toasts, and a way to close the host. Clicks and replies are ignored by
 * default. On a server error the dialog is hidden and the network error toast is shown. The dialog
 * is built on the host activity, so the fragment must be attached when the dialog is first
 * started.
 */
package com.dormelin.weeye.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dormelin.weeye.R;
import com.dormelin.weeye.http.HttpRequestCallback;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.utils.CommonUtils;

/**
 * Base of the home screen's fragments: a progress dialog, toasts and the server's replies.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpRequestCallback {
    private ProgressDialog mProgressDialog;

    public void startProgressDialog() {
        // A null message clears any text left by an earlier call.
        startProgressDialog(null);
    }

    public void startProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        // The message is set on every call, so calling again while the dialog is showing only
        // changes its text.
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        CommonUtils.showToast(text);
    }

    /**
     * Closes the host activity.
     */
    public void finish() {
        // getActivity is null while the fragment is detached; in that case nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void callback(ResponseData responseData, int id) {
    }

    @Override
    public void serverError(int id) {
        // The dialog is hidden first, so a failed request does not leave the screen blocked.
        stopProgressDialog();
        CommonUtils.showToast(R.string.network_servet_unavailable);
    }
}
