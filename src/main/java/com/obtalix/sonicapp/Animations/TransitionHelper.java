package com.obtalix.sonicapp.Animations;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionHelper {

    /**
     * Build a Pair object for any non-null view given to this function, and if parameter indeedUseStatusBar is
     * true - then this function will find the status bar view and add it to the result array too.
     * The navigation bar view is always added when present.<br/>
     * Callee have to reference result as:
     * <pre><code>
     *      TransitionHelper.createSafeTransitionParticipants(this, indeed, new Pair<>(view, name), ...)
     * </code>
     * </pre>
     */
    public static Pair<View, String>[] createSafeTransitionParticipants(@NonNull Activity source, boolean indedUseStatusBar, @Nullable Pair...otherParticipants) {
        // Status and navigation bar backgrounds are looked up in the decor view. Either may be
        // absent, and is then skipped.
        final View decor = source.getWindow().getDecorView();

        // preserve the status bar from going away..

        final View statusBar = indedUseStatusBar
                ? decor.findViewById(android.R.id.statusBarBackground) : null;
        final View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Capacity 3 fits both bars plus one caller pair. Any more pairs simply grow the list.
        List<Pair> pairs = new ArrayList<>(3);

        //noinspection unchecked
        addNonNullViewToTransitionParticipants(statusBar, pairs);
        addNonNullViewToTransitionParticipants(navigationBar, pairs);
        // add the rest participants from user
        if (otherParticipants != null && (otherParticipants.length != 1 || otherParticipants[0] != null)) {
            pairs.addAll(Arrays.asList(otherParticipants));
        }

        //noinspection unchecked
        return pairs.toArray(new Pair[pairs.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> pairs) {
        if (view == null) {
            return;
        }
        // The pair's name is the view's transition name, which is null if none was set.
        pairs.add(new Pair<>(view, view.getTransitionName()));
    }
}
