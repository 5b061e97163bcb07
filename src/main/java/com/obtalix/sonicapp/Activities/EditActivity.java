/*
 * Lets the user edit the content blocks of a website template and save it, including replacing
 * images and icons. onCreate picks a template id, fetchWebsite loads that template, and editRecDef
 * lists the blocks of AppManager's edited model as cards. Image and icon edits depend on call
 * order: onHandleSelection or onEditIcon must store the target block and view before the matching
 * picker result reaches onActivityResult. onActivityResult then uploads the image or applies the
 * icon to that stored target. onSaveData sends the edits through AppManager.updateWebsite and
 * closes the screen.
 */
package com.obtalix.sonicapp.Activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.Circle;
import com.squareup.picasso.Picasso;
import com.obtalix.sonicapp.Adapters.AdapterEditCards;
import com.obtalix.sonicapp.Adapters.AdapterLabelEditCards;
import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.FontAwesome.FontAwesomeIcons;
import com.obtalix.sonicapp.FontAwesome.FontManager;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Interfaces.CallbackEditIcon;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.WebSite_Y.ImageUploadResponse;
import com.obtalix.sonicapp.WebSite_Y.MModelYsn;
import com.obtalix.sonicapp.WebSite_Y.ValueBlockYmodel;
import com.obtalix.sonicapp.Website.DataBlockModel;
import com.obtalix.sonicapp.Website.DataBlockObjects.ImageStatus;
import com.obtalix.sonicapp.Website.DataBlockType;
import com.obtalix.sonicapp.Website.WebAction;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;
import com.obtalix.sonicapp.utils.DialogUtils;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.io.File;

import okhttp3.ResponseBody;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Response;

public class EditActivity extends BaseActivity implements DialogUtils.CallbackEditInterface,CallbackEditIcon{


    private RecyclerView RecyclerViewEditCard;
    private AdapterEditCards adapterEditCards;
    ProgressBar progressBar;
    Bitmap bitmapImg;

    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

        // Only runs when the configured rating page is this screen; any other page returns at
        // once.
        if(activityPages!=ActivityPages.EditActivity)
            return;

