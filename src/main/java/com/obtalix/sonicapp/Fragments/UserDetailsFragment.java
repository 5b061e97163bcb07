/*
 * Runs the user-details step of a stepper: it takes from the shared StepsManager the profile
 * questions that belong to the chosen occupation, shows them in a grid where each item's width
 * comes from its ratio, and checks them before the step may advance. onCreateView builds the
 * filtered list and puts it into StepsManager's list to send. onSelected then attaches the
 * adapter, and each field edit calls verifyStep, whose error position comes back through onError
 * to focus that item. A separate path lets the user pick or take a profile photo, uploads it, and
 * stores the returned original-size image URL in StepsManager.
 */
package com.obtalix.sonicapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.Adapters.AdapterUserDetails;
import com.obtalix.sonicapp.Interfaces.OnChangeFieldListner;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Website.DataBlockObjects.ImageStatus;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.DialogUtils;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;

public class UserDetailsFragment extends Fragment implements Step, OnChangeFieldListner {
    private CircleImageView profileImg;
    private TextView chooseImage;
    private RecyclerView recyclerViewDetails;
    private AdapterUserDetails adapterUserDetails;
    public static final int PICK_IMAGE = 100;
    Uri uri;
    private RelativeLayout detailsImageContainer;
    private int keyH;
    /**
     * Filtered details for this step. The same object references are added to StepsManager's list
     * to send, so a change made to one of these objects shows through either list.
     */
    ArrayList<ProfileLayoutDetails> profileLayoutDetails = new ArrayList<>();
    /**
     * Question ids of the chosen occupation; null until an occupation is chosen, and while it is
     * null nothing passes the filter.
     */
    private List<Integer> indexesInProfileLayoutDetailList;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Nammu is set up with the host activity here, before chooseImage can ask for permissions
        // or onRequestPermissionsResult can pass results to it.
        Nammu.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_details, container, false);

        Log.d("UserDetailsFragment", "onCreateView");

        chooseImage = view.findViewById(R.id.chooseImage);
        profileImg = view.findViewById(R.id.profileImg);
        recyclerViewDetails = view.findViewById(R.id.recyclerViewDetails);
        detailsImageContainer = view.findViewById(R.id.details_imageContainer);
        // The photo area is hidden when the app config's details_image value is 0. The null check
        // covers layouts that lack this container.
        if (detailsImageContainer != null && AppManager.getInstance().getAppConfig().getDetails_image()==0)
            detailsImageContainer.setVisibility(View.GONE);
        ArrayList<ProfileLayoutDetails> profileLayoutDetail_Full_List = StepsManager.getInstance().getProfileLayoutDetailList();
        Log.v("StepsManager", "profileLayoutDetail_Full_List ==>" + profileLayoutDetail_Full_List);
        Log.v("StepsManager", "getChosenOccupationsModel() ==>" + StepsManager.getInstance().getChosenOccupationsModel());
        profileLayoutDetails = new ArrayList<>();
        // Replaces the shared send list each time the view is created, so it holds only this
        // step's details. ValidationFragment does the same, so whichever view is created last
        // decides what the list contains.
        StepsManager.getInstance().setProfileDetailsToSend(new ArrayList<>());
        if (StepsManager.getInstance().getChosenOccupationsModel() != null) {
            indexesInProfileLayoutDetailList = StepsManager.getInstance().getChosenOccupationsModel().getQuestions();
        }
        if (profileLayoutDetail_Full_List != null && indexesInProfileLayoutDetailList != null) {
            // keep only the details whose question id belongs to the chosen occupation (none
            // while no occupation is chosen)
            for (ProfileLayoutDetails layoutDetails : profileLayoutDetail_Full_List) {
                // The break takes each detail at most once even if its id repeats, and the result
                // keeps the order of the full list, not of the id list.
                for (Integer index : indexesInProfileLayoutDetailList) {
                    if (index == layoutDetails.getQuestionId()) {
                        profileLayoutDetails.add(layoutDetails);
                        break;
                    }
                }
            }
        }
        StepsManager.getInstance().getProfileDetailsToSend().addAll(profileLayoutDetails);

        // The label and the image both open the same picker.
        chooseImage.setOnClickListener(v -> chooseImage());

        profileImg.setOnClickListener(v -> chooseImage());


        return view;
    }

    private void chooseImage() {
        // Storage and camera permissions must both be granted before the bottom-sheet picker
        // opens. The picker is given this fragment so its result comes back to onActivityResult.
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        UtilsFuncions.doOnPermissions(getActivity(),()->{
            DialogUtils.createBottomShowImagePickerProfile(this);
        },PERMISSIONS);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("UserDetailsFragment", "onStart");
    }

    private void defRecView() {
        // Runs from onSelected rather than onCreateView, so the adapter, and with it onError, only
        // exists once the step has been selected.
        adapterUserDetails = new AdapterUserDetails(profileLayoutDetails, getActivity(), this, false);

        // 100 spans, each item takes a share according to its ratio
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 100);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Width in spans comes from the item's ratio: 0.5 gives 50 of 100 spans, so two
                // such items share a row. The cast truncates, so 0.33 gives 33.
                return (int) (100 * profileLayoutDetails.get(position).getRatio());
            }
        });
            recyclerViewDetails.setLayoutManager(layoutManager);
            recyclerViewDetails.setAdapter(adapterUserDetails);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22: image picked from the gallery, 11: photo taken with the camera
        if (requestCode == DialogUtils.PICK_FROM_GALLARY_P && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
            // The status is compared without regard to case. Only "ok" stores the original-size
            // URL in StepsManager; a null response or any other status shows the failure toast.
            UtilsFuncions.uploadImage(0, uri, "", getActivity().getApplicationContext(), imageUploadResponse -> {
                if (imageUploadResponse != null && imageUploadResponse.getStatus().toLowerCase().equals("ok")) {
                    Toast.makeText(getContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                    StepsManager.getInstance().setImageUrlProfile(imageUploadResponse.getFile().get(ImageStatus.original));

                } else Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_SHORT).show();
            });

            // The preview is set from the local uri however the upload ends.
            profileImg.setImageURI(uri);


        } else if (requestCode == DialogUtils.PICK_FROM_CAMERA_P && resultCode == Activity.RESULT_OK) {
            // The camera result carries a Bitmap under the "data" extra. It is turned into a Uri
            // so it can go through the same upload call as a gallery pick.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            uri = UtilsFuncions.getImageUri(getActivity(), bitmap);

            UtilsFuncions.uploadImage(0, uri, "", getContext(), imageUploadResponse -> {
                if (imageUploadResponse != null && imageUploadResponse.getStatus().toLowerCase().equals("ok")) {
                    Toast.makeText(getContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                    StepsManager.getInstance().setImageUrlProfile(imageUploadResponse.getFile().get(ImageStatus.original));

                } else Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_SHORT).show();
            });
            profileImg.setImageURI(uri);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // delegate the permission handling to Nammu
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onChangeField() {
        Log.d("onChangeField", "ProfileLayoutDetails ");
        // Re-checks the fields on every edit so the activity's step UI follows the current values;
        // the returned error is not used here.
        verifyStep();
    }

    @Nullable
    @Override
    public VerificationError verifyStep() {
        Log.d("verifyStep", "ProfileLayoutDetails ");
        // i counts the items that have passed, so on failure it equals the failing item's
        // position. With items 0 and 1 filled and item 2 empty, the error message is "2", which
        // onError gives to the adapter to focus.
        int i = 0;
        for (ProfileLayoutDetails p : profileLayoutDetails) {
            Log.d("verifyStep", "ProfileLayoutDetails " + (p == null ? null : p.getField_Name()));
            // A null item or an empty value fails. A filled EMAIL row with a non-empty regex also
            // fails if its value does not match, and String.matches tests the whole string, not a
            // part of it.
            if (p != null && (!p.getValue().equals(""))) {

                if (p != null && p.getRowType() == ProfileLayoutDetails.RowType.EMAIL) {

                    if (p.getRegex() != null && !p.getRegex().equals(""))
                        if (!p.getValue().toString().matches(p.getRegex())) {

                            ((StepsActivity) getActivity()).stepUpdateUI(new VerificationError("" + i));
                            return new VerificationError("" + i);
                        }
                }
                i++;
            } else {
                ((StepsActivity) getActivity()).stepUpdateUI(new VerificationError("" + i));
                return new VerificationError("" + i);
            }

        }
        Log.d("verifyStep", "ProfileLayoutDetails success");
        ((StepsActivity) getActivity()).stepUpdateUI(null);
        return null;

    }

    @Override
    public void onSelected() {

        // The grid is rebuilt each time the step is selected, with a new adapter over the list
        // prepared in onCreateView.
        defRecView();

    }


    @Override
    public void onError(@NonNull VerificationError error) {
        Log.d("onError", "error " + error.getErrorMessage());

        // The message is the position string made by verifyStep. This needs defRecView to have
        // run, since the adapter is created there.
        adapterUserDetails.onfocus(error.getErrorMessage());

    }

    /**
     * Gives callers the details list view so they can scroll it.
     */
    public RecyclerView getScrollView() {
        return recyclerViewDetails;
    }


}
