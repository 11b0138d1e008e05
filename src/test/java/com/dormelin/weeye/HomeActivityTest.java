package com.dormelin.weeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void launcherShowsTheMoreScreenWithTheVersion() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.more), activity.mCenter.getText().toString());
        TextView version = activity.findViewById(R.id.version_text);
        assertTrue(version.isShown());
        assertEquals("1.0", version.getText().toString());
    }
}
