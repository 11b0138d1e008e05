/*
 * Settings screen fragment: it inflates the settings layout, routes the row clicks to its own
 * onClick, and shows the push-sound preference as a switch. Toggling the switch posts request id
 * 1, and confirming logout posts request id 0. Both responses come back through callback, which
 * branches on that id. A sound response is saved and turned into a push silence window, and a
 * logout response clears saved login data and opens the login screen. The host can call
 * updateCallback at any later time to show or hide the new-version dot.
 */
package com.dormelin.weeye.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dormelin.weeye.AboutActivity;
import com.dormelin.weeye.BrowseActivity;
import com.dormelin.weeye.FeedbackActivity;
import com.dormelin.weeye.LoginActivity;
import com.dormelin.weeye.R;
import com.dormelin.weeye.common.HomeCallback;
import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.http.OKHttpRequestParams;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.http.ResponseData;
import com.dormelin.weeye.http.StringCallback;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.utils.NetUtil;
import com.dormelin.weeye.utils.UpdateAppUtils;
import com.dormelin.weeye.view.SwitchButton;

/**
 * setOnClickListener(this) and the overridden onClick and callback depend on BaseFragment
 * supplying the click and response-callback contracts.
 */
public class MoreSquareFragment extends BaseFragment {
    private HomeCallback mCallback;
    private SwitchButton mSwitchBtn;

