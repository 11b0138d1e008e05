/*
 * An EditText with one extra method that plays a horizontal shake; the three constructors pass
 * straight through to EditText, so the view can be made in code or from a layout.
 */
package com.dormelin.weeye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText that can shake to point at a wrong input.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShakeAnimation() {
        // Five back-and-forth moves of 10 px within one second.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) follows five sine periods, so the view swings between +10 and -10
        // px about its place and ends back at 0.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        // Starting a new animation replaces one that is running, so a second call restarts the
        // shake.
        startAnimation(shake);
    }
}
