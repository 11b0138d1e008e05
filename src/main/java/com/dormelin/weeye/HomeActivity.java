/*
 * Shows the More screen: the title bar plus a MoreSquareFragment in home_container, added only on
 * a fresh start. As the HomeCallback, it passes the update check's answer to whatever fragment
 * sits in that container.
 */
package com.dormelin.weeye;

import android.os.Bundle;

import com.dormelin.weeye.common.HomeCallback;
import com.dormelin.weeye.fragment.MoreSquareFragment;

/**
 * Launcher: hosts MoreSquareFragment under the title bar.
 */
public class HomeActivity extends BaseActivity implements HomeCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mCenter.setText(R.string.more);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, MoreSquareFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Relies on home_container holding the MoreSquareFragment that onCreate added or that was
     * restored after recreation.
     */
    @Override
    public void updateCallback(boolean newVersion) {
        ((MoreSquareFragment) getSupportFragmentManager().findFragmentById(R.id.home_container)).updateCallback(newVersion);
    }
}
