/*
 * Screen where the user enters a phone number or email, either to register (activity type 0) or,
 * for any other type, to reset a password. onCreate reads the launch extras, then sets up the
 * region shown beside the account field and picks the input hint. The region is either passed in
 * or derived from the device locale and a country-code table. onNextClick checks the account
 * against the region's rules, and goNextActivity then passes type, region and account to the next
 * screen, sometimes only after a confirm dialog. onActivityResult handles the three request codes
 * this screen starts: registration, region picker and password reset.
 */
package com.dormelin.weeye;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dormelin.weeye.objects.RegionInfo;
import com.dormelin.weeye.utils.BaseJSONArray;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.utils.JsonUtil;
import com.dormelin.weeye.utils.LoginFormatUtils;
import com.dormelin.weeye.utils.TextPinyinUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

public class InputAccountActivity extends BaseActivity {
    @Bind(R.id.account_edit)
    public EditText account_edit;
    @Bind(R.id.region_code_tv)
    public TextView region_code_tv;
    @Bind(R.id.btn_next)
    public TextView btn_next;
    @Bind(R.id.region_tv)
    public TextView region_tv;
    @Bind(R.id.ll_user_policy)
    public View ll_user_policy;
    @Bind(R.id.chb_user_policy)
    public CheckBox chb_user_policy;
    @Bind(R.id.tv_user_policy)
    public TextView tv_user_policy;

    /**
     * 0 means register; every other value takes the password-reset path.
     */
    private int mActivityType;
    private RegionInfo mRegionInfo;
    /**
     * Maps a country code to its phone code, filled from the raw country resource in
     * initRegionView.
     */
    private HashMap<String, String> mRegionCodeHashMap;
    private String mUserAccount;