        // Math.random() returns a value in [0, 1), so the config value acts as a fraction: 0.25
        // shows the dialog about one time in four, and any value of 1 or more shows it every time.
        double probOfShowInPercent=AppManager.getInstance().getAppConfig().getRatingShowPercent();
        double rand=Math.random();
        if(rand<probOfShowInPercent){

            // The delay is ten times the configured rating delay, in milliseconds as postDelayed
            // takes it; a config value of 300 makes the dialog wait 3000 ms.
            new Handler().postDelayed(() -> {
                // The check keeps the dialog from being shown on a screen that began closing while
                // the delay ran.
                if(!isFinishing()) dialogRating.show();
            }, 10*AppManager.getInstance().getAppConfig().getRatingShowDelay());
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // An intent with extras supplies the template id under templateId, and if the extras lack
        // that key, templateId is null. Without extras, the chosen speciality's template id is
        // used, or 1 when that is null.
        if(getIntent().getExtras() !=null) {
            templateId = getIntent().getExtras().getString("templateId");
        }
        else{

            templateId=StepsManager.getInstance().getChosenSpecialityModel().getTemplateId();
            if(templateId==null)        templateId="1";



        }


        RecyclerViewEditCard=findViewById(R.id.RecyclerViewEditCards);

        progressBar = findViewById(R.id.spin_kit_Uploading);




        // Nammu must be initialised with this activity before askForPermission is used in
        // onActivityResult.
        Nammu.init(this);

        initEdit();


        // The configured page index is mapped to an ActivityPages value, and showRatingDialog acts
        // only when it maps to EditActivity.
        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));

    }

    /**
     * Template requested by initEdit; set once in onCreate.
     */
    String templateId;

    private void initEdit()
    {
        // The callback's argument is not used, because editRecDef reads the edited model from
        // AppManager instead.
        AppManager.getInstance().fetchWebsite(WebAction.preview,templateId,new CallBack<MModelYsn>() {
            @Override
            public void onCallBack(MModelYsn mModelYsn)   {
                editRecDef();
            }

        });

    }





    public void editRecDef() {

        // If the edited model, its website or its content is missing, no adapter is set and the
        // list stays empty.
        if((AppManager.getInstance().getmModelYsnEdited()==null)||
                (AppManager.getInstance().getmModelYsnEdited().getWebsite()==null)||
                (AppManager.getInstance().getmModelYsnEdited().getWebsite().getContent()==null))
            return;

        // Cards are built from the blocks of the edited model's content.
        adapterEditCards=new AdapterEditCards(this,AppManager.getInstance().getmModelYsnEdited().getWebsite().getContent().getBlocks());
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);

        if (RecyclerViewEditCard !=null){
            RecyclerViewEditCard.setLayoutManager(layoutManager);
            RecyclerViewEditCard.setAdapter(adapterEditCards);
        }
    }





    /**
     * Takes no data of its own: updateWebsite is given only a callback, so what it sends comes
     * from AppManager's state. The screen closes only once that callback runs.
     */
    public void onSaveData(View view) {
        Log.v("onSaveData", "");

        AppManager.getInstance().updateWebsite(new CallBack<MModelYsn>() {
            @Override
            public void onCallBack(MModelYsn mModelYsn) {

                Log.v("onSaveData", "onCallBack =" + mModelYsn.getUrl());

                finish();
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to Nammu is what lets the PermissionCallback passed to
        // askForPermission be called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Content uri of the image being uploaded, taken from the camera bitmap or from the gallery
     * result.
     */
    private Uri uri;
    @Override
    protected void onActivityResult(final int requestCode , final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Circle circle= new Circle();

        // The progress bar is shown for every result, so each branch below, including the final
        // else, hides it again.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateDrawable(circle);


        // 1: photo taken with the camera
        if (requestCode == DialogUtils.PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            // The camera result carries the picture as a bitmap under the data extra, and
            // getImageUri turns it into a uri for the upload.
            Bundle extras = data.getExtras();                                   //Get camera
            final Bitmap imageBitmap = (Bitmap) extras.get("data");

            // Write permission is requested before the bitmap is turned into a uri; if it is
            // refused, the bar is hidden and nothing is uploaded.
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {

                    uri=UtilsFuncions.getImageUri(getApplicationContext(),imageBitmap);
                    Log.v("uploadImage", "uri=2=>"+uri.toString());

                    Log.v("uploadImage", "uri=2=>"+UtilsFuncions.getRealPathFromUri(getApplicationContext(),uri));
                    // Called with 0, the uri and an empty path; the Pixabay branch calls it with
                    // 1, a null uri and a file path.
                    UtilsFuncions.uploadImage(0, uri, "", getApplicationContext(), new CallBack<ImageUploadResponse>() {
                        @Override
                        public void onCallBack(ImageUploadResponse imageUploadResponse) {

                            if (imageUploadResponse != null) {
                                Log.v("ImageUploadResponse", "uri=0=>"+imageUploadResponse);

                                String imageUrl="";

                                // The original-size path is preferred, with medium as the fallback.
                                // The block keeps the path, which the cards append to
                                // baseUrlUploadImg as they do for the template's own images.
                                if(imageUploadResponse.getFile().containsKey(ImageStatus.original))
                                    imageUrl= imageUploadResponse.getFile().get(ImageStatus.original);
                                else
                                    imageUrl= imageUploadResponse.getFile().get(ImageStatus.medium);



                                // Logo, download, image and icon blocks all take the uploaded path
                                // as their value. Any other block type keeps its value, though the
                                // picked image is still shown.
                                if(parentObjTmp.getType()== DataBlockType.logo){
                                    parentObjTmp.setValue(imageUrl);
                                }
                                else if(parentObjTmp.getType()== DataBlockType.download){
                                    parentObjTmp.setValue(imageUrl);

                                } else if(parentObjTmp.getType()== DataBlockType.image){
                                    parentObjTmp.setValue(imageUrl);

                                } else if(parentObjTmp.getType()== DataBlockType.icon){
                                    parentObjTmp.setValue(imageUrl);

                                }


                                Log.v("onActivityResult", "data=100=ImageUploadResponse ======== >" + imageUrl);

                                // The uploaded image is loaded into the image view the card
                                // registered, so the card shows the new image at once.
                                Picasso.with(getApplicationContext())
                                        .load(ApiClientRetrofit.baseUrlUploadImg+imageUrl)
                                        .into(imageTmp);


                            } else {
                                // A null response means the upload failed, and the block keeps its
                                // old value.
                                Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_SHORT).show();
                            }

                            progressBar.setVisibility(View.GONE);



                        }
                    });

                }

                @Override
                public void permissionRefused() {
                    progressBar.setVisibility(View.GONE);
                }
            });



        }
        // 2: image picked from the gallery
        else    if (requestCode == DialogUtils.PICK_FROM_GALLARY && resultCode == RESULT_OK) {



            // The gallery returns a uri directly, so this branch needs no permission step and no
            // bitmap conversion.
            uri = data.getData();


            UtilsFuncions.uploadImage(0, uri, "", getApplicationContext(), new CallBack<ImageUploadResponse>() {
                @Override
                public void onCallBack(ImageUploadResponse imageUploadResponse) {

                    // Same handling as the camera branch: prefer the original path, fall back to
                    // medium, store it on the block and show it.
                    if (imageUploadResponse != null) {
                        Log.v("ImageUploadResponse", "uri=0=>"+imageUploadResponse);

                        String imageUrl="";

                        if(imageUploadResponse.getFile().containsKey(ImageStatus.original))
                            imageUrl= imageUploadResponse.getFile().get(ImageStatus.original);
                        else
                            imageUrl= imageUploadResponse.getFile().get(ImageStatus.medium);



                        if(parentObjTmp.getType()== DataBlockType.logo){
                            parentObjTmp.setValue(imageUrl);
                        }
                        else if(parentObjTmp.getType()== DataBlockType.download){
                            parentObjTmp.setValue(imageUrl);

                        } else if(parentObjTmp.getType()== DataBlockType.image){
                            parentObjTmp.setValue(imageUrl);

                        } else if(parentObjTmp.getType()== DataBlockType.icon){
                            parentObjTmp.setValue(imageUrl);

                        }


                        Log.v("onActivityResult", "data=100=ImageUploadResponse ======== >" + imageUrl);

                        Picasso.with(getApplicationContext())
                                .load(ApiClientRetrofit.baseUrlUploadImg+imageUrl)
                                .into(imageTmp);


                    } else {
                        Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_SHORT).show();
                    }

                    progressBar.setVisibility(View.GONE);



                }
            });
        }

        // 100: image picked from Pixabay, downloaded before upload
        else if (requestCode == DialogUtils.PICK_FROM_PixaPay && resultCode == RESULT_OK) {

            Log.v("onActivityResult", "PICK_FROM_PixaPay==>"+resultCode);

            Bundle extras = data.getExtras();

            // The picker returns the image address under url; it is downloaded first because this
            // upload call takes a local file path.
            String url=extras.getString("url");


                        bitmapImg=null;
                        Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {

                                // The download uses the Pixabay Retrofit client rather than the
                                // client used for uploads.
                                ApiInterfaceRetrofit downloadService = ApiClientRetrofit.getClientRetrofitPixaPay().create(ApiInterfaceRetrofit.class);
                                Call<ResponseBody> call =downloadService.downloadFile(url);
                                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            // The response body is written to a file, and that
                                            // file's path is then uploaded with 1 as the first
                                            // argument.
                                            File file = UtilsFuncions.writeResponseBodyToDisk(getApplicationContext(), response.body());
                                            UtilsFuncions.uploadImage(1, null, file.getPath(), getApplicationContext(), new CallBack<ImageUploadResponse>() {
                                                @Override
                                                public void onCallBack(ImageUploadResponse imageUploadResponse) {

                                                    if (imageUploadResponse != null) {
                                                        Log.v("ImageUploadResponse", "uri=0=>"+imageUploadResponse);

                                                        String imageUrl="";

                                                        // Same rule as the other branches: the original path
                                                        // if present, otherwise medium.
                                                        if(imageUploadResponse.getFile().containsKey(ImageStatus.original))
                                                            imageUrl= imageUploadResponse.getFile().get(ImageStatus.original);
                                                        else
                                                            imageUrl= imageUploadResponse.getFile().get(ImageStatus.medium);



                                                        if(parentObjTmp.getType()== DataBlockType.logo){
                                                            parentObjTmp.setValue(imageUrl);
                                                        }
                                                        else if(parentObjTmp.getType()== DataBlockType.download){
                                                            parentObjTmp.setValue(imageUrl);

                                                        } else if(parentObjTmp.getType()== DataBlockType.image){
                                                            parentObjTmp.setValue(imageUrl);

                                                        } else if(parentObjTmp.getType()== DataBlockType.icon){
                                                            parentObjTmp.setValue(imageUrl);

                                                        }

                                                        Log.v("onActivityResult", "data=100=ImageUploadResponse ======== >" + imageUrl);

                                                        Picasso.with(getApplicationContext())
                                                                .load(ApiClientRetrofit.baseUrlUploadImg+imageUrl)
                                                                .into(imageTmp);

                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Upload failed pixapay", Toast.LENGTH_SHORT).show();
                                                    }


                                                    progressBar.setVisibility(View.GONE);


                                                }

                                            });

                                            progressBar.setVisibility(View.GONE);


                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network failure ends the flow here: the bar is hidden,
                                        // a toast is shown, and the block is not changed.
                                        Log.v("downloadFile", "downloadFile = " + t);
                                        progressBar.setVisibility(View.GONE);

                                        Toast.makeText(getApplicationContext(), "Upload failed pixapay " , Toast.LENGTH_SHORT).show();

                                    }

                                });



                            }

                            @Override
                            public void permissionRefused() {

                            }
                        });



        }


        else if (requestCode == AdapterLabelEditCards.PICK_FROM_ICON && resultCode == RESULT_OK) {



            Bundle extras = data.getExtras();

            String font_str=extras.getString("font_str");
            String font_key=extras.getString("font_key");
            char font_ch=extras.getChar("font_ch");


            Log.v("onActivityResult", "PICK_FROM_ICON==>"+font_key);

            // The icon block stores the class string fa, followed by a space and the picked key.
            iconStrTmp.setValueParentObj("fa " +  font_key);
            // The Font Awesome typeface is set so that the character below is drawn as the icon
            // glyph.
            textIconTmp.setTypeface(FontManager.getTypeface(this, "fonts/font_awesome.ttf"));

            // The enum name is rebuilt from the stored value: substring(2) drops fa, hyphens
            // become underscores and trim drops the space. For key arrow-up, fa arrow-up becomes
            // arrow_up. valueOf throws IllegalArgumentException when no constant has that name.
            FontAwesomeIcons icons = FontAwesomeIcons.valueOf(((String)iconStrTmp.getValueParentObj()).substring(2).replace('-', '_').trim());
            textIconTmp.setText(""+icons.character());

            progressBar.setVisibility(View.GONE);


        }
        else
        {
            // Cancelled or unrecognised results only hide the progress bar again.
            progressBar.setVisibility(View.GONE);

        }






    }


    /**
     * Target of the next image result: the card's image view, its block type, and the block whose
     * value is replaced; set by onHandleSelection.
     */
    ImageView imageTmp;
    DataBlockType typeTmp;
    ValueBlockYmodel parentObjTmp;

    @Override
    public void onHandleSelection(ImageView img,DataBlockType type, ValueBlockYmodel parentObj ) {


        Log.v("onHandleSelection", "type==>"+type);
        Log.v("onHandleSelection", "parentObj==>"+parentObj);

        // Only stores the target; nothing is uploaded until a picker result reaches
        // onActivityResult. A later call replaces the earlier target.
        this.imageTmp=img;
        this.typeTmp=type;
        this.parentObjTmp=parentObj;
    }


    /**
     * Target of the next icon result, stored by onEditIcon.
     */
    TextView textIconTmp;
    DataBlockModel iconStrTmp;

    @Override
    public void onEditIcon(TextView textViewIcon, DataBlockModel dataBlockModel) {


        Log.v("onEditIcon", "iconStrTmp==>"+dataBlockModel);

        // The icon branch of onActivityResult writes to these fields, so this must run before the
        // icon picker returns.
        this.textIconTmp=textViewIcon;
        this.iconStrTmp=dataBlockModel;
    }


    public void onCancel(View view) {

        // Cancel behaves like Back and leaves without calling updateWebsite, so unsaved edits are
        // not sent.
        onBackPressed();


    }
}
