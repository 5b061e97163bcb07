/*
 * Defines a custom animation for the animations library: the view fades out by the midpoint while
 * stretching six times wide and twice tall, then shrinks to nothing.
 */
package com.obtalix.sonicapp.Animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ScaleUpWithFadeAnimator extends BaseViewAnimator {


    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 6, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 2, 0)
        );
    }
}
