/*
 * Shows a second set of profile questions, taken from StepsManager's full detail list and chosen
 * by its extra question ids, in the same ratio-based grid as UserDetailsFragment. The list is
 * built and the adapter attached in onCreateView, and the filtered details replace StepsManager's
 * list to send. Field edits trigger no checks here.
 */
package com.obtalix.sonicapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtalix.sonicapp.Adapters.AdapterUserDetails;
import com.obtalix.sonicapp.Interfaces.OnChangeFieldListner;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

import java.util.ArrayList;
import java.util.List;

public class ValidationFragment extends Fragment implements OnChangeFieldListner {
    ArrayList<ProfileLayoutDetails> profileLayoutDetails;
    private RecyclerView recyclerViewDetails;
    private AdapterUserDetails adapterUserDetails;
    /**
     * Ids of the questions to show. It starts empty, so without an occupation there is nothing to
     * match.
     */
    private List<Integer> indexesInProfileLayoutDetailList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_validation, container, false);
        recyclerViewDetails = view.findViewById(R.id.recyclerViewDetailsValidation);
        ArrayList<ProfileLayoutDetails> profileLayoutDetail_Full_List = StepsManager.getInstance().getProfileLayoutDetailList();
        Log.v("StepsManager", "profileLayoutDetail_Full_List ==>" + profileLayoutDetail_Full_List);
        Log.v("StepsManager", "getChosenOccupationsModel() ==>" + StepsManager.getInstance().getChosenOccupationsModel());
        profileLayoutDetails = new ArrayList<>();
        indexesInProfileLayoutDetailList = new ArrayList<>();
        // Replaces the shared send list, so after this view is created it holds these details and
        // no longer those added by UserDetailsFragment.
        StepsManager.getInstance().setProfileDetailsToSend(new ArrayList<>());
        if (StepsManager.getInstance().getChosenOccupationsModel() != null) {
            // Read only when an occupation is chosen. Without one the list stays empty and no
            // details are shown, because the fallback below applies only when the extra list is
            // null.
            indexesInProfileLayoutDetailList = StepsManager.getInstance().getExtraListQ();
        }
        // fall back to questions 3 and 4 when no extra questions are set
        if (indexesInProfileLayoutDetailList == null) {
            indexesInProfileLayoutDetailList = new ArrayList<>();
            indexesInProfileLayoutDetailList.add(3);
            indexesInProfileLayoutDetailList.add(4);
        }
        if (profileLayoutDetail_Full_List != null) {
            for (ProfileLayoutDetails layoutDetails : profileLayoutDetail_Full_List) {
                // The break takes each detail at most once, and the result keeps the order of the
                // full list.
                for (Integer index : indexesInProfileLayoutDetailList) {
                    if (index == layoutDetails.getQuestionId()) {
                        profileLayoutDetails.add(layoutDetails);
                        break;
                    }
                }
            }
        }
        StepsManager.getInstance().getProfileDetailsToSend().addAll(profileLayoutDetails);

        // Unlike UserDetailsFragment, the grid is attached as soon as the view exists.
        defRecView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ScrollTest", "onStart");

    }

    private void defRecView() {
        adapterUserDetails = new AdapterUserDetails(profileLayoutDetails, getActivity(), this, true);

        // 100 spans, each item takes a share according to its ratio
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 100);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The same ratio-to-span rule applies: a ratio of 1 fills all 100 spans, one item
                // per row.
                return (int) (100 * profileLayoutDetails.get(position).getRatio());
            }
        });
        recyclerViewDetails.setLayoutManager(layoutManager);
        recyclerViewDetails.setAdapter(adapterUserDetails);

    }

    @Override
    public void onChangeField() {

    }
}
