/*
 * Connects the screen's four search-status views to the fields of a SmartWiFiActivity after the
 * base binder has done its own binding, and clears them again in unbind. Each view is looked up by
 * its layout id and cast to the field's type; the quoted field name is the label used in the error
 * if a view is absent.
 */
package com.dormelin.weeye;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dormelin.weeye.view.RoundProgressBar;

public class SmartWiFiActivity$$ViewBinder<T extends SmartWiFiActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails at bind time when the id is not in the inflated layout, so a layout
    // change that drops one of these ids breaks screen startup here, not later.
    view = finder.findRequiredView(source, R.id.tv_find_device, "field 'tv_find_device'");
    target.tv_find_device = finder.castView(view, R.id.tv_find_device, "field 'tv_find_device'");
    view = finder.findRequiredView(source, R.id.tv_register_cloud, "field 'tv_register_cloud'");
    target.tv_register_cloud = finder.castView(view, R.id.tv_register_cloud, "field 'tv_register_cloud'");
    view = finder.findRequiredView(source, R.id.tv_init_device, "field 'tv_init_device'");
    target.tv_init_device = finder.castView(view, R.id.tv_init_device, "field 'tv_init_device'");
    view = finder.findRequiredView(source, R.id.rpb_search_bar, "field 'rpb_search_bar'");
    target.rpb_search_bar = finder.castView(view, R.id.rpb_search_bar, "field 'rpb_search_bar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Nulling the fields after the base unbind drops the activity's references to its views once
    // they are unbound.
    target.tv_find_device = null;
    target.tv_register_cloud = null;
    target.tv_init_device = null;
    target.rpb_search_bar = null;
  }
}
