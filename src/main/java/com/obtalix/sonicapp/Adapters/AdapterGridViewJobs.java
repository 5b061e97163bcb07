/*
 * Shows StepsManager's occupations for editing in a grid and lets the user pick one. The count,
 * the items and the chosen occupation are read from the StepsManager singleton on every call, so
 * this adapter keeps no list of its own. A tap stores the occupation as chosen, redraws every cell
 * so that only it keeps the checkmark, then calls verifyStep on the step given to the constructor.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.stepstone.stepper.Step;
import com.obtalix.sonicapp.Models.OccupationsModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.StepsManager;

/**
 * Grid of the occupations in StepsManager's edit list. The chosen one, kept in StepsManager, shows
 * the checkmark; a tap chooses that occupation and runs step.verifyStep().
 */
public class AdapterGridViewJobs extends BaseAdapter {

    private Context mContext;
    private Step step;

    public AdapterGridViewJobs(Context context, Step step) {
        this.mContext = context;
        this.step = step;
    }

    @Override
    public int getCount() {
        return StepsManager.getInstance().getOccupationsModelListForEdit().size();
    }

    @Override
    public OccupationsModel getItem(int position) {
        return StepsManager.getInstance().getOccupationsModelListForEdit().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list in StepsManager changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so every view in it is reset below.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_jobs, parent, false);
        TextView item_job_txt = convertView.findViewById(R.id.item_job_txt);
        ImageView item_job_img = convertView.findViewById(R.id.item_job_img);
        ImageView item_job_check = convertView.findViewById(R.id.item_job_check);

        final OccupationsModel one = getItem(position);
        item_job_txt.setText(one.getMain());
        // An empty path is turned into null because Picasso rejects an empty string but accepts null.
        Picasso.with(mContext).load(one.getPath() != null && !one.getPath().equals("") ? one.getPath() : null).into(item_job_img);

        // This is a reference comparison: the chosen object must be the same instance as the list
        // entry, and an equal copy does not match.
        boolean chosen = one == StepsManager.getInstance().getChosenOccupationsModel();
        item_job_check.setImageResource(chosen ? R.drawable.checkmark_on : R.drawable.btn_off_circle);
        // Resource 0 removes the background, so a reused cell loses a previous highlight.
        convertView.setBackgroundResource(chosen ? R.drawable.checkbox_bg_rectangle : 0);

        convertView.setOnClickListener(view -> {
            StepsManager.getInstance().setChosenOccupationsModel(one);
            notifyDataSetChanged();
            step.verifyStep();
        });
        return convertView;
    }
}
