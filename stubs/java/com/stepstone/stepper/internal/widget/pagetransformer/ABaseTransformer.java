// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): base of its page transformers such as AccordionTransformer.
package com.stepstone.stepper.internal.widget.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /** position: 0 for the page in view, -1 one page to the left, 1 one page to the right. */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
