/*
 * Shows a help screen and picks one of two layouts by a device type. The type is read from saved
 * state or launch extras, with 2 as the default, and saved again for recreation.
 */
package com.dormelin.weeye;

import android.os.Bundle;

public class DeviceStatusHelpActivity extends BaseActivity {
    private int deviceTypeId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.deviceTypeId = savedInstanceState.getInt("deviceTypeID", 2);
        } else {
            this.deviceTypeId = getIntent().getExtras().getInt("deviceTypeID", 2);
        }
        // Types 4 and 5 get the device help layout; any other value, including the default 2, gets
        // the camera help layout.
        if (this.deviceTypeId == 4 || this.deviceTypeId == 5) {
            setContentView(R.layout.activity_devicehelp);
        } else {
            setContentView(R.layout.activity_device_help_camera);
        }
        // Title setup follows setContentView, since it works on views of whichever layout was
        // chosen.
        getTopTitleView();
        initView();
    }

    private void initView() {
        this.mCenter.setText(getString(R.string.help_title));
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("deviceTypeID", this.deviceTypeId);
        super.onSaveInstanceState(outState);
    }
}
