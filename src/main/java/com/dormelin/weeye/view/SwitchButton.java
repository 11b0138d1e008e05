/*
 * Adds nothing to the platform Switch: both constructors only pass their arguments on, so it
 * behaves like a plain Switch.
 */
package com.dormelin.weeye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Checkable on/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
