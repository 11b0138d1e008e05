/*
 * Extends the title bar binding with the nickname field and the save button. The button's
 * debounced click calls the activity's onPostNicknameData.
 */
package com.dormelin.weeye;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binding runs first, so the title bar fields are set too; a missing view in
        // either layout throws.
        super.bind(finder, target, source);
        target.mNicknameEdit = finder.castView(finder.findRequiredView(source, R.id.nickname_text, "field 'mNicknameEdit'"), R.id.nickname_text, "field 'mNicknameEdit'");
        View view = finder.findRequiredView(source, R.id.btn_save_nickname, "method 'onPostNicknameData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostNicknameData();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the title bar fields through the base class, then the nickname field.
        super.unbind(target);
        target.mNicknameEdit = null;
    }
}
