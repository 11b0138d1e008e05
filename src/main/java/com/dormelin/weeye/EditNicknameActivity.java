/*
 * Lets the user change their nickname. The field is prefilled from stored user info, and either
 * Enter or the save button runs onPostNicknameData. An empty or unchanged trimmed name is rejected
 * with a toast and a shake; otherwise a progress dialog shows and the name is posted. callback
 * closes the dialog, then either shows an error or updates the stored auto-login nickname and
 * finishes with RESULT_OK.
 */
package com.dormelin.weeye;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.http.OKHttpRequestParams;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.http.StringCallback;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.view.ClearEditText;

public class EditNicknameActivity extends BaseActivity {
    @Bind(R.id.nickname_text)
    ClearEditText mNicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        getTopTitleView();
        mCenter.setText(R.string.edit_nickname_title);
        initView();
    }

    private void initView() {
        mNicknameEdit.setText(CommonUtils.getUserInfo(this).getNickName());
        mNicknameEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter submits, so one press posts once. Other keys and
                // the key-up return false and keep their normal handling.
                if (KeyEvent.KEYCODE_ENTER != keyCode || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                EditNicknameActivity.this.onPostNicknameData();
                return true;
            }
        });
    }

    @OnClick(R.id.btn_save_nickname)
    public void onPostNicknameData() {
        // The text is trimmed, so "  " counts as empty and " abc " matches a stored "abc" as
        // unchanged.
        String nicknameText = mNicknameEdit.getText().toString().trim();
        if (nicknameText.length() == 0) {
            CommonUtils.showToast(R.string.nicknameIsNull);
            mNicknameEdit.clearFocus();
            mNicknameEdit.setShakeAnimation();
        } else if (nicknameText.equals(CommonUtils.getUserInfo(this).getNickName())) {
            CommonUtils.showToast(R.string.niname_unchanged);
            mNicknameEdit.clearFocus();
            mNicknameEdit.setShakeAnimation();
        } else {
            startProgressDialog();
            OKHttpRequestParams params = new OKHttpRequestParams();
            params.put("nickName", nicknameText);
            // id(0) labels this request so callback can tell its success apart, and tag(this) ties
            // the call to this activity.
            OkGo.post(Preference.BASE_URL_DEFAULT + "/ppstrongs/updateNickName.action").headers(CommonUtils.getOKHttpHeader(this, "/ppstrongs/updateNickName.action")).params(params.getParams()).headers(CommonUtils.getOKHttpHeader(this, "/ppstrongs/updateNickName.action")).id(0).tag(this).execute(new StringCallback(this));
        }
    }

    public void callback(ResponseData response, int id) {
        // The dialog is stopped first, so it closes on both error and success.
        stopProgressDialog();
        super.callback(response, id);
        if (response.isErrorCaught()) {
            // Result code 1006 gets a local name-format message; every other error shows the
            // server's message.
            if (response.getResultCode() == 1006) {
                showToast(getString(R.string.name_format_error));
            } else {
                showToast(response.getErrorMessage());
            }
        } else if (id == 0) {
            // The nickname is read from the field again when the response arrives, trimmed the
            // same way as when it was posted.
            CommonUtils.changeAutoLoginNicknameData(mNicknameEdit.getText().toString().trim());
            showToast(getString(R.string.edit_success));
            setResult(RESULT_OK);
            finish();
        }
    }
}
