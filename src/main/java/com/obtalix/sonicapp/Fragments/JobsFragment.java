/*
 * A stepper page where the user picks a job from a grid. The grid's adapter receives this
 * fragment, and the choice is read back through StepsManager's chosen occupation. verifyStep
 * passes only when that occupation exists and its main value is not the empty string. In either
 * case it reports the outcome to the hosting StepsActivity through stepUpdateUI before returning.
 */
package com.obtalix.sonicapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.Adapters.AdapterGridViewJobs;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class JobsFragment extends Fragment implements Step {

    private static final String TAG = "JobsFragment";
    AdapterGridViewJobs adapterGridViewJobs;
    GridView gridViewJobs;

    public JobsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jobs, container, false);


        gridViewJobs = view.findViewById(R.id.gridView);
        // The adapter is created once per fragment instance, so a view rebuilt later reuses the
        // same adapter and its state.
        if (adapterGridViewJobs == null) {
            adapterGridViewJobs = new AdapterGridViewJobs(getActivity(), this);
            // Logs only the count of occupations held for editing; the adapter is built
            // independently of this value.
            Log.d(TAG, "onCreateView: " + StepsManager.getInstance().getOccupationsModelListForEdit().size());

        }
        gridViewJobs.setAdapter(adapterGridViewJobs);

        return view;
    }


    @Override
    public void onSelected() {

    }

    @Override
    public VerificationError verifyStep() {

            try {
                // An empty main value fails just like a missing occupation.
                if (StepsManager.getInstance().getChosenOccupationsModel() !=null &&
                        !StepsManager.getInstance().getChosenOccupationsModel().getMain().equals("")){
                    ((StepsActivity) getActivity()).stepUpdateUI(null);
                    return null;
                }
                else {
                    ((StepsActivity) getActivity()).stepUpdateUI(new VerificationError("choose job"));
                    return new VerificationError("choose job");
                }

            } catch (Exception e) {
                // Any exception fails the step without updating the UI. This covers a host that is
                // not a StepsActivity, no activity at all, or a null main value, since equals is
                // called on it.
                return new VerificationError("choose job");
            }

    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }

}
