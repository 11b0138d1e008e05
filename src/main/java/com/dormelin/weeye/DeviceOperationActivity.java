/*
 * Shows an operation guide screen whose image depends on a device type. The type is read from
 * saved state or the launch extras under the key cameraInfo, and saved again so it survives
 * recreation.
 */
package com.dormelin.weeye;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

public class DeviceOperationActivity extends BaseActivity {
    private int mDeviceTypeId;
    @Bind(R.id.iv_operation)
    public ImageView iv_operation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mCenter.setText(R.string.device_operation);
        if (savedInstanceState != null) {
            // A restored state without the key gives 2, while a fresh launch without it gives 0.
            // In both cases neither image below is set.
            mDeviceTypeId = savedInstanceState.getInt("cameraInfo", 2);
        } else {
            Bundle bundle = getIntent().getExtras();
            mDeviceTypeId = bundle.getInt("cameraInfo");
        }
        // Only types 4 and 5 replace the image; any other value keeps what the layout sets.
        if(mDeviceTypeId == 4){
            iv_operation.setImageResource(R.mipmap.img_bell_operation);
        }else if(mDeviceTypeId == 5){
            iv_operation.setImageResource(R.mipmap.img_bat_operation);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("cameraInfo", mDeviceTypeId);
        super.onSaveInstanceState(outState);
    }
}
