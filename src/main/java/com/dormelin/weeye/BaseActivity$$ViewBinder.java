/*
 * Looks up the title bar views in the bound source by id and stores them in the activity's public
 * fields. findRequiredView fails at bind time when a layout lacks one of them, so every activity
 * layout must include the title bar. The back button and the back text both get the same debounced
 * listener that finishes the activity. unbind nulls every field so the activity no longer holds
 * the views.
 */
package com.dormelin.weeye;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the title bar that every activity layout includes; its back button and back text close the
 * screen.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mCenter = finder.castView(finder.findRequiredView(source, R.id.center_text, "field 'mCenter'"), R.id.center_text, "field 'mCenter'");
        target.mRightText = finder.castView(finder.findRequiredView(source, R.id.right_text, "field 'mRightText'"), R.id.right_text, "field 'mRightText'");
        target.action_bar_rl = finder.findRequiredView(source, R.id.action_bar_rl, "field 'action_bar_rl'");
        target.mBackBtn = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'finish'");
        target.mBackText = finder.findRequiredView(source, R.id.back_text, "field 'mBackText' and method 'finish'");
        // One listener instance serves both back views, so the same finish path runs whichever one
        // is tapped, and debouncing drops repeated taps.
        DebouncingOnClickListener back = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        };
        target.mBackBtn.setOnClickListener(back);
        target.mBackText.setOnClickListener(back);
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mCenter = null;
        target.mRightText = null;
        target.action_bar_rl = null;
        target.mBackBtn = null;
        target.mBackText = null;
    }
}
