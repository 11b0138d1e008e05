/*
 * Draws a ring gauge: a light grey full circle, an orange arc whose sweep grows with the progress,
 * and the progress as a percentage in the middle. setProgress clamps its argument and asks for a
 * redraw from any thread. onDraw reads the value back through the synchronized getter, so both
 * sides share mProgress under the view's lock.
 */
package com.dormelin.weeye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress of 0..100 with the percentage in its centre.
 */
public class RoundProgressBar extends View {
    /**
     * Upper bound for mProgress. setProgress clamps to 0..MAX, and onDraw turns progress into a
     * sweep of 360 * progress / MAX degrees, so 25 gives 90.
     */
    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 6 * density;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // The stroke is centred on the circle, so half the ring width comes off to keep its outer
        // edge inside the view. At 100x80 px and density 2 this gives centre (50, 40) and radius
        // 40 - 6 = 34.
        float radius = Math.min(centreX, centreY) - ringWidth / 2;
        // A view too small to hold the ring draws nothing at all.
        if (radius <= 0) {
            return;
        }

        // Grey background ring.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(centreX, centreY, radius, mPaint);

        // Coloured arc from the top, clockwise.
        int progress = getProgress();
        mPaint.setColor(Color.rgb(0xFF, 0x64, 0x2B));
        mOval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // An angle of -90 degrees is the top of the circle, and positive sweeps run clockwise.
        canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mPaint);

        // Percentage text, centred.
        mPaint.setStyle(Paint.Style.FILL);
        // One paint serves all three steps, so the stroke settings are reset before the text is
        // drawn.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean puts the middle of
        // the glyph box on centreY.
        float baseline = centreY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(progress + "%", centreX, baseline, mPaint);
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        mProgress = progress;
        // May be called off the main thread.
        postInvalidate();
    }
}
