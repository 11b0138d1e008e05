/*
 * Shows a full-screen popup whose image depends on the device type id and which offers three
 * actions: open a help screen that receives the type id, retry, or switch to another add mode. The
 * constructor inflates and binds the layout before choosing the image. Retry and other-mode reach
 * the hosting activity only when the context is a SmartWiFiActivity, and every action dismisses
 * the popup afterwards.
 */
package com.dormelin.weeye.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelin.weeye.DeviceStatusHelpActivity;
import com.dormelin.weeye.R;
import com.dormelin.weeye.SmartWiFiActivity;

public class SearchDevicePop extends PopupWindow {

    private Context mContext;
    private View rootView;

    /**
     * Selects the image and is passed to the help screen under the key deviceTypeID.
     */
    private int mDeviceTypeId;

    @Bind(R.id.iv_scan_failed)
    public ImageView iv_scan_failed;

    public SearchDevicePop(Context context, int deviceTypeId) {
        super(context);
        mDeviceTypeId = deviceTypeId;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_search_device_failed, null);
        setContentView(rootView);
        // Must run before the image is set below, because it assigns iv_scan_failed, which is null
        // until then.
        ButterKnife.bind(this, rootView);
        // A type id of 5 picks img_search_bat_ipc_failed, while 0 or 7 fall through to
        // img_search_failed.
        if (mDeviceTypeId == 4) {
            iv_scan_failed.setImageResource(R.mipmap.img_search_bell_failed);
        } else if (mDeviceTypeId == 5) {
            iv_scan_failed.setImageResource(R.mipmap.img_search_bat_ipc_failed);
        } else {
            iv_scan_failed.setImageResource(R.mipmap.img_search_failed);
        }
    }

    @OnClick(R.id.tv_help)
    public void onClickHelp() {
        Bundle bundle = new Bundle();
        bundle.putInt("deviceTypeID", mDeviceTypeId);
        Intent intent = new Intent(mContext, DeviceStatusHelpActivity.class);
        intent.putExtras(bundle);
        // The activity is launched from the stored context before the popup is dismissed.
        mContext.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.tv_retry)
    public void onRetryClick() {
        // With any other context type the tap only closes the popup, with no retry.
        if (mContext instanceof SmartWiFiActivity) {
            ((SmartWiFiActivity) mContext).onRefreshClick();
        }
        dismiss();
    }

    @OnClick(R.id.tv_other_mode)
    public void onOtherModeClick() {
        // As with retry, any non-SmartWiFiActivity context makes this a plain dismiss.
        if (mContext instanceof SmartWiFiActivity) {
            ((SmartWiFiActivity) mContext).goAddCameraMethodActivity();
        }
        dismiss();
    }
}
