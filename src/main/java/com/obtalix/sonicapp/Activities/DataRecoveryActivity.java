/*
 * After a two-second pause on this screen, rebuilds the user's saved choices from the shared
 * singletons, then opens the page for the step the user last reached. The saved occupation on
 * MyUser is matched by its main name against StepsManager's occupation list. It is then matched by
 * its sub name against the chosen occupation's specialities, and the matches become StepsManager's
 * chosen occupation and speciality. The occupation's extra questions and email are copied over
 * too, so later screens can read them from StepsManager and MyUser.
 */
package com.obtalix.sonicapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.OccupationsModel;
import com.obtalix.sonicapp.Models.SpecialityModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

public class DataRecoveryActivity extends BaseActivity
{

    /**
     * Left empty so this screen never shows the rating dialog.
     */
    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_recovery);

        new Handler().postDelayed(() -> {

            // check occupation chosen
            if(StepsManager.getInstance().getOccupationsModelList()!=null) {



                 for(OccupationsModel model:StepsManager.getInstance().getOccupationsModelList()) {

                    // Matching stops at the first occupation whose main name equals the saved one;
                    // without a saved occupation nothing is chosen here.
                    if(MyUser.getInstance().getOccupation()!=null && model.getMain().equals(MyUser.getInstance().getOccupation().getMain())) {
                        StepsManager.getInstance().setChosenOccupationsModel(model);
                        break;
                    }
                }

                 // If no occupation matched above, this loop reads whatever chosen occupation
                 // StepsManager held before.
                 for(SpecialityModel specialityModel:StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels()) {

                    if(MyUser.getInstance().getOccupation()!=null && specialityModel.getSpeciality().equals(MyUser.getInstance().getOccupation().getSub())) {
                        StepsManager.getInstance().setChosenSpecialityModel(specialityModel);
                        break;
                    }
                }

                if(MyUser.getInstance().getOccupation()!=null) {
                    StepsManager.getInstance().setExtraListQ(MyUser.getInstance().getOccupation().getExtra_questions());
                    MyUser.getInstance().setEmail(MyUser.getInstance().getOccupation().getEmail());
                }

            }

            Log.v("DataRecoveryActivity", "MyUser " + MyUser.getInstance());
            // With no saved step, or a step other than email or purchase, the user lands on
            // ValidationActivity.
            Class nexPageClz=getNextPage(MyUser.getInstance().getStep(),ValidationActivity.class);

            startActivity(new Intent(this.getApplicationContext(),nexPageClz));


            // Finishing removes this screen from the back stack, so Back from the next page does
            // not return here.
            finish();
        }, 2000);
    }
    /**
     * Maps a saved step to the activity to open: email goes to ValidationActivity, purchase goes
     * to ConformationActivity, and null or any other step returns defaultPage.
     */
    private Class getNextPage(BackToStepEnum step,Class defaultPage)
    {

        Log.v("getNextPage","getNextPage "+step);
        Class nextClz=defaultPage;
        if(step!=null) {
            switch (step) {
                case email:
                    nextClz = com.obtalix.sonicapp.Activities.ValidationActivity.class;
                    break;
                case purchase:
                    nextClz = com.obtalix.sonicapp.Activities.ConformationActivity.class;
                    break;

            }
        }
        return nextClz;
    }



}
