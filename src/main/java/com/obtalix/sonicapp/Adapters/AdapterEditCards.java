/*
 * Lists the edited website's blocks as cards. The constructor copies the map's values into a list
 * so that each position has one block. Each bind sets the card title and a new
 * AdapterLabelEditCards over that block's data, and each holder sets up its own inner recycler
 * once.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.WebSite_Y.BlockYmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One card per block of the edited website: the block's title and its fields, listed by a nested
 * AdapterLabelEditCards that edits the same ValueBlockYmodel objects the website holds.
 */
public class AdapterEditCards extends RecyclerView.Adapter<AdapterEditCards.MyViewHolder> {

    private Context mContext;
    private List<BlockYmodel> blocks;

    /**
     * The context is handed to every AdapterLabelEditCards, so it must be the editing activity.
     */
    public AdapterEditCards(Context context, Map<String, BlockYmodel> blocks) {
        this.mContext = context;
        // The order follows the map's iteration order; the map itself is not kept, so blocks added
        // to it later do not show.
        this.blocks = new ArrayList<>(blocks.values());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BlockYmodel block = blocks.get(position);
        holder.item_edit_card_title.setText(block.getLabel());
        // A new inner adapter on every bind means a recycled card never shows the previous block's
        // fields.
        holder.item_edit_card_recycler.setAdapter(new AdapterLabelEditCards(mContext, block.getData()));
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_edit_card_title;
        RecyclerView item_edit_card_recycler;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_edit_card_title = itemView.findViewById(R.id.item_edit_card_title);
            item_edit_card_recycler = itemView.findViewById(R.id.item_edit_card_recycler);
            // Inner scrolling is off so that the outer list scrolls the cards and their field
            // lists together.
            item_edit_card_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            item_edit_card_recycler.setNestedScrollingEnabled(false);
        }
    }
}
