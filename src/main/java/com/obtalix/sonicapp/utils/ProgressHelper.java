package com.obtalix.sonicapp.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import com.obtalix.sonicapp.R;

/**
 * Turns the given bar into the app's busy indicator: an endless spinner in the app's purple,
 * shown at once.
 */
public class ProgressHelper {

    public ProgressHelper(ProgressBar progressBar, Context context) {
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.purple), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
    }
}
