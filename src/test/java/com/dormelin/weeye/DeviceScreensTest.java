/*
 * Robolectric tests for the device help, device operation and WLAN screens.
 * DistributionActivityTest reuses the package-level start and helpText helpers. start sets the
 * screen class on a caller's intent and adds the device type under a caller-chosen key, so extras
 * put there beforehand are kept.
 */
package com.dormelin.weeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelin.weeye.fragment.WlanFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @After // ButterKnife's click debounce is static, re-enabled by a post: run it.
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, String key, int deviceType, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen).putExtra(key, deviceType);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The text under the title bar, which tells the two help layouts apart. */
    static String helpText(Activity activity) {
        // Child 1 of the content view, the view after the title bar, is read as a TextView.
        View text = ((ViewGroup) shadowOf(activity).getContentView()).getChildAt(1);
        return ((TextView) text).getText().toString();
    }

    private static int operationImage(ActivityController<DeviceOperationActivity> controller) {
        // Gives the resource the operation image was created from, so it can be compared with an
        // R.mipmap id.
        return shadowOf(controller.get().iv_operation.getDrawable()).getCreatedFromResId();
    }

    private static ActivityController<DeviceOperationActivity> startOperation(int deviceType) {
        return start(DeviceOperationActivity.class, "cameraInfo", deviceType, new Intent());
    }

    @Test
    public void helpLayoutByType() {
        // Type 5 expects the device help text; types 2 and 7 both expect the camera help text.
        for (int deviceType : new int[]{5, 2, 7}) {
            Activity help = start(DeviceStatusHelpActivity.class, "deviceTypeID", deviceType, new Intent()).get();
            int expected = deviceType == 5 ? R.string.help_device_text : R.string.help_camera_text;
            assertEquals(help.getString(expected), helpText(help));
        }
    }

    @Test
    public void operationImageByTypeKeptOnRecreate() {
        ActivityController<DeviceOperationActivity> bell = startOperation(4);
        assertEquals(R.mipmap.img_bell_operation, operationImage(bell));
        // Recreation reuses the intent: without its extras only the saved state keeps the type.
        bell.get().getIntent().replaceExtras(new Intent());
        assertEquals(R.mipmap.img_bell_operation, operationImage(bell.recreate()));
        // Types 5 and 2 each map to their own image, distinct from the bell image of type 4.
        assertEquals(R.mipmap.img_bat_operation, operationImage(startOperation(5)));
        assertEquals(R.mipmap.img_ipc_operation, operationImage(startOperation(2)));
    }

    @Test
    public void wlanShowsFragmentAndBackCloses() {
        WlanActivity wlan = Robolectric.buildActivity(WlanActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The title shows the WLAN string, the back text is hidden, and the fragment container
        // holds a WlanFragment.
        assertEquals(wlan.getString(R.string.device_wlan), wlan.mCenter.getText().toString());
        assertEquals(View.GONE, wlan.mBackText.getVisibility());
        assertTrue(wlan.getSupportFragmentManager().findFragmentById(R.id.pps_fragment_layout) instanceof WlanFragment);
        // The back button finishes the activity.
        wlan.mBackBtn.performClick();
        assertTrue(wlan.isFinishing());
    }
}
