// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): what the tabs row shows for a step.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    private final CharSequence mTitle;

    private StepViewModel(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public static class Builder {

        private CharSequence mTitle;

        public Builder(Context context) {
            // Titles are given as text, so nothing is read from the context.
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(mTitle);
        }
    }
}
