/*
 * A stepper page listing the specialities of the occupation chosen in StepsManager.
 * specialityRecDef shows either an empty-list note or the list, then attaches the adapter with its
 * last index and counter reset to -1. verifyStep passes when the adapter's counter is exactly 1,
 * or when the empty note is showing so there is nothing to pick. Unlike JobsFragment, it does not
 * catch exceptions, so a host that is not a StepsActivity throws from the cast.
 */
package com.obtalix.sonicapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.Adapters.AdapterSpeciality;
import com.obtalix.sonicapp.Models.SpecialityModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

import java.util.ArrayList;
import java.util.List;

public class SpecialityFragment extends Fragment implements Step {
    private RecyclerView RecyclerViewSpeciality;
    private List<SpecialityModel> SpecialityLsist = new ArrayList<>();
    private TextView noteIFEmptyTxt;
    private AdapterSpeciality adapterSpeciality;
    


    public SpecialityFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speciality, container, false);
        //find views
        RecyclerViewSpeciality = view.findViewById(R.id.RecyclerView_speciality);
        noteIFEmptyTxt = view.findViewById(R.id.noteIFEmptyTxt);


            // Runs on every view creation, so each new view starts from the reset adapter state.
            specialityRecDef();

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void specialityRecDef() {
        // With no chosen occupation, no adapter is attached to this view, and verifyStep then
        // depends on the layout's default visibility of the note and on any adapter kept from an
        // earlier view.
        if(StepsManager.getInstance().getChosenOccupationsModel()==null){
            return;
        }
        // A null list and an empty list are both treated as nothing to choose and show the note.
        if(StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels()==null ||
                StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels().size()==0) {
            noteIFEmptyTxt.setVisibility(View.VISIBLE);
            RecyclerViewSpeciality.setVisibility(View.GONE);
        }else {
            try{
                noteIFEmptyTxt.setVisibility(View.GONE);
                RecyclerViewSpeciality.setVisibility(View.VISIBLE);
        }catch(Exception e){}
        }

        // Kept across view recreations, like the adapter in JobsFragment.
        if(adapterSpeciality == null) {
            adapterSpeciality = new AdapterSpeciality(getContext() , this);
        }
        // Resetting the counter to -1 means verifyStep fails on a non-empty list until the adapter
        // sets the counter to 1 again.
        adapterSpeciality.setLastIndex(-1);
        adapterSpeciality.setCounter(-1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RecyclerViewSpeciality.setLayoutManager(linearLayoutManager);
        RecyclerViewSpeciality.setAdapter(adapterSpeciality);
    }

    @Override
    public VerificationError verifyStep() {

            // For example, with zero specialities the note is visible and the step passes whatever
            // the counter is. With three specialities, it passes only once the counter equals 1.
            if((adapterSpeciality !=null && adapterSpeciality.getCounter()==1)
                    || noteIFEmptyTxt.getVisibility() == View.VISIBLE){
                ((StepsActivity) getActivity()).stepUpdateUI(null);
                return null;
            }else {
                ((StepsActivity) getActivity()).stepUpdateUI(new VerificationError("choose Speciality"));
                return new VerificationError("choose Speciality");
            }

    }

    @Override
    public void onError(@NonNull VerificationError error) {
    }

    @Override
    public void onSelected() {

    }

}
