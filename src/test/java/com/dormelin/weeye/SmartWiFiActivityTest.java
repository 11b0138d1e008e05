package com.dormelin.weeye;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.objects.CameraInfo;
import com.dormelin.weeye.utils.MangerCameraScanUtils;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.*;
import java.time.Duration;
import java.util.concurrent.*;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class SmartWiFiActivityTest {
    private static final String BASE_URL = Preference.BASE_URL_DEFAULT;
    private static final int PORT = MangerCameraScanUtils.SEARCH_PORT;
    private final BlockingQueue<JSONObject> packets = new LinkedBlockingQueue<>();
    private final MockWebServer server = new MockWebServer();
    private DatagramSocket camera;
    private volatile String reply; // the camera answers only when set
    private volatile String deviceID = "dev-42";
    private SmartWiFiActivity smart;

    @Before
    public void setUp() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        camera = new DatagramSocket(0, local);
        MangerCameraScanUtils.SEARCH_PORT = camera.getLocalPort();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
                    camera.receive(p);
                    packets.add(new JSONObject(new String(p.getData(), 0, p.getLength(), UTF_8)));
                    if (reply != null) {
                        byte[] r = reply.getBytes(UTF_8);
                        camera.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
                    }
                }
            } catch (Exception e) {
                // socket closed
            }
        });
        t.setDaemon(true);
        t.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getRequestUrl().encodedPath();
                if (path.equals("/ppstrongs/getDeviceStatus.action")) {
                    return new MockResponse().setBody("{\"resultCode\":1001,\"result\":[{\"snNum\":\"SN01\",\"tp\":\"tp1\",\"addStatus\":3}]}");
                }
                if (path.equals("/ppstrongs/addDeviceByUserID.action")) {
                    return new MockResponse().setBody("{\"resultCode\":1001,\"deviceID\":\"" + deviceID + "\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(local, 0);
        Preference.BASE_URL_DEFAULT = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        // runs ButterKnife's static click re-enable, which a last click leaves queued
        shadowOf(getMainLooper()).idle();
        if (smart != null) {
            smart.finish(); // closes the app's search socket
        }
        camera.close();
        server.shutdown();
        MangerCameraScanUtils.SEARCH_PORT = PORT;
        Preference.BASE_URL_DEFAULT = BASE_URL;
    }

    @Test
    public void addsTheFoundCameraAndHandsOff() throws Exception {
        reply = "{\"licenseId\":\"\",\"sn\":\"SN01\",\"tp\":\"tp1\",\"uuid\":\"uu-1\",\"deviceName\":\"Porch\"}";
        AddCameraMethodActivity method = Robolectric.buildActivity(AddCameraMethodActivity.class).setup().get();
        method.chb_wifi_status.setChecked(true);
        method.wifi_add_btn.performClick();
        Intent toRouter = shadowOf(method).getNextStartedActivity();
        RouterWiFiActivity router = Robolectric.buildActivity(RouterWiFiActivity.class, toRouter).setup().get();
        ((EditText) router.findViewById(R.id.et_wifi_name)).setText("HomeNet");
        ((EditText) router.findViewById(R.id.et_wifi_pwd)).setText("secret");
        router.findViewById(R.id.btn_wifi_next).performClick();
        Intent toSmart = shadowOf(router).getNextStartedActivity();
        smart = Robolectric.buildActivity(SmartWiFiActivity.class, toSmart).setup().get();

        JSONObject packet = packets.poll(5, SECONDS);
        assertEquals("search", packet.getString("action"));
        assertEquals("HomeNet", packet.getString("ssid"));
        assertEquals("secret", packet.getString("pwd"));
        Await.until(smart::isFinishing);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("SN01"));
        HttpUrl add = server.takeRequest().getRequestUrl();
        assertEquals("/ppstrongs/addDeviceByUserID.action", add.encodedPath());
        assertEquals("uu-1", add.queryParameter("deviceUUID"));
        assertEquals(100, smart.rpb_search_bar.getProgress());

        ShadowActivity.IntentForResult toSearch = shadowOf(smart).getNextStartedActivityForResult();
        assertEquals(SearchDeviceActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        CameraInfo info = (CameraInfo) toSearch.intent.getSerializableExtra("cameras");
        assertEquals("dev-42", info.getDeviceID());
        assertEquals(1, info.getAddStatus());
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, toSearch.intent).setup().get();
        assertEquals("Porch\nSN01\ndev-42",
                ((TextView) search.findViewById(R.id.tv_camera_info)).getText().toString());

        assertEquals(RESULT_OK, shadowOf(smart).getResultCode());
        shadowOf(router).receiveResult(toSmart, RESULT_OK, shadowOf(smart).getResultIntent());
        assertTrue(router.isFinishing());
        shadowOf(method).receiveResult(toRouter, RESULT_OK, shadowOf(router).getResultIntent());
        assertTrue(method.isFinishing());
        assertEquals("HomeNet", shadowOf(method).getResultIntent().getStringExtra("wifi_name"));
    }

    @Test
    public void searchScreenWithoutACameraListsEachThatAnswers() throws Exception {
        reply = "{\"sn\":\"SN02\",\"deviceName\":\"Attic\"}";
        ActivityController<SearchDeviceActivity> search = Robolectric.buildActivity(SearchDeviceActivity.class,
                new Intent().putExtra("wifi_name", "Attic-5G")).setup();
        assertEquals("Attic-5G", packets.poll(5, SECONDS).getString("ssid"));
        TextView shown = search.get().findViewById(R.id.tv_camera_info);
        Await.until(() -> shown.length() > 0);
        reply = "{\"sn\":\"SN03\",\"deviceName\":\"Garage\"}";
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next search packet
        Await.until(() -> shown.getText().toString().contains("SN03"));
        assertEquals("Attic\nSN02\nGarage\nSN03", shown.getText().toString());
        search.destroy(); // closing the screen stops the search
        packets.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(packets.poll(1, SECONDS));
    }

    private void startSearch() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SmartWiFiActivity.class)
                .putExtra("wifi_name", "HomeNet").putExtra("deviceTypeID", 4);
        smart = Robolectric.buildActivity(SmartWiFiActivity.class, it).setup().get();
        assertNotNull(packets.poll(5, SECONDS));
    }

    @Test
    public void addWithoutDeviceIDLetsTheQueuedCameraGo() throws Exception {
        deviceID = "";
        reply = "{\"sn\":\"SN01\"}";
        startSearch();
        smart.isAdding = true; // the found camera waits
        Await.until(() -> server.getRequestCount() == 1);
        CameraInfo other = new CameraInfo();
        other.setSnNum("SN01");
        smart.addDevice(other);
        Await.until(() -> server.getRequestCount() == 3);
    }

    @Test
    public void recreationKeepsTheToken() throws Exception {
        ActivityController<SmartWiFiActivity> c = Robolectric.buildActivity(SmartWiFiActivity.class,
                new Intent().putExtra("token", "t1")).setup();
        packets.poll(5, SECONDS);
        smart = c.recreate().get();
        assertEquals("t1", packets.poll(5, SECONDS).getString("token"));
    }

    private int ringAfter(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return smart.rpb_search_bar.getProgress();
    }

    private PopupWindow popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        return pop;
    }

    @Test
    public void countdownMapsToTheRing() throws Exception {
        startSearch();
        assertEquals(0, ringAfter(0));
        assertEquals(3, ringAfter(1)); // 100 - 100*34/35
        assertEquals(20, ringAfter(6)); // 100 - 100*28/35
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void popupRetryAndHelp() throws Exception {
        startSearch();
        ringAfter(35);
        PopupWindow pop = popup();
        packets.clear();
        pop.getContentView().findViewById(R.id.tv_retry).performClick();
        assertFalse(pop.isShowing());
        shadowOf(getMainLooper()).idle(); // the new search's first tick
        assertEquals(0, smart.rpb_search_bar.getProgress());
        assertEquals("HomeNet", packets.poll(5, SECONDS).getString("ssid"));
        assertEquals(100, ringAfter(35));
        popup().getContentView().findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(smart).getNextStartedActivity();
        assertEquals(DeviceStatusHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(4, help.getIntExtra("deviceTypeID", 0));
        assertFalse(pop.isShowing());
        assertFalse(smart.isFinishing());
    }

    @Test
    public void popupOtherMode() throws Exception {
        startSearch();
        ringAfter(35);
        popup().getContentView().findViewById(R.id.tv_other_mode).performClick();
        Intent other = shadowOf(smart).getNextStartedActivity();
        assertEquals(DistributionActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getBooleanExtra("show_other", false));
        assertEquals(1, other.getIntExtra("DistributionType", 0));
        assertEquals(4, other.getIntExtra("deviceTypeID", 0));
        assertTrue(smart.isFinishing());
        assertEquals(RESULT_OK, shadowOf(smart).getResultCode());
    }
}
