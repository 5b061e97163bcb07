/*
 * Supplies the three steps of a stepper from a list of fragments owned by the caller. Each step
 * gets a Bundle holding its index under CURRENT_STEP_POSITION_KEY and a title from the step_1 to
 * step_3 strings. The shared list can grow here, because step 2 inserts a UserDetailsFragment when
 * the list has only two entries or holds null there. getCount fixes the count at three, which
 * matches the three entries of titileTab.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;
import com.obtalix.sonicapp.Fragments.JobsFragment;
import com.obtalix.sonicapp.Fragments.UserDetailsFragment;
import com.obtalix.sonicapp.R;

import java.util.ArrayList;

public class MyStepperAdapter extends AbstractFragmentStepAdapter {
    private String[] titileTab;
    private ArrayList<Fragment> steps;

    public MyStepperAdapter(FragmentManager fm, Context context, ArrayList<Fragment> steps) {
        super(fm, context);
        this.steps = steps;
        titileTab = new String[]{context.getResources().getString(R.string.step_1), context.getResources().getString(R.string.step_2), context.getResources().getString(R.string.step_3)};
    }

    /**
     * Each returned fragment must implement Step; the cast throws ClassCastException otherwise.
     * Positions 0 and 1 need a fragment already in the list at that index.
     */
    @Override
    public Step createStep(int position) {

        switch (position) {
            case 0:
                Bundle b1 = new Bundle();
                b1.putInt("CURRENT_STEP_POSITION_KEY", position);
                steps.get(0).setArguments(b1);
                return (Step) steps.get(0);
            case 1:
                Bundle b2 = new Bundle();
                b2.putInt("CURRENT_STEP_POSITION_KEY", position);
                steps.get(1).setArguments(b2);
                return (Step) steps.get(1);
            case 2:
                // add(2, ...) inserts rather than replaces. With a null at index 2, the new
                // fragment takes index 2 and the null shifts to 3.
                if (steps.size() == 2 || steps.get(2) == null) {
                    steps.add(2, new UserDetailsFragment());

                }
                Bundle b3 = new Bundle();
                b3.putInt("CURRENT_STEP_POSITION_KEY", position);
                steps.get(2).setArguments(b3);
                return (Step) steps.get(2);

            // Handles any position other than 0 to 2 by falling back to step 0, inserting a
            // JobsFragment at index 0 if that entry is null.
            default:
                if (steps.get(0) == null) {
                    steps.add(0, new JobsFragment());
                }
                Bundle b4 = new Bundle();
                b4.putInt("CURRENT_STEP_POSITION_KEY", position);
                steps.get(0).setArguments(b4);
                return (Step) steps.get(0);

        }

    }




    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @NonNull
    @Override
    public StepViewModel getViewModel(@IntRange(from = 0) int position) {
        // Step title shown in the tabs
        return new StepViewModel.Builder(context)
                .setTitle(titileTab[position])
                .create();
    }
}
