/*
 * Opens the About screen with the shared plain layout, which holds only the title bar, and sets
 * its title.
 */
package com.dormelin.weeye;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain: the title bar only.
        setContentView(R.layout.activity_plain);
        mCenter.setText(R.string.about);
    }
}
