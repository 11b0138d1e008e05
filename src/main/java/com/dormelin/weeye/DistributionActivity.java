/*
 * Lets the user choose how to put a device on Wi-Fi: by QR scan, AP mode or smart Wi-Fi. initData
 * reads the device type, AP flag and distribution type from saved state or launch extras. initView
 * then hides rows and starts animated images from those values. Each click opens a child screen
 * with its own request code, and onActivityResult routes those codes to dealWiFiData, which may
 * pass the child's result up and close. The three values are saved so recreation rebuilds the same
 * rows.
 */
package com.dormelin.weeye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class DistributionActivity extends BaseActivity {
    /**
     * Device type. 4 and 5 change images and hide smart Wi-Fi; any other value is handled like the
     * default 2.
     */
    private int mDeviceTypeID;
    /**
     * Distribution type 0, 1 or 2 each hides one row in initView; any other value hides none.
     */
    private int mDistributionType;
    /**
     * Forwarded to the QR and smart Wi-Fi screens; the AP screen always receives true instead.
     */
    private boolean mIsApMode;
    @Bind(R.id.ll_ap)
    public View ll_ap;
    @Bind(R.id.ll_scan_qr)
    public View ll_scan_qr;
    @Bind(R.id.ll_smartWifi)
    public View ll_smartWifi;
    @Bind(com.meari.tenda.R.id.scan_add_btn)
    public View scan_add_btn;
    @Bind(R.id.scan_add_img)
    public SimpleDraweeView scan_add_img;
    @Bind(R.id.iv_ap)
    public SimpleDraweeView iv_ap;
    @Bind(R.id.iv_smart_wifi)
    public SimpleDraweeView iv_smart_wifi;
    @Bind(R.id.tv_ap_desc)
    public TextView tv_ap_desc;
    @Bind(R.id.tv_distribution_ap)
    public TextView tv_distribution_ap;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        // initData must run before initView, which reads every field it sets.
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.mDeviceTypeID = savedInstanceState.getInt("deviceTypeID", 2);
            this.mIsApMode = savedInstanceState.getBoolean("ApMode", false);
            this.mDistributionType = savedInstanceState.getInt("DistributionType", 0);
            // Saved state wins, so the launch extras are not read again after recreation.
            return;
        }
        Bundle bundle = getIntent().getExtras();
        this.mDeviceTypeID = bundle.getInt("deviceTypeID", 2);
        // There is no explicit default here, but getBoolean still returns false when the key is
        // missing.
        this.mIsApMode = bundle.getBoolean("ApMode");
        this.mDistributionType = bundle.getInt("DistributionType", 0);
    }

    private void initView() {
        this.mCenter.setText(getString(R.string.distribution));
        // Example: type 1 hides the QR row. With device type 4 the smart Wi-Fi row is then hidden
        // as well, leaving only the AP row, which shows the door bell animation.
        switch (this.mDistributionType) {
            case 0:
                hideSmartWiFi();
                break;
            case 1:
                hideQRDistribution();
                break;
            case 2:
                hideAPDistribution();
                break;
        }
        // This runs after the switch, so types 4 and 5 lose the smart Wi-Fi row whatever the
        // distribution type.
        if (this.mDeviceTypeID == 4 || this.mDeviceTypeID == 5) {
            hideSmartWiFi();
        }
        // Each image loads only when the switch left its row visible; type 1 therefore skips the
        // QR animation.
        if (this.mDistributionType != 1) {
            if (this.mDeviceTypeID == 5) {
                this.scan_add_img.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_scan_qr_battery)).build());
            } else {
                this.scan_add_img.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_scan_qr)).build());
            }
        }
        if (this.mDistributionType != 2) {
            // Devices 4 and 5 differ from other types only in the animation; both branches set the
            // same two texts.
            if (this.mDeviceTypeID == 4 || this.mDeviceTypeID == 5) {
                if (this.mDeviceTypeID == 4) {
                    this.iv_ap.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_door_bell)).build());
                } else {
                    this.iv_ap.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_battery_camera)).build());
                }
                this.tv_ap_desc.setText(getString(R.string.manual_distribution));
                this.tv_distribution_ap.setText(getString(R.string.ap_distribution));
            } else {
                this.iv_ap.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_camera)).build());
                this.tv_ap_desc.setText(getString(R.string.manual_distribution));
                this.tv_distribution_ap.setText(getString(R.string.ap_distribution));
            }
        }
        // This check looks only at the distribution type. So with device 4 or 5 and type 1 or 2,
        // the animation still loads into the smart Wi-Fi row that was set to GONE above.
        if (this.mDistributionType != 0) {
            this.iv_smart_wifi.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.anim_camera)).build());
        }
    }

    private void hideSmartWiFi() {
        // GONE rather than INVISIBLE, so the hidden row also gives up its space.
        this.ll_smartWifi.setVisibility(View.GONE);
    }

    private void hideQRDistribution() {
        this.ll_scan_qr.setVisibility(View.GONE);
    }

    private void hideAPDistribution() {
        this.ll_ap.setVisibility(View.GONE);
    }

    @OnClick(com.meari.tenda.R.id.scan_add_btn)
    public void onScanQrClick() {
        // Request code 9 marks the QR path in onActivityResult, and DistributionType is passed on
        // as 1.
        Intent intent = new Intent(this, QRCodeHelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ApMode", this.mIsApMode);
        bundle.putInt("deviceTypeID", this.mDeviceTypeID);
        bundle.putInt("DistributionType", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 9);
    }

    @OnClick(R.id.tv_distribution_ap)
    public void onApClick() {
        Intent intent = new Intent(this, APModelActivity.class);
        Bundle bundle = new Bundle();
        // The AP flag is forced to true here rather than forwarding mIsApMode; request code 37
        // marks this path.
        bundle.putBoolean("ApMode", true);
        bundle.putInt("deviceTypeID", this.mDeviceTypeID);
        bundle.putInt("DistributionType", 2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 37);
    }

    @OnClick(R.id.tv_smart_wifi)
    public void onSmartWifiClick() {
        // This path sends no DistributionType and uses request code 17.
        Intent intent = new Intent(this, AddCameraMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ApMode", this.mIsApMode);
        bundle.putInt("deviceTypeID", this.mDeviceTypeID);
        intent.putExtras(bundle);
        startActivityForResult(intent, 17);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three codes get the same handling. Any other request code is ignored after the super
        // call.
        switch (requestCode) {
            case 9:
                dealWiFiData(resultCode, data);
                return;
            case 17:
                dealWiFiData(resultCode, data);
                return;
            case 37:
                dealWiFiData(resultCode, data);
                return;
            default:
                return;
        }
    }

    private void dealWiFiData(int resultCode, Intent data) {
        // Passes the child's data on and closes only on RESULT_OK with data. A "back_home" of
        // 2 keeps this screen open; a missing key defaults to 1 and closes it.
        if (resultCode == RESULT_OK && data != null && data.getExtras().getInt("back_home", 1) != 2) {
            // The child's intent is forwarded unchanged, so this screen's caller reads the same
            // extras the child returned.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those initData reads, so a restore gets back the same three values.
        outState.putInt("deviceTypeID", this.mDeviceTypeID);
        outState.putBoolean("ApMode", this.mIsApMode);
        outState.putInt("DistributionType", this.mDistributionType);
        super.onSaveInstanceState(outState);
    }
}
