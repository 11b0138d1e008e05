/*
 * Hosts a WlanFragment under a titled screen that shows the back button and hides the back text.
 * onCreate sets the layout, sets up the title bar, then places the fragment into
 * pps_fragment_layout.
 */
package com.dormelin.weeye;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dormelin.weeye.fragment.WlanFragment;

public class WlanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan);
        initView();
        showWlanFragment();
    }
    private void initView() {
        getTopTitleView();
        mCenter.setText(getString(R.string.device_wlan));
        mBackBtn.setVisibility(View.VISIBLE);
        mBackText.setVisibility(View.GONE);
    }
    public void showWlanFragment() {
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // replace removes whatever fragment already sits in the container, and with no back stack
        // entry, pressing back does not restore it.
        ft.replace(R.id.pps_fragment_layout, WlanFragment.newInstance());
        ft.commit();
    }

}
