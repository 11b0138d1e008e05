/*
 * Robolectric tests of the nickname editor against a local MockWebServer. Each test stores "Old"
 * as the current nickname, points the base URL at the server and opens the screen. send types a
 * name, queues an optional reply and clicks save. reply checks the posted form, waits for the
 * progress dialog to close and returns the toast shown.
 */
package com.dormelin.weeye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dormelin.weeye.common.Preference;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {
    @Rule public MockWebServer server = new MockWebServer();
    EditNicknameActivity a;
    EditText field;

    @Before
    public void start() {
        // Set before the activity is built, so its requests go to this test's server.
        Preference.BASE_URL_DEFAULT = "http://127.0.0.1:" + server.getPort();
        RuntimeEnvironment.getApplication().getSharedPreferences("auto_login", 0).edit()
                .putString("nickName", "Old").commit();
        a = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        field = a.findViewById(R.id.nickname_text);
    }

    @After // ButterKnife's click debounce is static, re-enabled by a post: run it.
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    String send(String name, int code, String body) throws Exception {
        // Without a body no reply is queued. Otherwise the body is appended after the code, so
        // code 1003 with an errorMessage field of Busy becomes one JSON object holding both.
        if (body != null) server.enqueue(new MockResponse().setBody("{\"resultCode\":" + code + body + "}"));
        field.setText(name);
        a.findViewById(R.id.btn_save_nickname).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    void refused(String name, int msg) throws Exception {
        assertEquals(a.getString(msg), send(name, 0, null));
        // A refused name puts an animation on the field and sends no request.
        assertNotNull(field.getAnimation());
        assertEquals(0, server.getRequestCount());
    }

    String reply() throws Exception {
        // Blocks for up to five seconds for the request that the click sent from a background
        // thread.
        RecordedRequest r = server.takeRequest(5, SECONDS);
        assertEquals("/ppstrongs/updateNickName.action", r.getPath());
        assertEquals("nickName=New", r.getBody().readUtf8());
        // The reply is handled on the main looper, which Await keeps running until the progress
        // dialog closes.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveStoresTheTrimmedNameAndFinishesOk() throws Exception {
        // Leading and trailing spaces are trimmed before the name is sent and stored.
        send("  New ", 1001, "");
        assertEquals(a.getString(R.string.edit_success), reply());
        assertEquals("New", a.getSharedPreferences("auto_login", 0).getString("nickName", null));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void enterPostsAnd1006ShowsTheFormatError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1006,\"errorMessage\":\"x\"}"));
        field.setText("New");
        // Pressing Enter in the field saves just as the button does.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(a.getString(R.string.name_format_error), reply());
        assertFalse(a.isFinishing());
        // A refused reply leaves the stored nickname unchanged.
        assertEquals("Old", a.getSharedPreferences("auto_login", 0).getString("nickName", null));
    }

    @Test
    public void anotherErrorShowsTheServersMessage() throws Exception {
        send("New", 1003, ",\"errorMessage\":\"Busy\"");
        assertEquals("Busy", reply());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyIsRefused() throws Exception {
        refused("   ", R.string.nicknameIsNull);
    }

    @Test
    public void unchangedIsRefused() throws Exception {
        // " Old " trims to the stored name, so it counts as unchanged.
        refused(" Old ", R.string.niname_unchanged);
    }

    @Test
    public void failedConnectionEndsTheProgressDialog() throws Exception {
        // With the server down the request fails: the dialog shows at first and closes after the
        // failure, leaving a server-unavailable toast.
        server.shutdown();
        send("New", 0, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.network_servet_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
