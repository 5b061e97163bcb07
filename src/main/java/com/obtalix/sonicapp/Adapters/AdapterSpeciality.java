/*
 * Lists the specialities of the occupation chosen in the stepper flow as a single-choice list and
 * records the pick in StepsManager. Items come from StepsManager's chosen occupation rather than
 * from a field, so the occupation must be set before the list is counted. Each bind shows the
 * check state stored on the model. A tap unchecks the previously tapped item, toggles this one and
 * calls verifyStep so the step can check again. counter holds 1 while a choice is checked and 0
 * otherwise.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.stepstone.stepper.Step;
import com.obtalix.sonicapp.Models.SpecialityModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterSpeciality extends RecyclerView.Adapter<AdapterSpeciality.MyViewHolder> {


    private List<SpecialityModel> dataSet;

    /**
     * Index 0 is the unchecked drawable and index 1 the checked one; a tap picks between them
     * through drawId.
     */
    int[] checkedIds = {R.drawable.btn_off_circle, R.drawable.checkmark_on};

    /**
     * lastIndex is the position tapped last, -1 before any tap; counter is 1 while a speciality is
     * checked and 0 otherwise.
     */
    private int lastIndex = -1, counter = 0;
    private Context mContext;
    private Step step;

    public AdapterSpeciality(Context context, Step step) {
        this.mContext = context;
        this.step = step;
        Log.i("StepsManager", "AdapterSpeciality - getChosenOccupationsModel =" + StepsManager.getInstance().getChosenOccupationsModel());
    }

    @Override
    public AdapterSpeciality.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recy_speciality, parent, false);

        return new AdapterSpeciality.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterSpeciality.MyViewHolder holder, int position) {
        if (StepsManager.getInstance().getChosenOccupationsModel() == null)
            return;
        holder.item_speciality_txt.setText(null);
        final SpecialityModel one = StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels().get(position);
        Log.i("StepsManager", "AdapterSpeciality -onBindViewHolder- getChosenOccupationsModel =" + one);
        holder.item_speciality_txt.setText(one.getSpeciality());
        // The fade runs once per model and lasts longer for later rows: position 3 takes 350 + 300
        // = 650 ms. The flag on the model stops it from replaying on rebind.
        if (!one.isAnimated()) {
            YoYo.with(Techniques.FadeIn)
                    .duration(350 + (100 * (position)))
                    .playOn(holder.itemView);
            one.setAnimated(true);
        }
        // A model already checked sets counter and asks the step to verify during bind, so a
        // choice restored on the model counts without a tap.
        if (one.isChecked()) {
            holder.item_speciality_img.setImageResource(R.drawable.checkmark_on);
            counter = 1;
            step.verifyStep();

        } else {
            holder.item_speciality_img.setImageResource(R.drawable.btn_off_circle);
            holder.item_speciality_img.setScaleX(1);
            holder.item_speciality_img.setScaleY(1);
        }
        holder.itemView.setOnClickListener((View view) -> {
            // Single choice: the previously tapped item is unchecked and redrawn before this one
            // toggles, and tapping the same item again toggles it off.
            if (lastIndex != -1 && lastIndex != position) {
                StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels().get(lastIndex).setChecked(false);
                notifyItemChanged(lastIndex);
                counter = 0;
            }
            lastIndex = position;
            one.setChecked(!one.isChecked());
            int drawId = 0;
            if (one.isChecked()) {
                // Checking stores this model as the chosen speciality in StepsManager.
                StepsManager.getInstance().setChosenSpecialityModel(StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels().get(position));

                counter = 1;
                drawId = 1;

            } else {
                counter = 0;
            }
            holder.item_speciality_img.setImageResource(checkedIds[drawId]);
            if (drawId == 0) {
                holder.item_speciality_img.setScaleX(1);
                holder.item_speciality_img.setScaleY(1);
            } else {
                // A checked mark is shrunk to 90%, and an unchecked one goes back to full size.
                holder.item_speciality_img.setScaleX(0.9f);
                holder.item_speciality_img.setScaleY(0.9f);
            }
            Log.v("counter", "==>" + counter);
            step.verifyStep();
        });


    }


    @Override
    public int getItemCount() {
        return StepsManager.getInstance().getChosenOccupationsModel().getSpecialityModelModels().size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_speciality_txt;
        CircleImageView item_speciality_img;

        protected MyViewHolder(View view) {
            super(view);
            item_speciality_txt = view.findViewById(R.id.item_speciality_txt);
            item_speciality_img = view.findViewById(R.id.item_speciality_img);
            item_speciality_img.setImageResource(checkedIds[0]);
        }
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * Sets which position counts as the previous pick, so the next tap on another row unchecks it.
     */
    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
