/*
 * Robolectric tests of the "more" settings page shown in HomeActivity, talking to a MockWebServer.
 * start stores a nickname, a soundFlag and a silence end hour of 7, then opens HomeActivity.
 * answer queues a resultCode 1001 reply, runs posted clicks, checks the request path and waits for
 * the progress dialog to close. The tests cover the sound switch and the silence window it sets,
 * logout, and the entries that open other screens or the FAQ page.
 */
package com.dormelin.weeye;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.widget.Switch;
import android.widget.TextView;

import com.dormelin.weeye.common.Preference;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MoreSquareFragmentTest {
    @Rule public MockWebServer server = new MockWebServer();
    HomeActivity a;

    SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    HomeActivity start(String soundFlag) {
        Preference.BASE_URL_DEFAULT = "http://127.0.0.1:" + server.getPort();
        // A silence end hour of 7 makes any rewrite by the sound switch visible.
        prefs("auto_login").edit().putString("nickName", "N").putString("soundFlag", soundFlag).commit();
        prefs("jpush").edit().putInt("silence_end_hour", 7).commit();
        return a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Extra JSON fields follow the result code, such as a soundFlag field for the sound switch.
     */
    RecordedRequest answer(String path, String json) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1001" + json + "}"));
        ShadowLooper.idleMainLooper(); // runs a dialog button's posted click
        RecordedRequest r = server.takeRequest(5, SECONDS);
        assertEquals(path, r.getPath());
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return r;
    }

    void sound(String saved, String sent, String answered, int endHour) throws Exception {
        Switch s = start(saved).findViewById(R.id.jpush_switchchk);
        // The switch is checked when the saved flag is "0", and a click sends the opposite flag.
        assertEquals(saved.equals("0"), s.isChecked());
        s.performClick();
        RecordedRequest r = answer("/ppstrongs/updateSoundFlag.action", ",\"soundFlag\":\"" + answered + "\"");
        assertEquals("soundFlag=" + sent, r.getBody().readUtf8());
        // The stored flag is the one from the reply, not the one sent. Flag 1 sets the silence end
        // to 23:59, and flag 0 sets it to 0:00.
        assertEquals(answered, prefs("auto_login").getString("soundFlag", null));
        assertEquals(endHour, prefs("jpush").getInt("silence_end_hour", -1));
        assertEquals(endHour == 23 ? 59 : 0, prefs("jpush").getInt("silence_end_minute", -1));
    }

    @Test
    public void soundOffSilencesTheWholeDay() throws Exception {
        sound("0", "1", "1", 23);
    }

    @Test
    public void soundOnSilencesNothing() throws Exception {
        sound("1", "0", "0", 0);
    }

    @Test
    public void theServersFlagIsTheOneApplied() throws Exception {
        // The server answers 1 to a request for 0, and the reply wins.
        sound("1", "0", "1", 23);
    }

    @Test
    public void withoutNetworkOnlyAToast() {
        start("0");
        // With no active network the click only shows a toast, leaving the server and both
        // preferences untouched.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.jpush_switchchk).performClick();
        assertEquals(a.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertEquals("0", prefs("auto_login").getString("soundFlag", null));
        assertEquals(7, prefs("jpush").getInt("silence_end_hour", -1));
    }

    AlertDialog logoutDialog() {
        a.findViewById(R.id.logout_text).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.logout_confirm), shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void logoutCancelStaysAndOkLogsOut() throws Exception {
        start("0");
        AlertDialog d = logoutDialog();
        // Cancel closes the dialog without any request; OK then posts logOut.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        assertEquals(0, server.getRequestCount());
        logoutDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer("/ppstrongs/logOut.action", "");
        // After logout every auto_login preference is removed. LoginActivity opens with token
        // false and loginType 1, and this screen finishes.
        assertTrue(prefs("auto_login").getAll().isEmpty());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(i.getBooleanExtra("token", true));
        assertEquals(1, i.getIntExtra("loginType", 0));
        assertTrue(a.isFinishing());
    }

    Intent open(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    void opens(int id, Class<?> screen) {
        assertEquals(screen.getName(), open(id).getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheEntriesWithTheVersion() {
        start("0");
        assertEquals(a.getString(R.string.more), a.mCenter.getText().toString());
        // The version label shows 1.0.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.version_text)).getText().toString());
        opens(R.id.about_text, AboutActivity.class);
        opens(R.id.video_pic_btn, BrowseActivity.class);
        opens(R.id.feed_back_text, FeedbackActivity.class);
        // FAQ opens a VIEW intent for the English support page.
        Intent faq = open(R.id.faq);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://www.vendor-support.example/en/faq/default.html", faq.getDataString());
    }

    @Test
    @Config(qualifiers = "zh")
    public void faqInChinese() {
        start("0");
        // Under zh resources the FAQ address drops the /en segment.
        assertEquals("https://www.vendor-support.example/faq/default.html", open(R.id.faq).getDataString());
    }
}
