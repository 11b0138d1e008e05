/*
 * Robolectric tests of the account entry screen used for registration (activityType 0) and
 * password recovery (activityType 1). open sets the default locale and builds the screen with its
 * extras. The region, code and hint labels follow the region, taken from the regionInfo extra, the
 * locale or the region picker. next types an account and clicks Next. The started intent is
 * checked for target, request code, trimmed account and country, and results are sent back to see
 * which finish the screen.
 */
package com.dormelin.weeye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.app.Activity.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.dormelin.weeye.objects.RegionInfo;
import com.dormelin.weeye.utils.BaseJSONArray;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputAccountActivityTest {
    /**
     * The default locale is process-wide, so it is restored after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    private static InputAccountActivity open(Locale l, int type, RegionInfo r, String account) {
        Locale.setDefault(l);
        Intent i = new Intent().putExtra("activityType", type).putExtra("regionInfo", r)
                .putExtra("userAccount", account);
        return Robolectric.buildActivity(InputAccountActivity.class, i).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static IntentForResult next(InputAccountActivity a, String account) {
        a.account_edit.setText(account);
        click(a.btn_next);
        // Null when the click started nothing, as for a refused account or an email still awaiting
        // confirmation.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void labels(InputAccountActivity a, String name, String code, int hint) {
        assertEquals(name, a.region_tv.getText().toString());
        assertEquals(code, a.region_code_tv.getText().toString());
        assertEquals(a.getString(hint), a.account_edit.getHint().toString());
    }

    private static void opened(IntentForResult r, Class<?> c, int code, String account, String country) {
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        assertEquals(account, r.intent.getStringExtra("userAccount"));
        assertEquals(country, ((RegionInfo) r.intent.getSerializableExtra("regionInfo")).getCountryCode());
    }

    private static void back(InputAccountActivity a, IntentForResult r, int code, Intent data, boolean done) {
        shadowOf(a).receiveResult(r.intent, code, data);
        assertEquals(done, a.isFinishing());
    }

    private static void refused(InputAccountActivity a, String account) {
        // Clears earlier toasts so the check sees the toast from this attempt.
        ShadowToast.reset();
        assertNull(next(a, account));
        assertEquals(a.getString(R.string.account_format_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerInChinaTakesAMobileNumber() {
        var a = open(Locale.CHINA, 0, null, null);
        // For China the hint asks for a phone number or an email.
        labels(a, "中国", "+86", R.string.phone_email);
        // A number starting with 128 is refused. The trimmed 13812345678 opens RegisterActivity
        // without a confirm dialog.
        refused(a, "12812345678");
        var r = next(a, " 13812345678 ");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        opened(r, RegisterActivity.class, 0, "13812345678", "CN");
        // A result with type 1 finishes the screen with RESULT_OK.
        back(a, r, RESULT_OK, new Intent().putExtra("type", 1), true);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    private static AlertDialog confirm() {
        var d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains("b@m.cn"));
        return d;
    }

    @Test
    public void registerOutsideChinaConfirmsTheEmail() {
        RegionInfo us = new RegionInfo();
        us.setCountryCode("US");
        us.setPhoneCode("1");
        us.setRegionName("USA");
        var a = open(Locale.CHINA, 0, us, null);
        // Outside China only an email is accepted: a phone number and an address without a dotted
        // domain are both refused.
        labels(a, "USA", "+1", R.string.email);
        refused(a, "13812345678");
        refused(a, "b@m");
        // A valid email first shows a confirm dialog quoting it. Cancel starts nothing, and OK
        // starts the registration.
        assertNull(next(a, " b@m.cn "));
        click(confirm().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(next(a, "b@m.cn"));
        click(confirm().getButton(AlertDialog.BUTTON_POSITIVE));
        var r = shadowOf(a).getNextStartedActivityForResult();
        opened(r, RegisterActivity.class, 0, "b@m.cn", "US");
        // A cancelled result keeps the screen open. An OK result without a type extra finishes it
        // with RESULT_CANCELED.
        back(a, r, RESULT_CANCELED, null, false);
        back(a, r, RESULT_OK, new Intent(), true);
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void recoveryOpensForgotPassword() {
        // Recovery takes the trimmed account from the userAccount extra and opens
        // ForgotPasswordActivity under request code 11.
        var a = open(Locale.US, 1, null, " a@b.com");
        labels(a, "United States", "+1", R.string.email);
        click(a.btn_next);
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        opened(r, ForgotPasswordActivity.class, 11, "a@b.com", "US");
        back(a, r, RESULT_CANCELED, null, false);
        back(a, r, RESULT_OK, null, true);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void unknownCountryFallsBackToChina() {
        // A locale whose country has no region entry falls back to China.
        var a = open(new Locale("en", "AQ"), 1, null, null);
        labels(a, "China", "+86", R.string.phone_email);
        opened(next(a, "13812345678"), ForgotPasswordActivity.class, 11, "13812345678", "CN");
    }

    @Test
    public void missingOrWrongElementsReadAsNothing() throws Exception {
        // Index 2 lies past the end and index 1 holds text: get returns null there, and the number
        // getters return 0.
        BaseJSONArray a = new BaseJSONArray("[0,\"x\"]");
        assertNull(a.get(2));
        assertEquals(0, a.getInt(1));
        assertEquals(0, a.getLong(2));
        assertEquals(0, a.getDouble(3), 0);
    }

    /**
     * Opens the region picker under request code 52 and clicks the row whose item text equals
     * entry, such as "China +86". It then hands the picker's result back to the account screen.
     */
    private static void pick(InputAccountActivity a, String entry) {
        click(a.findViewById(R.id.region_rl));
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(52, r.requestCode);
        var p = Robolectric.buildActivity(RegionActivity.class, r.intent).setup().get();
        ListView lv = p.findViewById(R.id.lv_region);
        int row = 0;
        while (!lv.getItemAtPosition(row).equals(entry)) row++;
        shadowOf(lv).performItemClick(row);
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(r.intent, RESULT_OK, shadowOf(p).getResultIntent());
    }

    @Test
    public void regionPickerChangesTheRegion() {
        var a = open(Locale.US, 0, null, null);
        pick(a, "China +86");
        labels(a, "China", "+86", R.string.phone_email);
        opened(next(a, "13812345678"), RegisterActivity.class, 0, "13812345678", "CN");
        pick(a, "Germany +49");
        // Germany, like the US, asks for an email.
        labels(a, "Germany", "+49", R.string.email);
    }

    /**
     * The policy page is chosen by locale. The web progress bar is visible at 50 and gone at 100.
     */
    private static void policy(String page) {
        var a = open(Locale.getDefault(), 0, null, null);
        click(a.tv_user_policy);
        var u = Robolectric.buildActivity(UserPolicyActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        WebView w = u.mWebView;
        assertEquals("file:///android_asset/policy/" + page, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 50);
        assertEquals(View.VISIBLE, u.pb_web_view.getVisibility());
        assertEquals(50, u.pb_web_view.getProgress());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, u.pb_web_view.getVisibility());
    }

    @Test
    public void policyInEnglish() {
        policy("policy_en.html");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void policyInChinese() {
        // zh-rCN resources select the Chinese policy page.
        policy("policy_zh.html");
    }
}
