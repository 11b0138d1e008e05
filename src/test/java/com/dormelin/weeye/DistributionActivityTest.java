package com.dormelin.weeye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.View;
import com.facebook.drawee.view.SimpleDraweeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DistributionActivityTest {
    @After // ButterKnife's click debounce is static, re-enabled by a post: run it.
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> ActivityController<T> go(Class<T> c, int t, int d) {
        return DeviceScreensTest.go(c, "deviceTypeID", t, new Intent().putExtra("DistributionType", d).putExtra("show_other", d > 2).putExtra("ApMode", d > 2));
    }
    static void img(View v, int id) {
        assertTrue(("" + ((SimpleDraweeView) v).getController()).contains("weeye/" + id));
        assertNotNull(v.getResources().getDrawable(id, null));
        assertTrue(v.getResources().getResourceEntryName(id).startsWith("anim_"));
    }
    static void vis(Activity a, String v) {
        assertEquals(v, "" + a.findViewById(R.id.ll_scan_qr).getVisibility() + a.findViewById(R.id.ll_ap).getVisibility() + a.findViewById(R.id.ll_smartWifi).getVisibility());
    }
    static Intent next(Activity a) {
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }
    static String x(Intent i) {
        return i.getComponent().getShortClassName() + i.getIntExtra("deviceTypeID", 0) + i.getIntExtra("DistributionType", 0) + i.getBooleanExtra("ApMode", false);
    }
    static String s(AddCameraMethodActivity a) {
        return a.mCenter.getText() + "|" + a.wifi_content.getText();
    }

    @Test
    public void addRouteHelpAndQuit() {
        AddCameraMethodActivity a = go(AddCameraMethodActivity.class, 4, 1).get();
        assertEquals("Add doorbell|" + a.getString(R.string.device_content_wifi_bell), s(a));
        img(a.findViewById(R.id.imageView3), 0x7f0c001b);
        assertEquals(8, a.action_bar_rl.getVisibility());
        assertFalse(a.wifi_add_btn.isEnabled());
        a.chb_wifi_status.performClick();
        assertTrue(a.wifi_add_btn.isEnabled());
        a.wifi_add_btn.performClick();
        assertEquals(".RouterWiFiActivity41false", x(next(a)));
        a.findViewById(R.id.help_text).performClick();
        Activity h = Robolectric.buildActivity(DeviceStatusHelpActivity.class, next(a)).setup().get();
        assertEquals(h.getString(R.string.help_device_text), DeviceScreensTest.help(h));
        Intent i = new Intent("com.dormelin.weeye.quit");
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(i)) r.onReceive(a, i);
        assertTrue(a.isFinishing());
    }

    @Test
    public void addResults() {
        AddCameraMethodActivity a = go(AddCameraMethodActivity.class, 6, 0).get();
        assertNull(((SimpleDraweeView) a.findViewById(R.id.imageView3)).getController());
        assertEquals("Add camera|" + a.getString(R.string.device_content_wifi_voice_doorbell), s(a));
        Intent i = new Intent(a, RouterWiFiActivity.class), d = new Intent().putExtra("back_home", 2);
        a.startActivityForResult(i, 9);
        shadowOf(a).receiveResult(i, -1, d);
        assertFalse(a.isFinishing());
        a.startActivityForResult(i, 9);
        shadowOf(a).receiveResult(i, -1, d = new Intent().putExtra("back_home", 1));
        assertSame(d, shadowOf(a).getResultIntent());
        assertTrue(a.isFinishing());
        a = go(AddCameraMethodActivity.class, 2, 0).get();
        a.startActivityForResult(i, 37);
        shadowOf(a).receiveResult(i, -1, null);
        assertEquals(-1, shadowOf(a).getResultCode());
    }

    @Test
    public void otherRoutes() {
        AddCameraMethodActivity a = go(AddCameraMethodActivity.class, 2, 3).get();
        assertEquals("Add camera|" + a.getString(R.string.device_content_wifi_ipc), s(a));
        img(a.findViewById(R.id.imageView3), 0x7f0c0123);
        assertEquals(0, a.action_bar_rl.getVisibility());
        a.mRightText.performClick();
        Intent n = next(a);
        assertEquals(".DistributionActivity23false", x(n));
        DistributionActivity d = Robolectric.buildActivity(DistributionActivity.class, n.putExtra("ApMode", true)).setup().get();
        vis(d, "000");
        img(d.scan_add_img, 0x7f0c0163);
        img(d.iv_ap, 0x7f0c0123);
        img(d.iv_smart_wifi, 0x7f0c0123);
        Intent[] s = new Intent[3];
        String g = "";
        for (int k = 0; k < 3; k++) {
            d.findViewById(new int[]{0x7f0802c7, 0x7f0803b5, 0x7f0803d4}[k]).performClick();
            g += x(s[k] = next(d));
        }
        assertEquals(".QRCodeHelpActivity21true.APModelActivity22true.AddCameraMethodActivity20true", g);
        assertEquals("Add camera", "" + Robolectric.buildActivity(AddCameraMethodActivity.class, s[2]).setup().get().mCenter.getText());
        shadowOf(d).receiveResult(s[0], -1, new Intent().putExtra("back_home", 2));
        assertFalse(d.isFinishing());
        Intent r = new Intent().putExtra("x", 1);
        shadowOf(d).receiveResult(s[1], -1, r);
        assertSame(r, shadowOf(d).getResultIntent());
    }

    @Test
    public void rowsByTypeAndRecreation() {
        ActivityController<DistributionActivity> c = go(DistributionActivity.class, 5, 0);
        DistributionActivity d = c.get();
        vis(d, "008");
        img(d.scan_add_img, 0x7f0c0164);
        img(d.iv_ap, 0x7f0c001a);
        d.getIntent().replaceExtras(new Intent());
        vis(c.recreate().get(), "008");
        d = go(DistributionActivity.class, 4, 1).get();
        vis(d, "808");
        img(d.iv_ap, 0x7f0c001b);
        d = go(DistributionActivity.class, 2, 2).get();
        vis(d, "080");
        assertNull(d.iv_ap.getController());
    }
}
