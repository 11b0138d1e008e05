/*
 * Binds the required operation ImageView onto a DeviceOperationActivity after the base binder has
 * bound its own views, and clears that field again on unbind.
 */
package com.dormelin.weeye;

import butterknife.ButterKnife;

public class DeviceOperationActivity$$ViewBinder<T extends DeviceOperationActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails at bind time if the layout lacks this id, and castView casts the
        // view to the field's ImageView type.
        target.iv_operation = finder.castView(finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'"), R.id.iv_operation, "field 'iv_operation'");
    }

    public void unbind(T target) {
        super.unbind(target);
        target.iv_operation = null;
    }
}
