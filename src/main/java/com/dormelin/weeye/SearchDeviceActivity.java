package com.dormelin.weeye;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.objects.CameraInfo;

/**
 * Shows the camera that SmartWiFiActivity found (extra "cameras", may be null).
 */
public class SearchDeviceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        mCenter.setText(R.string.search_device);
        CameraInfo cameraInfo = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cameraInfo = (CameraInfo) extras.getSerializable("cameras");
        }
        TextView tv_camera_info = (TextView) findViewById(R.id.tv_camera_info);
        if (cameraInfo == null) {
            tv_camera_info.setText("");
        } else {
            // Name, serial and device id, one a line.
            tv_camera_info.setText(cameraInfo.getDeviceName() + "\n"
                    + cameraInfo.getSnNum() + "\n"
                    + cameraInfo.getDeviceID());
        }
    }
}
