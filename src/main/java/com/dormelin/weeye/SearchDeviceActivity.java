/*
 * Either shows a camera handed in by the caller or, when none is given, runs a camera search
 * itself and appends each reported camera to the text view. The scan object is created only in the
 * search branch, with this activity as its CameraSearchListener. onDestroy finishes the scan so
 * the search does not outlive the screen. Search completion and progress are ignored.
 */
package com.dormelin.weeye;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.common.CameraSearchListener;
import com.dormelin.weeye.objects.CameraInfo;
import com.dormelin.weeye.objects.SearchInfo;
import com.dormelin.weeye.utils.MangerCameraScanUtils;

/**
 * Shows the camera that SmartWiFiActivity found (extra "cameras", may be null). Without one it
 * searches with the Wi-Fi details it was handed and lists each camera that answers.
 */
public class SearchDeviceActivity extends BaseActivity implements CameraSearchListener {
    private TextView tv_camera_info;
    private MangerCameraScanUtils mMangerCameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        mCenter.setText(R.string.search_device);
        CameraInfo cameraInfo = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra gives null, which selects the search branch.
            cameraInfo = (CameraInfo) extras.getSerializable("cameras");
        }
        tv_camera_info = findViewById(R.id.tv_camera_info);
        if (cameraInfo == null) {
            // Cleared so that the first detected camera is written without a leading line break.
            tv_camera_info.setText("");
            Intent it = getIntent();
            // The same search as SmartWiFiActivity's: mode 2, 35 seconds.
            mMangerCameraScan = new MangerCameraScanUtils(it.getStringExtra("wifi_name"),
                    it.getStringExtra("wifi_pwd"), it.getIntExtra("wifi_mode", 0), this, false);
            // smartConfig falls back to false and wifi_mode to 0 when the caller leaves them out.
            mMangerCameraScan.startSearchDevice(it.getBooleanExtra("smartConfig", false), 2, 35);
        } else {
            // Name, serial and device id, one a line.
            tv_camera_info.setText(cameraInfo.getDeviceName() + "\n"
                    + cameraInfo.getSnNum() + "\n"
                    + cameraInfo.getDeviceID());
        }
    }

    @Override
    public void onCameraSearchDetected(SearchInfo info) {
        // Name and serial, one a line, each camera after the ones before it.
        String shown = tv_camera_info.getText().toString();
        // For example, after "Cam1\nSN1" a camera Cam2 with serial SN2 gives
        // "Cam1\nSN1\nCam2\nSN2"; an empty view starts without the separator.
        tv_camera_info.setText((shown.isEmpty() ? "" : shown + "\n") + info.getDeviceName() + "\n" + info.getSn());
    }

    @Override
    public void onCameraSearchFinished() {
    }

    @Override
    public void onRefreshProgress(int progress) {
    }

    @Override
    protected void onDestroy() {
        // Null when a camera was handed in, since no search was started then.
        if (mMangerCameraScan != null) {
            mMangerCameraScan.finish();
        }
        super.onDestroy();
    }
}