    /**
     * Confirm button of the email dialog shown by onNextClick; the register-by-email path
     * continues only from here.
     */
    private DialogInterface.OnClickListener mPositiveClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            goNextActivity();
        }
    };

    private DialogInterface.OnClickListener mNegativeClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because the views read mActivityType, mRegionInfo and
        // mUserAccount.
        setContentView(R.layout.activity_input_account);
        initData();
        initView();
    }

    private void initView() {
        initRegionView();
        initAccountHint();
        if (mActivityType == 0) {
            mCenter.setText(R.string.register);
        } else {
            // Password mode prefills the account carried in the launch extras.
            account_edit.setText(mUserAccount);
            mCenter.setText(getString(R.string.password_title));
        }
        if (mActivityType == 0) {
            String tipsFormat = getString(R.string.user_register_tips_format);
            // The two extra arguments wrap a span of the format in an underlined orange font tag,
            // which Html.fromHtml renders as styled text.
            tv_user_policy.setText(Html.fromHtml(String.format(tipsFormat,
                    "<u><font color='#FF642B'>", "</font></u>")));
            // In both branches the policy row is hidden and the button starts enabled; only the
            // policy text setup differs.
            ll_user_policy.setVisibility(View.GONE);
            btn_next.setEnabled(true);
        } else {
            ll_user_policy.setVisibility(View.GONE);
            btn_next.setEnabled(true);
        }
        // From here on, checking or unchecking the policy box enables or disables btn_next.
        chb_user_policy.setOnCheckedChangeListener((buttonView, isChecked) -> btn_next.setEnabled(isChecked));
        chb_user_policy.setChecked(false);
    }

    private void initRegionView() {
        String json = CommonUtils.getStringDataByResourceId(this, R.raw.country);
        try {
            mRegionCodeHashMap = JsonUtil.getPhoneCode(new BaseJSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A region passed in the extras is kept as is; one is built from the device locale only
        // when none came.
        if (mRegionInfo == null) {
            mRegionInfo = new RegionInfo();
            // Example: locale country DE looks up its phone code in the table; a country missing
            // from the table gives null and falls through to the 86/CN/zh default below.
            mRegionInfo.setPhoneCode(mRegionCodeHashMap.get(Locale.getDefault().getCountry()));
            if (mRegionInfo.getPhoneCode() == null || mRegionInfo.getPhoneCode().isEmpty()) {
                mRegionInfo.setPhoneCode("86");
                mRegionInfo.setCountryCode("CN");
                mRegionInfo.setLanguage("zh");
                Locale locale = new Locale(mRegionInfo.getLanguage(), mRegionInfo.getCountryCode());
                mRegionInfo.setRegionName(locale.getDisplayCountry());
                Locale matchLocale = new Locale("en", "US");
                // A lowercased pinyin display name is used when the device language, named in
                // English, is Chinese; otherwise the localized country name is shown.
                if (Locale.getDefault().getDisplayLanguage(matchLocale).equals("Chinese")) {
                    String pinYin = TextPinyinUtil.getPinYin(mRegionInfo.getRegionName());
                    pinYin = pinYin.toLowerCase();
                    mRegionInfo.setRegionDisplayName(pinYin);
                } else {
                    mRegionInfo.setRegionDisplayName(mRegionInfo.getRegionName());
                }
            } else {
                mRegionInfo.setCountryCode(Locale.getDefault().getCountry());
                mRegionInfo.setLanguage(Locale.getDefault().getLanguage());
                mRegionInfo.setRegionName(Locale.getDefault().getDisplayCountry());
                // Same rule as the default branch, but checked by language code: zh gives
                // lowercased pinyin, any other language the localized country name.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    String pinYin = TextPinyinUtil.getPinYin(mRegionInfo.getRegionName());
                    pinYin = pinYin.toLowerCase();
                    mRegionInfo.setRegionDisplayName(pinYin);
                } else {
                    mRegionInfo.setRegionDisplayName(mRegionInfo.getRegionName());
                }
            }
        }
        region_tv.setText(mRegionInfo.getRegionName());
        // Shown as a plus sign followed by the phone code, so 86 becomes +86.
        region_code_tv.setText(String.format("%s%s", "+", mRegionInfo.getPhoneCode()));
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launch intent is expected to carry extras; a missing activityType reads as 0, the
        // register mode.
        mActivityType = bundle.getInt("activityType");
        mRegionInfo = (RegionInfo) bundle.getSerializable("regionInfo");
        mUserAccount = bundle.getString("userAccount");
        isPauseJpush = true;
    }

    private void initAccountHint() {
        // Mainland China accepts a phone number or an email, so the hint names both; every other
        // region takes email only.
        if (mRegionInfo.getCountryCode().equals("CN")) {
            account_edit.setHint(getString(R.string.phone_email));
        } else {
            account_edit.setHint(getString(R.string.email));
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextClick() {
        // Trimmed so surrounding spaces do not fail the format checks; goNextActivity trims again
        // when it reads the field.
        String account = account_edit.getText().toString().trim();
        // For CN a valid email or mobile number passes; elsewhere only an email does. Anything
        // else shows a format error toast.
        if (mRegionInfo.getCountryCode().equals("CN")) {
            if (LoginFormatUtils.isEmail(account)) {
                // Registering by email first asks the user to confirm the address: mPositiveClick
                // continues and mNegativeClick just closes the dialog. Password mode skips the
                // dialog.
                if (mActivityType == 0) {
                    String alertString = String.format(getString(R.string.alert_user_confirm_email), account);
                    CommonUtils.showDlg(this, getString(R.string.tips),
                            alertString,
                            getString(R.string.ok), mPositiveClick,
                            getString(R.string.cancel), mNegativeClick, false);
                } else {
                    goNextActivity();
                }
            } else if (LoginFormatUtils.isMobileNOs(account)) {
                goNextActivity();
            } else {
                CommonUtils.showToast(R.string.account_format_error);
            }
        } else {
            if (LoginFormatUtils.isEmail(account)) {
                if (mActivityType == 0) {
                    String alertString = String.format(getString(R.string.alert_user_confirm_email), account);
                    CommonUtils.showDlg(this, getString(R.string.tips),
                            alertString,
                            getString(R.string.ok), mPositiveClick,
                            getString(R.string.cancel), mNegativeClick, false);
                } else {
                    goNextActivity();
                }
            } else {
                CommonUtils.showToast(R.string.account_format_error);
            }
        }

    }

    /**
     * Re-reads the field instead of taking a parameter, so both onNextClick and the dialog button
     * can call it. Register mode opens RegisterActivity with request 0; any other mode opens
     * ForgotPasswordActivity with request 11. These codes must match the cases in
     * onActivityResult.
     */
    public void goNextActivity() {
        String account = account_edit.getText().toString().trim();
        if (mActivityType == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("activityType", mActivityType);
            bundle.putSerializable("regionInfo", mRegionInfo);
            bundle.putString("userAccount", account);
            start2ActivityForResult(RegisterActivity.class, bundle, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("activityType", mActivityType);
            bundle.putSerializable("regionInfo", mRegionInfo);
            bundle.putString("userAccount", account);
            start2ActivityForResult(ForgotPasswordActivity.class, bundle, 11);
        }
    }

    @OnClick(R.id.region_rl)
    public void onRegionClick() {
        // Request 52 brings the chosen region back to onActivityResult.
        startActivityForResult(new Intent(this, RegionActivity.class), 52);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Any OK result from registration closes this screen, but only type 1 also reports
                // RESULT_OK to the caller; a missing type reads as 0.
                if (resultCode == RESULT_OK && data != null) {
                    int action = data.getIntExtra("type", 0);
                    if (action == 1) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            case 52:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces the region and refreshes the label, the code and the hint, since
                    // the hint depends on the country code.
                    mRegionInfo = (RegionInfo) data.getExtras().getSerializable("regionInfo");
                    region_tv.setText(mRegionInfo.getRegionName());
                    region_code_tv.setText(String.format("%s%s", "+", mRegionInfo.getPhoneCode()));
                    initAccountHint();
                }
                break;
            case 11:
                // A completed password reset passes RESULT_OK up and closes this screen; any other
                // result leaves it open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @OnClick(R.id.tv_user_policy)
    public void onGoUserPolicy() {
        start2Activity(UserPolicyActivity.class);
    }
}
