/*
 * Shows the user policy as a local HTML asset in a WebView, choosing the Chinese or English page
 * by language, with a progress bar that tracks page loading. onCreate sets the layout before
 * initView, which relies on views from that layout.
 */
package com.dormelin.weeye;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.dormelin.weeye.utils.CommonUtils;

public class UserPolicyActivity extends BaseActivity{

    @Bind(R.id.wv_policy)
    public WebView mWebView;
    @Bind(R.id.pb_web_view)
    public ProgressBar pb_web_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_policy);
        initView();
    }

    private void initView() {
        mCenter.setText(R.string.user_policy);
        mWebView.loadUrl("javascript:clear()");
        // Only the code "zh" selects the Chinese page; any other value falls back to the English
        // one.
        if (CommonUtils.getLangType(UserPolicyActivity.this).equals("zh")) {
            mWebView.loadUrl("file:///android_asset/policy/policy_zh.html");
        } else {
            mWebView.loadUrl("file:///android_asset/policy/policy_en.html");

        }
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {                //监听加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again with that progress, so
                // a later load in the same view brings it back.
                if (newProgress == 100) {
                    pb_web_view.setVisibility(View.GONE);
                } else {
                    pb_web_view.setVisibility(View.VISIBLE);
                    pb_web_view.setProgress(newProgress);
                }
            }
        });
    }



}
