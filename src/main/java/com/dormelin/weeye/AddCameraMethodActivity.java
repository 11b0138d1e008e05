/*
 * Shows the first step of adding a device over Wi-Fi: the device type from the launching intent
 * picks the title, animation and instruction text, and the add button stays disabled until the
 * check box is ticked. The add button, help text and right-side text each start another activity
 * with the device type. The two started for a result report back in onActivityResult, which passes
 * a success on to this screen's caller and closes it. A quit broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.dormelin.weeye;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dormelin.weeye.receiver.ExitAppReceiver;

public class AddCameraMethodActivity extends BaseActivity {
    @Bind(R.id.wifi_add_btn)
    public View wifi_add_btn;
    @Bind(R.id.wifi_content)
    public TextView wifi_content;

    @Bind(com.meari.tenda.R.id.chb_wifi_status)
    public CheckBox chb_wifi_status;
    private boolean isShowOther;
    public static final String EXIT_APP_ACTION_QUIT = "com.dormelin.weeye.quit";
    private ExitAppReceiver quitReceiver = new ExitAppReceiver();

    /**
     * Read from the DistributionType extra (default 0) and only forwarded to RouterWiFiActivity
     * and DistributionActivity.
     */
    private int mDistributionType;

    /**
     * Stays 2 when there are no extras or the deviceTypeID key is absent; types 2 and 3 get the
     * same instruction text.
     */
    private int mDeviceTypeID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_method);
        // initData must run before initView, since the title, image and text all branch on
        // mDeviceTypeID.
        initData();
        initView();
        registerQuitChangeReceiver();
    }


    private void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mDeviceTypeID = extras.getInt("deviceTypeID", 2);
            isShowOther = extras.getBoolean("show_other", false);
            mDistributionType = extras.getInt("DistributionType", 0);
        }
    }

    private void initView() {
        // mCenter, mRightText and action_bar_rl are inherited from BaseActivity and are used only
        // after this call.
        getTopTitleView();
        if (mDeviceTypeID == 4) {
            mCenter.setText(getString(R.string.device_add_door_bell));
        } else if (mDeviceTypeID == 5) {
            mCenter.setText(getString(R.string.device_add_battery_camera));
        } else {
            mCenter.setText(getString(R.string.add_camera));
        }
        //添加相机和门铃都使用Fresco
        if (mDeviceTypeID == 4) {
            SimpleDraweeView image = findViewById(R.id.imageView3);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_door_bell))
                    .build();
            image.setController(controller);
        } else if (mDeviceTypeID == 5) {
            SimpleDraweeView image = findViewById(R.id.imageView3);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_battery_camera))
                    .build();
            image.setController(controller);
        } else if (mDeviceTypeID == 6) {
            // No animated image for this device type
        } else {
            SimpleDraweeView image = findViewById(R.id.imageView3);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_camera))
                    .build();
            image.setController(controller);
        }
        chb_wifi_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wifi_add_btn.setEnabled(isChecked);
            }
        });
        // setChecked(false) does not fire the listener when the box is already unchecked, so the
        // button is also disabled explicitly.
        chb_wifi_status.setChecked(false);
        wifi_add_btn.setEnabled(false);
        mRightText.setText(R.string.device_other_distribution);

        // The action bar is only made visible here, never hidden, so its layout default applies
        // when show_other is false.
        if (isShowOther) {
            action_bar_rl.setVisibility(View.VISIBLE);
        }

        switch (mDeviceTypeID) {
            case 2:
                wifi_content.setText(getString(R.string.device_content_wifi_ipc));
                break;

            case 3:
                wifi_content.setText(getString(R.string.device_content_wifi_ipc));
                break;

            case 4:
                wifi_content.setText(getString(R.string.device_content_wifi_bell));
                break;
            case 5:
                wifi_content.setText(getString(R.string.device_content_wifi_battery));
                break;
            case 6:
                wifi_content.setText(getString(R.string.device_content_wifi_voice_doorbell));
                break;
            // Any other type keeps whatever text the layout gives wifi_content.
            default:
                break;
        }
    }

    @OnClick(R.id.wifi_add_btn)
    public void onWifiClick() {
        Intent intent = new Intent(this, RouterWiFiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("deviceTypeID", mDeviceTypeID);
        bundle.putInt("DistributionType", mDistributionType);
        intent.putExtras(bundle);
        // Request code 9 ties this launch to the first case in onActivityResult.
        startActivityForResult(intent, 9);
    }

    @OnClick(R.id.help_text)
    public void onHelpClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("deviceTypeID", mDeviceTypeID);
        start2Activity(DeviceStatusHelpActivity.class, bundle);
    }

    public void registerQuitChangeReceiver() {
        // 注册该广播才有具体的动作,即收到广播后才会执行onReceive里面的内容
        IntentFilter filterAction = new IntentFilter();
        filterAction.addAction(EXIT_APP_ACTION_QUIT); //需要监听的action
        registerReceiver(quitReceiver, filterAction);
    }

    @OnClick(R.id.right_text)
    public void onRightClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("deviceTypeID", mDeviceTypeID);
        bundle.putInt("DistributionType", mDistributionType);
        // Request code 53 maps to the second case in onActivityResult.
        start2ActivityForResult(DistributionActivity.class, bundle, 53);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each created instance removes the receiver
        // it added.
        unRegisterReceiver();
    }

    public void unRegisterReceiver() {
        unregisterReceiver(quitReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:

                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing back_home key reads as 1, so the result is forwarded and this
                    // screen closes; only back_home equal to 2 keeps it open.
                    int back_home = data.getExtras().getInt("back_home", 1);
                    if (back_home != 2) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
                break;
            case 53:
                // Unlike case 9, any RESULT_OK closes the screen, even with null data.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
