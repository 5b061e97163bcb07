// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): one page of a StepperLayout.
package com.stepstone.stepper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Step {

    /** Null when the step may be left forwards, else the reason it may not. */
    @Nullable
    VerificationError verifyStep();

    /** The step has become the current one. */
    void onSelected();

    /** Next or Complete was pressed while verifyStep gave this error. */
    void onError(@NonNull VerificationError error);
}
