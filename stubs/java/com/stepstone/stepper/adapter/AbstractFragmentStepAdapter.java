// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): the pager adapter whose pages are Step fragments.
package com.stepstone.stepper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter {

    protected final Context context;

    // The step fragment shown at each position, new or restored by the FragmentManager.
    private final SparseArray<Step> mSteps = new SparseArray<>();

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public abstract Step createStep(int position);

    @NonNull
    public abstract StepViewModel getViewModel(int position);

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object step = super.instantiateItem(container, position);
        mSteps.put(position, (Step) step);
        return step;
    }

    public Step findStep(int position) {
        return mSteps.get(position);
    }
}