    private View mFragmentView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not applied. The
        // fragment framework attaches the returned view.
        mFragmentView = inflater.inflate(R.layout.fragment_more,
                null);
        initView();
        return mFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only when it implements HomeCallback; otherwise mCallback stays null.
        if (context instanceof HomeCallback) {
            this.mCallback = (HomeCallback) context;
        }
    }

    public static MoreSquareFragment newInstance() {
        MoreSquareFragment fragment = new MoreSquareFragment();
        // The arguments bundle is empty, so a new instance carries no options.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // These two views belong to the host activity, not this layout. This works because
        // onCreateView runs after onAttach, when getActivity() is set.
        getActivity().findViewById(R.id.submitRegisterBtn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.right_text).setVisibility(View.GONE);

        mFragmentView.findViewById(R.id.update_layout).setOnClickListener(this);
        mFragmentView.findViewById(R.id.legal_text).setOnClickListener(this);
        mFragmentView.findViewById(R.id.video_pic_btn).setOnClickListener(this);
        mFragmentView.findViewById(R.id.arminng_text).setOnClickListener(this);
        mFragmentView.findViewById(R.id.about_text).setOnClickListener(this);
        mFragmentView.findViewById(R.id.feed_back_text).setOnClickListener(this);
        mFragmentView.findViewById(R.id.faq).setOnClickListener(this);
        mFragmentView.findViewById(R.id.logout_text).setOnClickListener(this);

        mSwitchBtn = mFragmentView.findViewById(R.id.jpush_switchchk);
        // A saved flag of "0" means sound is on, so the switch starts checked. Any other value
        // leaves it unchecked.
        if (CommonUtils.getUserInfo(getActivity()).getSoundFlag().equals("0")) {
            mSwitchBtn.setChecked(true);
        } else {
            mSwitchBtn.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not send a request.
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked sends 0 (open) and unchecked sends 1 (close), the same encoding that
                    // setSound reads back.
                    postSoundFlagData(0);
                } else {
                    postSoundFlagData(1);
                }
            }
        });

        // The dot is shown only when cached version info exists and is newer. For example, a
        // cached versionID of 12 against an installed code of 10 shows it. At 10 against 10 the
        // dot stays as the layout defines it.
        if (Preference.getPreference().getmVersionInfo() != null &&
                Preference.getPreference().getmVersionInfo().getVersionID() > CommonUtils.getVersionCode(getActivity())) {
            mFragmentView.findViewById(R.id.update_dot).setVisibility(View.VISIBLE);
        }

        ((TextView) mFragmentView.findViewById(R.id.version_text)).setText(CommonUtils.getVersion(getActivity()));
    }

    public void postSoundFlagData(int flag) {
        if (NetUtil.checkNet(this.getActivity())) {
            // The progress dialog opened here is closed in callback when the response arrives.
            startProgressDialog();
            OKHttpRequestParams params = new OKHttpRequestParams();
            params.put("soundFlag", String.valueOf(flag));

            // Id 1 selects the sound-flag branch in callback, and the StringCallback delivers the
            // result to this fragment.
            OkGo.post(Preference.BASE_URL_DEFAULT + "/ppstrongs/updateSoundFlag.action")
                    .headers(CommonUtils.getOKHttpHeader(getActivity(), "/ppstrongs/updateSoundFlag.action"))
                    .params(params.getParams())
                    .id(1)
                    .tag(this)
                    .execute(new StringCallback(this));
        } else {
            CommonUtils.showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_layout://检测新版本
            {
                UpdateAppUtils updateAppUtils = new UpdateAppUtils(getActivity());
                updateAppUtils.setShowDlg(true);
                updateAppUtils.checkUpdateInfo();
            }
            break;
            case R.id.video_pic_btn: {
                Intent intent = new Intent(getActivity(), BrowseActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.about_text:
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.faq: {
                Uri uri = null;
                // Only the language code "zh" gets the Chinese FAQ page. "en" and every other
                // language open the same English page.
                switch (getResources().getConfiguration().locale.getLanguage()) {
                    case "zh": {
                        uri = Uri.parse("https://www.vendor-support.example/faq/default.html");
                    }
                    break;
                    case "en": {
                        uri = Uri.parse("https://www.vendor-support.example/en/faq/default.html");
                    }
                    break;

                    default: {
                        uri = Uri.parse("https://www.vendor-support.example/en/faq/default.html");
                    }
                }
                // 创建Intent
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case R.id.logout_text:
                // OK runs positiveListener, which starts the logout request. Cancel runs
                // negativeListener, which only closes the dialog.
                CommonUtils.showDlg(getActivity(), getString(R.string.tips), getString(R.string.logout_confirm),
                        getString(R.string.ok), positiveListener, getString(R.string.cancel), negativeListener, true);
                break;
            case R.id.feed_back_text: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void callback(ResponseData responseData, int requestId) {
        // A response can arrive after the activity has gone or is finishing. Returning here skips
        // the dialog and navigation calls, which need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        stopProgressDialog();
        super.callback(responseData, requestId);
        // Error responses stop here with a toast, so the id branches below only see successful
        // data.
        if(responseData.isErrorCaught()){
            showToast(responseData.getErrorMessage());
            return;
        }

        switch (requestId) {
            case 0: {
                // Saved auto-login data is cleared first. Then the login screen opens with token
                // false and loginType 1, and finish() closes the current screen.
                CommonUtils.clearAutoLoginData();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("token", false);
                bundle.putInt("loginType", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            break;
            case 1: {
                // optString returns an empty string when the key is missing. setSound treats that
                // like any value other than "1", which clears the silence window.
                String soundFlag = responseData.getJsonResult().optString("soundFlag");
                CommonUtils.saveAutoLoginDataSound(soundFlag);
                setSound(soundFlag);
            }
            break;
        }
    }

    //1:close 0:open
    public void setSound(String soundFlag){
        // A silence window from 0:00 to 23:59 mutes pushes all day. The 0:00 to 0:00 window in the
        // else branch leaves no silent period.
        if (soundFlag.equals("1")){
            JPushInterface.setSilenceTime(this.getActivity(), 0, 0, 23, 59);
        }else{
            JPushInterface.setSilenceTime(this.getActivity(), 0, 0, 0, 0);
        }
    }

    public void updateCallback(boolean flag) {
        // Before onCreateView has run there is no view, so the call is ignored.
        if (null == mFragmentView) {
            return;
        }
        if(flag){
            mFragmentView.findViewById(R.id.update_dot).setVisibility(View.VISIBLE);
        }else{
            mFragmentView.findViewById(R.id.update_dot).setVisibility(View.GONE);
        }
    }

    /**
     * This listener is built when the fragment is constructed. It dismisses the dialog before
     * starting the logout request.
     */
    public DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            startProgressDialog("Log Out...");

            // request id 0 is handled as logout in callback()
            OkGo.post(Preference.BASE_URL_DEFAULT + "/ppstrongs/logOut.action")
                    .headers(CommonUtils.getOKHttpHeader(getActivity(), "/ppstrongs/logOut.action"))
                    .params(new OKHttpRequestParams().getParams())
                    .id(0)
                    .tag(this)
                    .execute(new StringCallback(MoreSquareFragment.this));
        }
    };

    public DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel only dismisses the dialog, so login state and the view stay unchanged.
            dialog.dismiss();
        }
    };
}
