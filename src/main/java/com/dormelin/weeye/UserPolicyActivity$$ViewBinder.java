/*
 * Fills UserPolicyActivity's annotated view fields from the layout at bind time and clears them at
 * unbind, running the BaseActivity binder first in both steps.
 */
package com.dormelin.weeye;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds UserPolicyActivity's web view and progress bar after BaseActivity's title bar views.
 */
public class UserPolicyActivity$$ViewBinder<T extends com.dormelin.weeye.UserPolicyActivity> extends com.dormelin.weeye.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without wv_policy or pb_web_view stops binding here.
    view = finder.findRequiredView(source, R.id.wv_policy, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wv_policy, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.pb_web_view, "field 'pb_web_view'");
    target.pb_web_view = finder.castView(view, R.id.pb_web_view, "field 'pb_web_view'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views after unbind.
    target.mWebView = null;
    target.pb_web_view = null;
  }
}
