// Stand-in for the loading-button-android library (br.com.simplepass, not served by Maven Central): a Button that, while
// in progress, hides its text and draws a spinning arc. States: idle -> progress (start) -> stopped (stop) -> idle (revert).
package br.com.simplepass.loading_button_lib.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

public class CircularProgressButton extends Button {

    private enum State { IDLE, PROGRESS, STOPPED }

    private State mState = State.IDLE;
    private CharSequence mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /** Hides the text, disables the button and spins until stopAnimation or revertAnimation. */
    public void startAnimation() {
        if (mState != State.IDLE)
            return;
        mState = State.PROGRESS;
        mText = getText();
        setText("");
        setEnabled(false);
        mAnimator.start();
    }

    /** Stops the spinning; the button stays in its progress look until revertAnimation. */
    public void stopAnimation() {
        if (mState != State.PROGRESS)
            return;
        mState = State.STOPPED;
        mAnimator.cancel();
    }

    /** Back to the text and enabled state that the button had before startAnimation. */
    public void revertAnimation() {
        if (mState == State.IDLE)
            return;
        mAnimator.cancel();
        mState = State.IDLE;
        setText(mText);
        setEnabled(true);
    }

    /** Ends the animation for good; the button must not be animated afterwards. */
    public void dispose() {
        mAnimator.cancel();
        mAnimator.removeAllUpdateListeners();
        mAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == State.IDLE)
            return;
        float radius = getHeight() / 4f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setColor(getCurrentTextColor());
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, mAngle, 270f, false, mPaint);
    }
}
