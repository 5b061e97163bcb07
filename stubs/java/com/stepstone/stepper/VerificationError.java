// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): why a step cannot be left.
package com.stepstone.stepper;

public class VerificationError {

    private final String mErrorMessage;

    public VerificationError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
