/*
 * Wires the add-camera screen's views to the activity: bind looks up each required view in the
 * source, stores three of them in the target's fields and attaches click listeners that call the
 * target's handlers, and unbind clears those fields again. Both methods let the base binder run
 * first.
 */
package com.dormelin.weeye;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddCameraMethodActivity$$ViewBinder<T extends AddCameraMethodActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field in
    // that error message.
    view = finder.findRequiredView(source, com.meari.tenda.R.id.chb_wifi_status, "field 'chb_wifi_status'");
    target.chb_wifi_status = finder.castView(view, com.meari.tenda.R.id.chb_wifi_status, "field 'chb_wifi_status'");
    view = finder.findRequiredView(source, R.id.wifi_add_btn, "field 'wifi_add_btn' and method 'onWifiClick'");
    target.wifi_add_btn = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread runs its reset, so a
    // quick double tap calls onWifiClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWifiClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_content, "field 'wifi_content'");
    target.wifi_content = finder.castView(view, R.id.wifi_content, "field 'wifi_content'");
    view = finder.findRequiredView(source, R.id.help_text, "method 'onHelpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHelpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.right_text, "method 'onRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRightClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // help_text and right_text are never stored in fields, so only these three fields are cleared.
    target.chb_wifi_status = null;
    target.wifi_add_btn = null;
    target.wifi_content = null;
  }
}
