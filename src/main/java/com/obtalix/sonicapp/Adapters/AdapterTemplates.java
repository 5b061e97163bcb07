/*
 * Feeds a RecyclerView with one image cell per TemplateModel. Each cell loads the model's image
 * path through Picasso into its ImageView. A tap passes the model's url and position to the
 * TemplateChange callback. The list is held by reference, so getItemCount follows whatever the
 * caller puts in it.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obtalix.sonicapp.Interfaces.TemplateChange;
import com.obtalix.sonicapp.Models.TemplateModel;
import com.obtalix.sonicapp.R;

import java.util.List;

public class AdapterTemplates extends RecyclerView.Adapter<AdapterTemplates.MyViewHolder> {
    private List<TemplateModel> dataSet;
    private Context mContext;
    private TemplateChange templateChange;
    private RecyclerView recyclerView;


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_template_img;


        protected MyViewHolder(View itemView) {
            super(itemView);
            item_template_img = itemView.findViewById(R.id.item_template_img);

        }
    }

    public AdapterTemplates(Context Mcontext, List<TemplateModel> dataSet, TemplateChange templateChange) {
        this.mContext = Mcontext;
        this.dataSet = dataSet;
        this.templateChange = templateChange;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_template, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Loads the image first and then sets the click listener, so a failed load still leaves the
     * cell tappable.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Any exception thrown while starting the load is swallowed, and binding goes on to
            // the click listener.
            Picasso.with(mContext).load(dataSet.get(position).getImgPath()).into(holder.item_template_img);
        } catch (Exception ex) {

        }
        // The lambda uses the position passed in at bind time, not the holder's current adapter
        // position.
        holder.item_template_img.setOnClickListener(view -> {
            templateChange.onTemplateChange(dataSet.get(position).getUrl(), position);
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


}
