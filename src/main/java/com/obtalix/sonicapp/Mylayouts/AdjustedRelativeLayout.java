/*
 * A RelativeLayout that changes the system window insets before its children see them. From API 20
 * up it records the left, top and right insets, then passes on insets that hold only the bottom
 * value, so children pad for the bottom edge alone. On older versions the insets pass through
 * untouched.
 */
package com.obtalix.sonicapp.Mylayouts;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class AdjustedRelativeLayout extends RelativeLayout {

    /**
     * Indexes 0 to 2 hold left, top and right; index 3 is never written here.
     */
    private int[] mInsets = new int[4];

    public AdjustedRelativeLayout(Context context) {
        super(context);
    }

    public AdjustedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            // Keep only the bottom inset; left, top and right are consumed here.
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();

            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        } else
            return insets;
    }
}
