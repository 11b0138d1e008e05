package com.dormelin.weeye;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelin.weeye.common.Constant;
import com.dormelin.weeye.common.Preference;
import com.dormelin.weeye.http.OkGo;
import com.dormelin.weeye.objects.VersionInfo;
import com.dormelin.weeye.service.UpdateAppService;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    MockWebServer server = new MockWebServer();
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        Preference.BASE_URL_DEFAULT = server.url("/").toString().replaceAll("/$", "");
        Preference.getPreference().setmVersionInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HomeActivity check(int versionID) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1001,\"versionID\":" + versionID
                + ",\"versionName\":\"2.0\",\"apkUrl\":\"http://h/a.apk\"}"));
        VersionInfo before = Preference.getPreference().getmVersionInfo();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.update_layout).performClick();
        Await.until(() -> Preference.getPreference().getmVersionInfo() != before);
        assertEquals("/ppstrongs/checkAppVersion.action", server.takeRequest().getPath());
        return a;
    }

    private boolean dotShown(HomeActivity a) {
        return a.findViewById(R.id.update_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newerVersionIsOfferedAndDownloadStarts() throws Exception {
        HomeActivity a = check(2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.new_version, "2.0"), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h/a.apk", i.getStringExtra("apk_url"));
        assertTrue(dotShown(a));
    }

    @Test
    public void sameVersionIsReportedLatest() throws Exception {
        VersionInfo seen = new VersionInfo();
        seen.setVersionID(2);
        Preference.getPreference().setmVersionInfo(seen); // the screen opens with the dot
        HomeActivity a = check(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.already_latest), ShadowToast.getTextOfLatestToast());
        assertFalse(dotShown(a));
    }

    private View start() {
        Robolectric.buildService(UpdateAppService.class,
                new Intent().putExtra("apk_url", server.url("/d/new.apk").toString())).create().startCommand(0, 1);
        return note();
    }

    private View note() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /** The notification's button: its label, or "gone". */
    private String button(View v) {
        return v.findViewById(R.id.bt_retry).getVisibility() == View.VISIBLE ? text(v, R.id.bt_retry) : "gone";
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void assertInstalled(byte[] bytes) throws Exception {
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("com.dormelin.weeye.fileprovider", i.getData().getAuthority());
        assertArrayEquals(bytes, Files.readAllBytes(new File(Constant.DOCUMENT_ROOT_PATH, "new.apk").toPath()));
    }

    @Test
    public void downloadSucceedsAndInstalls() throws Exception {
        byte[] bytes = new byte[3000];
        bytes[7] = 5;
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(bytes)));
        View v = start();
        assertEquals("new.apk", text(v, R.id.tv_name));
        assertEquals(app.getString(R.string.pause), button(v));
        assertInstalled(bytes);
        v = note();
        assertEquals("100%", text(v, R.id.tv_progress));
        assertEquals("2k/2k", text(v, R.id.tv_size));
        assertEquals(app.getString(R.string.done), text(v, R.id.tv_message));
        assertEquals(app.getString(R.string.done), button(v));
        app.sendBroadcast(new Intent("servicetask"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void startWithoutUrlStops() {
        assertTrue(shadowOf(Robolectric.buildService(UpdateAppService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
    }

    @Test
    public void pauseCancelsTheDownloadAndResumeStartsAgain() throws Exception {
        server.enqueue(new MockResponse().setBody("x".repeat(3000)).throttleBody(100, 1, SECONDS));
        start();
        app.sendBroadcast(new Intent("servicetask"));
        Await.until(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        byte[] bytes = {4};
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(bytes)));
        app.sendBroadcast(new Intent("servicetask"));
        assertInstalled(bytes);
    }

    @Test
    public void failedDownloadShowsRetryWhichDownloadsAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        start();
        Await.until(() -> button(note()).equals(app.getString(R.string.retry)));
        assertEquals(app.getString(R.string.download_failed), text(note(), R.id.tv_message));
        assertNull(shadowOf(app).getNextStartedActivity());
        byte[] bytes = {1, 2, 3};
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(bytes)));
        app.sendBroadcast(new Intent("servicetask"));
        assertInstalled(bytes);
    }
}
