/*
 * Connects a SearchDevicePop to its inflated views: bind looks up one image view and three
 * clickable views in the source by id, stores the image in the target's public field and routes
 * each click to a method on the target. unbind clears only that stored field.
 */
package com.dormelin.weeye.pop;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dormelin.weeye.R;

public class SearchDevicePop$$ViewBinder<T extends SearchDevicePop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted description when the id is
        // missing from the source, so every one of these ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.iv_scan_failed, "field 'iv_scan_failed'");
        target.iv_scan_failed = finder.castView(view, R.id.iv_scan_failed, "field 'iv_scan_failed'");
        view = finder.findRequiredView(source, R.id.tv_help, "method 'onClickHelp'");
        // The debouncing listener drops rapid repeat taps, so a fast double tap normally calls
        // onClickHelp once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickHelp();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_retry, "method 'onRetryClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_other_mode, "method 'onOtherModeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOtherModeClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the image field is cleared; the click listeners set in bind stay attached to their
        // views and still reference the target.
        target.iv_scan_failed = null;
    }
}
