package com.dormelin.weeye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dormelin.weeye.fragment.WlanFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @After // ButterKnife's click debounce is static, re-enabled by a post: run it.
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    static String help(Activity a) {
        return "" + ((TextView) ((ViewGroup) shadowOf(a).getContentView()).getChildAt(1)).getText();
    }
    static <T extends Activity> ActivityController<T> go(Class<T> c, String k, int t, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c).putExtra(k, t)).setup();
    }
    static int op(ActivityController<DeviceOperationActivity> c) {
        return shadowOf(c.get().iv_operation.getDrawable()).getCreatedFromResId();
    }
    static ActivityController<DeviceOperationActivity> op(int t) {
        return go(DeviceOperationActivity.class, "cameraInfo", t, new Intent());
    }

    @Test
    public void helpLayoutByType() {
        for (int t : new int[]{5, 2, 7}) {
            Activity a = go(DeviceStatusHelpActivity.class, "deviceTypeID", t, new Intent()).get();
            assertEquals(a.getString(t == 5 ? R.string.help_device_text : R.string.help_camera_text), help(a));
        }
    }

    @Test
    public void operationImageByTypeKeptOnRecreate() {
        ActivityController<DeviceOperationActivity> c = op(4);
        assertEquals(R.mipmap.img_bell_operation, op(c));
        c.get().getIntent().replaceExtras(new Intent());
        assertEquals(R.mipmap.img_bell_operation, op(c.recreate()));
        assertEquals(R.mipmap.img_bat_operation, op(op(5)));
        assertEquals(R.mipmap.img_ipc_operation, op(op(2)));
    }

    @Test
    public void wlanShowsFragmentAndBackCloses() {
        WlanActivity a = Robolectric.buildActivity(WlanActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("WLAN", "" + a.mCenter.getText());
        assertEquals(8, a.mBackText.getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.pps_fragment_layout) instanceof WlanFragment);
        a.mBackBtn.performClick();
        assertTrue(a.isFinishing());
    }
}
