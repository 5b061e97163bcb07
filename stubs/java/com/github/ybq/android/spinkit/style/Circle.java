// Stand-in for the Android-SpinKit library (com.github.ybq.android.spinkit, not served by Maven Central): the "Circle"
// spinner, twelve dots round a ring that grow and shrink in turn; a ProgressBar starts it as its indeterminate drawable.
package com.github.ybq.android.spinkit.style;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws twelve dots round a ring, each scaled by how far it trails a point that goes once round
 * every 1200 ms. start calls run, which invalidates and, while running, reschedules itself 100 ms
 * later; stop clears the flag and unschedules it.
 */
public class Circle extends Drawable implements Animatable, Runnable {

    private static final int DOTS = 12;
    private static final long TURN_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;
    private boolean mRunning;

    public Circle() {
        mPaint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float dot = radius / 6f;
        // The dot whose turn it is has full size; the ones behind it are smaller.
        float turn = (SystemClock.uptimeMillis() % TURN_MS) / (float) TURN_MS;
        int color = mPaint.getColor();
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            float scale = 1f - ((turn * DOTS - i + DOTS) % DOTS) / DOTS;
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(angle) * (radius - dot),
                    b.exactCenterY() - (float) Math.cos(angle) * (radius - dot), dot * scale, mPaint);
        }
        mPaint.setColor(color);
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            run();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Next frame. */
    @Override
    public void run() {
        invalidateSelf();
        if (mRunning)
            scheduleSelf(this, SystemClock.uptimeMillis() + TURN_MS / DOTS);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) {
            mPaint.setColor(tint.getDefaultColor());
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
