/*
 * Builds bottom-sheet dialogs: one opens the edit or preview screen for a saved site, one switches
 * an MWebView between mobile and desktop layout, and two offer image sources (gallery, camera and,
 * for activities, PixaPay). Each dialog is inflated and shown first, then its option rows get
 * click listeners, and every option closes the sheet once handled. Image results come back through
 * onActivityResult of the caller, told apart by the request codes declared here. The activity
 * picker also keeps its caller in a static CallbackEditInterface so it can report which image
 * view, block type and parent model the pending result belongs to. Camera options ask for camera
 * permission through Nammu first.
 */
package com.obtalix.sonicapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtalix.sonicapp.Activities.EditActivity;
import com.obtalix.sonicapp.Activities.MyWebsPreviewActivity;
import com.obtalix.sonicapp.Activities.PixaPayActivity;
import com.obtalix.sonicapp.Models.WebSiteModel;
import com.obtalix.sonicapp.Mylayouts.MWebView;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.WebSite_Y.ValueBlockYmodel;
import com.obtalix.sonicapp.Website.DataBlockType;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class DialogUtils {

    /**
     * Static, so it is shared by all calls; createBottomShowImagePicker assigns it on each call,
     * and when the activity does not implement the interface the cast fails and the field keeps
     * whatever value it held before.
     */
    private static CallbackEditInterface mCallback;

    /**
     * The plain codes 1 and 2 are used by the activity picker and the _P codes 11 and 22 by the
     * fragment profile picker, so a result handler can tell which flow started the request; 100
     * marks a PixaPay result.
     */
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_GALLARY = 2;
    public static final int PICK_FROM_CAMERA_P = 11;
    public static final int PICK_FROM_GALLARY_P = 22;
    public static final int PICK_FROM_PixaPay = 100;

    /**
     * The view argument is the shared element for the scene transition. Edit passes the site's
     * template id as "templateId", and Preview passes the site's path as "url".
     */
    public static void createBottomEditDialog(final Activity activity, View view, final WebSiteModel webSiteModel){
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        final View sheetView = activity.getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_my_web, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout editLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_edit);
        LinearLayout previewLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_preview);



        editLayout.setOnClickListener(view1 -> {
            // Edit closes the sheet before it starts the activity; Preview below closes it after.
            mBottomSheetDialog.dismiss();
            Intent intent1 = new Intent(activity,EditActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("templateId",webSiteModel.getTemplateId());
            intent1.putExtras(bundle1);
            String transitionName1 = activity.getString(R.string.transitionAddWebMainActivity);

            // Scene-transition animations need API 21 (Lollipop), so older devices get a plain
            // start with no shared-element animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                activity.startActivity(intent1,
                        ActivityOptions.makeSceneTransitionAnimation(activity,view,transitionName1)
                                .toBundle());
            }else{
                activity.startActivity(intent1);
            }
        });


        previewLayout.setOnClickListener(view1 -> {
            Intent intent = new Intent(activity, MyWebsPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",webSiteModel.getPath());
            intent.putExtras(bundle);
            String transitionName = activity.getString(R.string.transitionAddWebMainActivity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                activity.startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(activity,view,transitionName)
                                .toBundle());
            }else{
                activity.startActivity(intent);
            }

            mBottomSheetDialog.dismiss();
        });


    }

    /**
     * isMobile only decides which row is shown as active. The click handlers change the web view
     * mode, the visibility of holderImage and the margins of cardWebView.
     */
    public static void createBottomShowWebDialog(final Activity activity, final MWebView webView , boolean isMobile ,
                                                 ImageView holderImage,CardView cardWebView){
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        final View sheetView = activity.getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_show_preview, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout mobileLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_mobile);
        ImageView mobileImg = (ImageView) sheetView.findViewById(R.id.dialog_bottom_sheet_mobile_img);
        TextView mobileTxt = (TextView)sheetView.findViewById(R.id.dialog_bottom_sheet_mobile_txt);


        LinearLayout desktopLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_desktop);
        ImageView desktopImg = (ImageView) sheetView.findViewById(R.id.dialog_bottom_sheet_desktop_img);
        TextView desktopTxt = (TextView)sheetView.findViewById(R.id.dialog_bottom_sheet_desktop_txt);

        // Highlight the currently active mode
        if(isMobile) {
            mobileImg.setColorFilter(activity.getResources().getColor(R.color.purple));
            mobileTxt.setTextColor(activity.getResources().getColor(R.color.purple));
            desktopImg.setColorFilter(activity.getResources().getColor(R.color.gray));
            desktopTxt.setTextColor(activity.getResources().getColor(R.color.gray));
        }
        else{
            desktopImg.setColorFilter(activity.getResources().getColor(R.color.purple));
            desktopTxt.setTextColor(activity.getResources().getColor(R.color.purple));
            mobileImg.setColorFilter(activity.getResources().getColor(R.color.gray));
            mobileTxt.setTextColor(activity.getResources().getColor(R.color.gray));
        }



        mobileLayout.setOnClickListener(view -> {
            webView.setDesktopMode(false);
            mBottomSheetDialog.dismiss();
            holderImage.setVisibility(View.VISIBLE);

            // Both margins come from the same start/end dimension and stay 0 when it converts to
            // 0; for example, a 16px dimension gives margins of 16, 16, 16, 0, and the bottom
            // margin is always 0.
            int paddingHorizontal=0;
            int paddingVertical=0;
            if ((int)activity.getResources().getDimension(R.dimen.CardViewWebContainer_padding_start_end)!=0){
                paddingHorizontal=(int)activity.getResources().getDimension(R.dimen.CardViewWebContainer_padding_start_end);
            }
            if ((int)activity.getResources().getDimension(R.dimen.CardViewWebContainer_padding_start_end)!=0){
                paddingVertical=(int)activity.getResources().getDimension(R.dimen.CardViewWebContainer_padding_start_end);
            }
            // The new params replace the card's layout params, so only width, height and margins
            // set here are applied.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(paddingHorizontal,paddingVertical,paddingHorizontal,0);
            cardWebView.setLayoutParams(params);
        });

        desktopLayout.setOnClickListener(view -> {
            webView.setDesktopMode(true);
            // setInitialScale takes a percentage, so 1 asks for the smallest zoom; together with a
            // wide viewport the desktop-width page is scaled down to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            mBottomSheetDialog.dismiss();
            // Desktop mode hides the holder image and removes all margins so the card fills its
            // parent, the reverse of the mobile branch.
            holderImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,0,0);
            cardWebView.setLayoutParams(params);
        });


    }

    /**
     * The fragment variant hides the PixaPay row and registers no callback. Its gallery and camera
     * results go to the fragment with the _P request codes.
     */
    public static void createBottomShowImagePickerProfile(final Fragment fragment){
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(fragment.getActivity());
        final View sheetView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_show_image_picker, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout galleryLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_gallery);
        LinearLayout cameraLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_camera);
        LinearLayout cancelLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_cancel);

        LinearLayout pixabayLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_pixapay);
        pixabayLayout.setVisibility(View.GONE);

        galleryLayout.setOnClickListener(view -> {
            // ACTION_PICK on the external images URI lets the user choose an existing photo from
            // the device's media store.
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_FROM_GALLARY_P);
            mBottomSheetDialog.dismiss();
        });

        // The camera intent starts only after Nammu reports the permission as granted; on refusal
        // the sheet just closes and nothing is launched.
        cameraLayout.setOnClickListener(view -> Nammu.askForPermission(fragment, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fragment.startActivityForResult(intent, PICK_FROM_CAMERA_P);
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void permissionRefused () {
                mBottomSheetDialog.dismiss();
            }
        }));

        cancelLayout.setOnClickListener(view -> mBottomSheetDialog.dismiss());

    }
    /**
     * Each source option records img, type and parentObj through mCallback, so when the image
     * result arrives the activity knows which view and data block it is for. The result itself
     * comes back to mActivity under PICK_FROM_GALLARY, PICK_FROM_CAMERA or PICK_FROM_PixaPay.
     */
    public static void createBottomShowImagePicker(final Activity mActivity, ImageView img,ValueBlockYmodel parentObj,DataBlockType type){
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        final View sheetView = mActivity.getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_show_image_picker, null);
        mBottomSheetDialog.setContentView(sheetView);


        try{
            // The activity must implement CallbackEditInterface; a failed cast is only logged and
            // the dialog is still shown.
            mCallback = (CallbackEditInterface) mActivity;
        }
        catch (ClassCastException e){
            Log.e("onHandleSelection","Must implement the CallbackInterface in the Activity",e);
        }

        mBottomSheetDialog.show();

        LinearLayout galleryLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_gallery);
        LinearLayout cameraLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_camera);
        LinearLayout cancelLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_cancel);
        LinearLayout pixabayLayout = (LinearLayout) sheetView.findViewById(R.id.dialog_bottom_sheet_pixapay);


        galleryLayout.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Bundle bundle = new Bundle();
            // parentObj is sent as a JSON string and type as its string form, so the launched
            // screen gets the context as plain bundle strings.
            bundle.putString("parentObj",new Gson().toJson(parentObj));
            bundle.putString("type",type.toString());
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent,PICK_FROM_GALLARY,bundle);
            // The call runs right after the launch request and before any result can arrive, so
            // the selection is recorded first.
            mCallback.onHandleSelection(img,type,parentObj);
            mBottomSheetDialog.dismiss();
        });



        // Same extras as the gallery path, but the callback runs before PixaPayActivity is
        // started.
        pixabayLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("parentObj",new Gson().toJson(parentObj));
            bundle.putString("type",type.toString());
            mCallback.onHandleSelection(img,type,parentObj);
            Intent intent = new Intent(mActivity,PixaPayActivity.class);
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent,PICK_FROM_PixaPay,bundle);
            mBottomSheetDialog.dismiss();

        });

        // The permission request is tied to the activity; on grant the capture intent starts and
        // the selection is recorded, and on refusal only the sheet closes.
        cameraLayout.setOnClickListener(view -> Nammu.askForPermission(mActivity, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mActivity.startActivityForResult(intent, PICK_FROM_CAMERA);
                mCallback.onHandleSelection(img,type,parentObj);
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void permissionRefused() {
                mBottomSheetDialog.dismiss();
            }
        }));

        // Cancel closes the sheet without calling the callback or launching anything.
        cancelLayout.setOnClickListener(view -> mBottomSheetDialog.dismiss());

    }

    /**
     * Implemented by any activity that calls createBottomShowImagePicker; it receives the target
     * image view, the block type and the parent model of the image that is about to be picked.
     */
    public interface CallbackEditInterface{
        void onHandleSelection(ImageView imageView,DataBlockType type,ValueBlockYmodel parentObj);
    }
}
