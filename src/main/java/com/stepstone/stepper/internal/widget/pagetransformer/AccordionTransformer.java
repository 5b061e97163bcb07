package com.stepstone.stepper.internal.widget.pagetransformer;

import android.view.View;

/**
 * A {@link android.support.v4.view.ViewPager.PageTransformer} implementation that creates the 'accordion' animation between pages.
 */
public class AccordionTransformer extends ABaseTransformer {

    /**
     * Pages left of center pivot on their left edge and the others on their right. At position
     * -0.25, scaleX is 0.75.
     */
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
