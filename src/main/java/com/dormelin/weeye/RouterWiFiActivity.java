/*
 * Collects the Wi-Fi name and password, then starts SmartWiFiActivity for a result. It passes
 * along those values plus the device type and distribution type that its own caller supplied. When
 * SmartWiFiActivity returns RESULT_OK, this screen hands back the Wi-Fi name and back_home=1 and
 * closes. Any other result leaves it open for another try.
 */
package com.dormelin.weeye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes the router's Wi-Fi name and password and hands them to SmartWiFiActivity.
 */
public class RouterWiFiActivity extends BaseActivity {
    /**
     * Ties SmartWiFiActivity's answer to this screen in onActivityResult.
     */
    private static final int REQUEST_SMART_WIFI = 9;

    private EditText et_wifi_name;
    private EditText et_wifi_pwd;
    /**
     * These defaults apply when the caller sends no extras or leaves out a key: device type 2 and
     * distribution type 0.
     */
    private int mDeviceTypeID = 2;
    private int mDistributionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_wifi);
        mCenter.setText(R.string.router_wifi);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mDeviceTypeID = extras.getInt("deviceTypeID", 2);
            mDistributionType = extras.getInt("DistributionType", 0);
        }
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        findViewById(R.id.btn_wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    private void onNextClick() {
        Bundle bundle = new Bundle();
        // The name is trimmed of surrounding spaces, but the password is sent exactly as typed,
        // spaces included.
        bundle.putString("wifi_name", et_wifi_name.getText().toString().trim());
        bundle.putString("wifi_pwd", et_wifi_pwd.getText().toString());
        // Mode 0 and smart config on are fixed here; SearchDeviceActivity reads these same keys
        // with defaults 0 and false.
        bundle.putInt("wifi_mode", 0);
        bundle.putBoolean("smartConfig", true);
        bundle.putInt("deviceTypeID", mDeviceTypeID);
        bundle.putInt("DistributionType", mDistributionType);
        start2ActivityForResult(SmartWiFiActivity.class, bundle, REQUEST_SMART_WIFI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a cancelled or failed setup keeps this screen open.
        if (requestCode == REQUEST_SMART_WIFI && resultCode == RESULT_OK) {
            // The caller reads the extras, so the result always carries them.
            Intent result = new Intent();
            // Trimmed the same way as the name sent in onNextClick.
            result.putExtra("wifi_name", et_wifi_name.getText().toString().trim());
            result.putExtra("back_home", 1);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
