/*
 * Shows each icon of the given list as one character in the icon font and lets the user pick one.
 * The typeface is loaded once in the constructor and set on every holder's text view; binding only
 * writes the character and a click listener. A tap puts the icon's text, key and char as extras
 * into a RESULT_OK result and finishes the activity, so the caller must open it for a result to
 * receive them.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalix.sonicapp.FontAwesome.FontAwesomeIcons;
import com.obtalix.sonicapp.FontAwesome.FontManager;
import com.obtalix.sonicapp.R;

import java.util.List;

/**
 * Grid of icon font characters. Tapping one returns it to the calling activity and finishes it.
 */
public class AdapterFontAwesome extends RecyclerView.Adapter<AdapterFontAwesome.MyViewHolder> {

    private Activity mActivity;
    private List<FontAwesomeIcons> iconList;
    private Typeface typeface;

    public AdapterFontAwesome(Activity activity, List<FontAwesomeIcons> iconList) {
        this.mActivity = activity;
        this.iconList = iconList;
        // Loaded once here instead of for each row.
        this.typeface = FontManager.getTypeface(activity, FontManager.FONTAWESOME);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font_awesome, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FontAwesomeIcons icon = iconList.get(position);
        // Prefixing "" turns the char into a String for setText.
        holder.item_font_awesome_txt.setText("" + icon.character());
        holder.itemView.setOnClickListener(view -> {
            // The caller stores "fa " + font_key and shows font_ch.
            Intent intent = new Intent();
            intent.putExtra("font_str", "" + icon.character());
            intent.putExtra("font_key", icon.key());
            intent.putExtra("font_ch", icon.character());
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_font_awesome_txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_font_awesome_txt = itemView.findViewById(R.id.item_font_awesome_txt);
            // Set once per holder since every row uses the same font; rebinding changes only the
            // text.
            item_font_awesome_txt.setTypeface(typeface);
        }
    }
}
