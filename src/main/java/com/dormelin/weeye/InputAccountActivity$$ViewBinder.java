/*
 * Wires InputAccountActivity's views to its fields and click handlers through ButterKnife. bind
 * first lets the BaseActivity binder fill the inherited views. It then finds each required view by
 * id in source, casts it into the matching public field of target, and attaches debounced click
 * listeners that call onNextClick, onGoUserPolicy and onRegionClick. unbind runs the base unbind
 * and then nulls the same fields, so the activity no longer holds those views.
 */
package com.dormelin.weeye;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InputAccountActivity$$ViewBinder<T extends InputAccountActivity> extends BaseActivity$$ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.account_edit, "field 'account_edit'");
        target.account_edit = finder.castView(view, R.id.account_edit, "field 'account_edit'");
        view = finder.findRequiredView(source, R.id.region_code_tv, "field 'region_code_tv'");
        target.region_code_tv = finder.castView(view, R.id.region_code_tv, "field 'region_code_tv'");
        // This view is both a field and a click target, so its listener is attached right after
        // the cast, before view is reused for the next lookup.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onNextClick'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.region_tv, "field 'region_tv'");
        target.region_tv = finder.castView(view, R.id.region_tv, "field 'region_tv'");
        view = finder.findRequiredView(source, R.id.ll_user_policy, "field 'll_user_policy'");
        // Stored as a plain View, so no cast is needed here.
        target.ll_user_policy = view;
        view = finder.findRequiredView(source, R.id.chb_user_policy, "field 'chb_user_policy'");
        target.chb_user_policy = finder.castView(view, R.id.chb_user_policy, "field 'chb_user_policy'");
        view = finder.findRequiredView(source, R.id.tv_user_policy, "field 'tv_user_policy' and method 'onGoUserPolicy'");
        target.tv_user_policy = finder.castView(view, R.id.tv_user_policy, "field 'tv_user_policy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGoUserPolicy();
            }
        });
        // region_rl has no field on the activity; it is looked up only to attach the region picker
        // click.
        view = finder.findRequiredView(source, R.id.region_rl, "method 'onRegionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRegionClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only fields assigned in bind are cleared; region_rl was never stored, so it needs no
        // nulling.
        target.account_edit = null;
        target.region_code_tv = null;
        target.btn_next = null;
        target.region_tv = null;
        target.ll_user_policy = null;
        target.chb_user_policy = null;
        target.tv_user_policy = null;
    }
}
