/*
 * Robolectric tests for the add-device flow. AddCameraMethodActivity and DistributionActivity are
 * started with device type and distribution type extras. Their titles, hints, row visibility and
 * Fresco placeholder images are then checked, buttons are clicked, and each next started intent is
 * reduced to a short string. Results are fed back with receiveResult to see which replies finish a
 * screen and which result is passed on.
 */
package com.dormelin.weeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// Native graphics, so that Fresco decodes the placeholder images.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributionActivityTest {
    @After // ButterKnife's click debounce is static, re-enabled by a post: run it.
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Distribution type 3 (no row hidden) also sets show_other and ApMode. */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, int deviceType, int distributionType) {
        // With distributionType 3, show_other and ApMode are true; with 0, 1 or 2, both are false.
        Intent intent = new Intent().putExtra("DistributionType", distributionType)
                .putExtra("show_other", distributionType > 2).putExtra("ApMode", distributionType > 2);
        return DeviceScreensTest.start(screen, "deviceTypeID", deviceType, intent);
    }

    /** The view loads the placeholder image with this fixed id through res://. */
    private static void assertImage(View view, int id) {
        // First checks the controller's text for the resource path, then that the id names an
        // anim_ resource.
        assertTrue(String.valueOf(((SimpleDraweeView) view).getController()).contains("weeye/" + id));
        assertTrue(view.getResources().getResourceEntryName(id).startsWith("anim_"));
    }

    /** The visibility of the QR, AP and smart Wi-Fi rows, e.g. "008" when only smart Wi-Fi is gone. */
    private static String rows(Activity activity) {
        // The visibility constants are concatenated: VISIBLE is 0 and GONE is 8, so "808" means
        // only the AP row is shown.
        return "" + activity.findViewById(R.id.ll_scan_qr).getVisibility()
                + activity.findViewById(R.id.ll_ap).getVisibility()
                + activity.findViewById(R.id.ll_smartWifi).getVisibility();
    }

    private static Intent nextStarted(Activity activity) {
        // Clicks may post their work, so the looper runs before the started intent is read; the
        // result is null if nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The started screen with its deviceTypeID, DistributionType and ApMode extras. */
    private static String describe(Intent intent) {
        // For example, RouterWiFiActivity with type 4, distribution 1 and ApMode false reads
        // ".RouterWiFiActivity41false".
        return intent.getComponent().getShortClassName() + intent.getIntExtra("deviceTypeID", 0)
                + intent.getIntExtra("DistributionType", 0) + intent.getBooleanExtra("ApMode", false);
    }

    private static String titleAndHint(AddCameraMethodActivity activity) {
        return activity.mCenter.getText() + "|" + activity.wifi_content.getText();
    }

    @Test
    public void addRouteHelpAndQuit() {
        AddCameraMethodActivity add = start(AddCameraMethodActivity.class, 4, 1).get();
        assertEquals("Add doorbell|" + add.getString(R.string.device_content_wifi_bell), titleAndHint(add));
        SimpleDraweeView image = add.findViewById(R.id.imageView3);
        assertImage(image, 0x7f0c001b);
        // Waits until the background decode has delivered the image to the hierarchy.
        Await.until(() -> image.getHierarchy().hasImage());
        assertEquals(View.GONE, add.action_bar_rl.getVisibility());
        // The add button stays disabled until the Wi-Fi status checkbox is clicked.
        assertFalse(add.wifi_add_btn.isEnabled());
        add.chb_wifi_status.performClick();
        assertTrue(add.wifi_add_btn.isEnabled());
        add.wifi_add_btn.performClick();
        assertEquals(".RouterWiFiActivity41false", describe(nextStarted(add)));
        add.findViewById(R.id.help_text).performClick();
        // The help screen is built from the intent the add screen started, so it sees the device
        // type the add screen passed on.
        Activity help = Robolectric.buildActivity(DeviceStatusHelpActivity.class, nextStarted(add)).setup().get();
        assertEquals(help.getString(R.string.help_device_text), DeviceScreensTest.helpText(help));
        // Robolectric hands registered receivers the activity's base context, so deliver by hand.
        Intent quit = new Intent("com.dormelin.weeye.quit");
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(quit)) {
            receiver.onReceive(add, quit);
        }
        assertTrue(add.isFinishing());
    }

    @Test
    public void addResults() {
        AddCameraMethodActivity add = start(AddCameraMethodActivity.class, 6, 0).get();
        // Type 6 with distribution 0 sets no image controller at all.
        assertNull(((SimpleDraweeView) add.findViewById(R.id.imageView3)).getController());
        assertEquals("Add camera|" + add.getString(R.string.device_content_wifi_voice_doorbell), titleAndHint(add));
        Intent router = new Intent(add, RouterWiFiActivity.class);
        add.startActivityForResult(router, 9);
        // A result that carries back_home 2 leaves the add screen open.
        shadowOf(add).receiveResult(router, Activity.RESULT_OK, new Intent().putExtra("back_home", 2));
        assertFalse(add.isFinishing());
    }

    @Test
    public void otherRoutes() {
        AddCameraMethodActivity add = start(AddCameraMethodActivity.class, 2, 3).get();
        assertEquals("Add camera|" + add.getString(R.string.device_content_wifi_ipc), titleAndHint(add));
        assertImage(add.findViewById(R.id.imageView3), 0x7f0c0123);
        // Distribution type 3 shows the action bar, whose right text leads on to
        // DistributionActivity.
        assertEquals(View.VISIBLE, add.action_bar_rl.getVisibility());
        add.mRightText.performClick();
        Intent toDistribution = nextStarted(add);
        assertEquals(".DistributionActivity23false", describe(toDistribution));
        // ApMode is forced to true on the forwarded intent, and with distribution 3 all three rows
        // show.
        DistributionActivity distribution = Robolectric.buildActivity(DistributionActivity.class,
                toDistribution.putExtra("ApMode", true)).setup().get();
        assertEquals("000", rows(distribution));
        assertImage(distribution.scan_add_img, 0x7f0c0163);
        assertImage(distribution.iv_ap, 0x7f0c0123);
        assertImage(distribution.iv_smart_wifi, 0x7f0c0123);
        // The QR, AP and smart Wi-Fi buttons by their fixed ids.
        int[] buttons = {0x7f0802c7, 0x7f0803b5, 0x7f0803d4};
        Intent[] started = new Intent[3];
        String routes = "";
        // Clicks each button in turn and appends a description of the screen it starts, so the
        // order of routes follows the order of buttons.
        for (int i = 0; i < 3; i++) {
            distribution.findViewById(buttons[i]).performClick();
            started[i] = nextStarted(distribution);
            routes += describe(started[i]);
        }
        // The QR route carries distribution 1, AP carries 2 and smart Wi-Fi carries 0, all with
        // device type 2 and ApMode true.
        assertEquals(".QRCodeHelpActivity21true.APModelActivity22true.AddCameraMethodActivity20true", routes);
        AddCameraMethodActivity smartWiFi = Robolectric.buildActivity(AddCameraMethodActivity.class, started[2]).setup().get();
        assertEquals("Add camera", smartWiFi.mCenter.getText().toString());
        // A back_home result from the QR route does not finish the screen. A result from the AP
        // route becomes this screen's result as the same object.
        shadowOf(distribution).receiveResult(started[0], Activity.RESULT_OK, new Intent().putExtra("back_home", 2));
        assertFalse(distribution.isFinishing());
        Intent data = new Intent().putExtra("wifi_name", "HomeNet");
        shadowOf(distribution).receiveResult(started[1], Activity.RESULT_OK, data);
        assertSame(data, shadowOf(distribution).getResultIntent());
        // DistributionActivity's result reaches the add screen under the code it was started with.
        shadowOf(add).receiveResult(toDistribution, Activity.RESULT_OK, data);
        assertSame(data, shadowOf(add).getResultIntent());
        // The add screen then finishes with that same data object as its result.
        assertTrue(add.isFinishing());
    }

    @Test
    public void rowsByTypeAndRecreation() {
        ActivityController<DistributionActivity> battery = start(DistributionActivity.class, 5, 0);
        // Battery type 5 hides only the smart Wi-Fi row and uses its own images, and recreation
        // keeps that layout.
        assertEquals("008", rows(battery.get()));
        assertImage(battery.get().scan_add_img, 0x7f0c0164);
        assertImage(battery.get().iv_ap, 0x7f0c001a);
        // Recreation reuses the intent: without its extras only the saved state keeps the rows.
        battery.get().getIntent().replaceExtras(new Intent());
        assertEquals("008", rows(battery.recreate().get()));
        DistributionActivity bell = start(DistributionActivity.class, 4, 1).get();
        // A doorbell with distribution 1 shows only the AP row. A camera with distribution 2 shows
        // only the QR row and loads no AP image.
        assertEquals("808", rows(bell));
        assertImage(bell.iv_ap, 0x7f0c001b);
        DistributionActivity camera = start(DistributionActivity.class, 2, 2).get();
        assertEquals("080", rows(camera));
        assertNull(camera.iv_ap.getController());
    }
}
