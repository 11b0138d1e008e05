/*
 * Gives every screen the title bar fields and binds them, together with the subclass's own fields,
 * whenever a layout is set. It also offers helpers that start screens plain, with extras or for a
 * result, one reused progress dialog, and toasts. As an HttpRequestCallback it ignores replies by
 * default; on a server error it hides the dialog and shows the network error toast. The dialog is
 * dismissed again in onDestroy.
 */
package com.dormelin.weeye;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dormelin.weeye.http.HttpRequestCallback;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.utils.CommonUtils;

/**
 * Base of the app's screens. Every layout includes the title bar; setting the content view binds
 * the title bar fields and the subclass's own fields with ButterKnife.
 */
public class BaseActivity extends FragmentActivity implements HttpRequestCallback {
    /**
     * These fields are null until setContentView has run, so subclasses set them up only after
     * calling it.
     */
    public TextView mCenter;
    public TextView mRightText;
    public View action_bar_rl;
    public View mBackBtn;
    public View mBackText;
    /**
     * Set by screens that push messages should not interrupt.
     */
    public boolean isPauseJpush;
    /**
     * Created on first use and kept for the activity's lifetime, so repeated starts reuse one
     * dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bind runs after the layout is inflated so the views exist; a layout without the title
        // bar makes this throw.
        ButterKnife.bind(this);
    }

    /**
     * The title bar; its fields are bound with the content view.
     */
    public View getTopTitleView() {
        return findViewById(R.id.top_title_view);
    }

    public void start2Activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void start2Activity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void start2ActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until stopProgressDialog is
     * called; a second start while it is showing does nothing.
     */
    public void startProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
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

    @Override
    public void callback(ResponseData responseData, int id) {
    }

    /**
     * Hides any progress dialog first, so a failed request does not leave the screen blocked.
     */
    @Override
    public void serverError(int id) {
        stopProgressDialog();
        CommonUtils.showToast(R.string.network_servet_unavailable);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, so the dialog is not left attached to a
        // destroyed window.
        stopProgressDialog();
        super.onDestroy();
    }
}
