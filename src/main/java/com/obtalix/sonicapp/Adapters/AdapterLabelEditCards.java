/*
 * Shows each entry of a map of block values as an editable card and writes the user's edits back
 * into the same value objects. The constructor snapshots the map's entries into a list that
 * positions index, while every value is read from the map by its key. On each bind, buildViews
 * resets the holder and shows the widgets for the entry's type. Then saveData attaches listeners
 * that capture that key and type and call setValue on the model. Image, logo and icon taps hand
 * off to DialogUtils or to the icon picker activity, whose result comes back under PICK_FROM_ICON.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obtalix.sonicapp.Activities.FontAwesomeActivity;
import com.obtalix.sonicapp.FontAwesome.FontAwesomeIcons;
import com.obtalix.sonicapp.FontAwesome.FontManager;
import com.obtalix.sonicapp.Interfaces.CallbackEditIcon;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.WebSite_Y.ValueBlockYmodel;
import com.obtalix.sonicapp.Website.DataBlockType;
import com.obtalix.sonicapp.utils.DialogUtils;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class AdapterLabelEditCards extends RecyclerView.Adapter<AdapterLabelEditCards.MyViewHolder> {

    /**
     * Edits are stored by calling setValue on this map's values, so whoever holds the map sees
     * them without any copy being returned.
     */
    private Map<String, ? extends ValueBlockYmodel> dataSet;
    /**
     * Entry order is fixed when the adapter is built, and position n shows the nth entry of this
     * list. getItemCount reports dataSet.size(), so the map's size must stay as it was at
     * construction.
     */
    private List<Map.Entry<String, ? extends ValueBlockYmodel>> dataBlockModels;


    /**
     * The image, logo and icon tap handlers cast this to Activity, so it must be an Activity as
     * well as a CallbackEditIcon.
     */
    private Context mContext;
    /**
     * Request code for the icon picker started from an icon tap; the result of that launch comes
     * back to the activity tagged with this number.
     */
    public static int PICK_FROM_ICON = 202;
    private CallbackEditIcon mCallback;


    public AdapterLabelEditCards(Context context, Map<String, ? extends ValueBlockYmodel> dataSet) {
        this.dataSet = dataSet;
        this.mContext = context;
        dataBlockModels = new ArrayList<>();
        dataBlockModels.addAll(dataSet.entrySet());
        // The context must implement CallbackEditIcon, or this cast throws ClassCastException.
        mCallback = (CallbackEditIcon) context;
    }

    @Override
    public AdapterLabelEditCards.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label_recycler_view, parent, false);

        return new AdapterLabelEditCards.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterLabelEditCards.MyViewHolder holder, int position) {
        // The position indexes the entry snapshot; the value itself is then read from dataSet by
        // key. A null value gets no label and no type.
        final String key = dataBlockModels.get(position).getKey();
        holder.item_label_subtitle.setText(dataSet.get(key) == null ? null : dataSet.get(key).getLabel());
        // The watcher of the entry this holder showed before is removed first, so the setText
        // done while binding reaches no watcher.
        holder.item_label_content.removeTextChangedListener(holder.textWatcher);
        buildViews(holder, key);
        // Runs after buildViews, so the texts set while binding are in place before the new
        // watcher is attached. The watcher and listeners capture this key and type. The type
        // passed may be null, and then the text watcher stores nothing.
        saveData(holder, key, dataSet.get(key) == null ? null : dataSet.get(key).getType());
    }


    /**
     * Hides the card when the entry or its type is null; otherwise it shows the widgets for that
     * type. The value is shown as stored and is never reformatted. A recycled holder is first set
     * back to the layout's widgets: the card, subtitle and a text field of any length shown.
     */
    private void buildViews(final AdapterLabelEditCards.MyViewHolder holder, final String key) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.item_label_subtitle.setVisibility(View.VISIBLE);
        holder.item_label_content.setVisibility(View.VISIBLE);
        // A recycled holder may still carry a textarea's or phoneNumber's settings, and setLines
        // pins both the minimum and maximum line counts, so these three calls undo that.
        holder.item_label_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        holder.item_label_content.setMinLines(0);
        holder.item_label_content.setMaxLines(Integer.MAX_VALUE);
        // Every optional widget starts hidden, so each case below has only to turn on its own.
        for (View widget : new View[]{holder.item_label_img_parent, holder.item_label_logo_parent, holder.item_label_Switch, holder.item_label_icon, holder.item_label_seekBar, holder.item_label_ratingBar})
            widget.setVisibility(View.GONE);
        // With no map the card stays shown with only the reset defaults.
        if (dataSet == null) {
            return;
        }
        // An entry whose value is null, or whose type is null, hides the whole card rather than
        // showing it empty.
        if (dataSet.get(key) == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        if (dataSet.get(key).getType() == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }


        Log.v("buildViews", "0->" + key);
        Log.v("buildViews", "1->" + dataSet);
        Log.v("buildViews", "2->" + dataSet.get(key));
        Log.v("buildViews", "3->" + dataSet.get(key).getType());


        switch (dataSet.get(key).getType()) {
            case text://text
                holder.item_label_content.setText(dataSet.get(key).getValue());
                break;
            case textarea://textarea
                // Four fixed lines for a textarea; the reset at the top clears this for whatever
                // entry this holder shows next.
                holder.item_label_content.setLines(4);
                holder.item_label_content.setText(dataSet.get(key).getValue());
                break;


            case image://image
                // The stored value is a path appended to the upload base URL, so a value of
                // img/a.png loads baseUrlUploadImg followed by img/a.png.
                String url = ApiClientRetrofit.baseUrlUploadImg + dataSet.get(key).getValue();
                holder.item_label_img_parent.setVisibility(View.VISIBLE);
                holder.item_label_content.setVisibility(View.GONE);
                try {

                    // Resized to 125 by 150 dp converted to pixels, with 5 dp rounded corners. The
                    // same rectangle drawable serves as placeholder and error image, and the catch
                    // shows it too if building the request throws.
                    Picasso.with(mContext)
                            .load(url)
                            .resize((int) UtilsFuncions.convertDpToPixel(125, mContext), (int) UtilsFuncions.convertDpToPixel(150, mContext))
                            .transform(new RoundedCornersTransformation((int) UtilsFuncions.convertDpToPixel(5, mContext), 2))
                            .error(R.drawable.corner_bg_rectangle)
                            .placeholder(R.drawable.corner_bg_rectangle)
                            .into(holder.item_label_img);

                } catch (Exception e) {
                    holder.item_label_img.setImageResource(R.drawable.corner_bg_rectangle);
                }
                break;
            case logo://logo
                // A logo shows the switch and the logo card together, and the image is loaded as a
                // 200 dp square with 15 dp corners.
                holder.item_label_Switch.setVisibility(View.VISIBLE);
                holder.item_label_logo_parent.setVisibility(View.VISIBLE);
                String logo_url = ApiClientRetrofit.baseUrlUploadImg + dataSet.get(key).getValue();
                try {

                    Picasso.with(mContext)
                            .load(logo_url)
                            .resize((int) UtilsFuncions.convertDpToPixel(200, mContext), (int) UtilsFuncions.convertDpToPixel(200, mContext))
                            .transform(new RoundedCornersTransformation((int) UtilsFuncions.convertDpToPixel(15, mContext), 5))
                            .error(R.drawable.corner_bg_rectangle)
                            .placeholder(R.drawable.corner_bg_rectangle)
                            .into(holder.item_label_logo);

                } catch (Exception e) {
                    holder.item_label_logo.setImageResource(R.drawable.corner_bg_rectangle);
                }
                break;
            case links:
                holder.item_label_content.setText(dataSet.get(key).getValue());
                break;
            // A download shows the stored value as text and also, in the logo card, the image at
            // that value under the upload base URL.
            case download:
                holder.item_label_content.setText(dataSet.get(key).getValue());

                holder.item_label_Switch.setVisibility(View.GONE);
                holder.item_label_logo_parent.setVisibility(View.VISIBLE);
                String downloadUrl = ApiClientRetrofit.baseUrlUploadImg + dataSet.get(key).getValue();

                try {


                    Picasso.with(mContext)
                            .load(downloadUrl)
                            .resize((int) UtilsFuncions.convertDpToPixel(200, mContext), (int) UtilsFuncions.convertDpToPixel(200, mContext))
                            .transform(new RoundedCornersTransformation((int) UtilsFuncions.convertDpToPixel(15, mContext), 5))
                            .error(R.drawable.corner_bg_rectangle)
                            .placeholder(R.drawable.corner_bg_rectangle)
                            .into(holder.item_label_logo);

                } catch (Exception e) {
                    holder.item_label_logo.setImageResource(R.drawable.corner_bg_rectangle);
                }
                break;
            case icon://icon
                try {
                    String iconName = dataSet.get(key).getValue();
                    holder.item_label_content.setVisibility(View.GONE);
                    holder.item_label_icon.setVisibility(View.VISIBLE);
                    holder.item_label_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilsFuncions.convertDpToPixel(32, mContext));
                    holder.item_label_icon.setTypeface(FontManager.getTypeface(mContext, "fonts/font_awesome.ttf"));
                    // The name is built by dropping the first two characters, turning hyphens into
                    // underscores and trimming, so xxab-cd looks up ab_cd. A null or too short
                    // value, or a name with no matching constant, throws here. The views above
                    // were already switched and styled by then.
                    FontAwesomeIcons icon = FontAwesomeIcons.valueOf(iconName.substring(2).replace('-', '_').trim());
                    // character() gives the glyph drawn in the icon font set just above.
                    holder.item_label_icon.setText("" + icon.character());
                } catch (Exception ex) {
                    // unknown or missing icon name: leave the view as it is
                }
                break;
            case slider://slide
                try {
                    // The value is used directly as the seek bar's progress. The seek listener
                    // stores progress back with Integer.toString, so the stored form parses again
                    // here.
                    int IntValue = Integer.parseInt(dataSet.get(key).getValue());
                    holder.item_label_seekBar.setVisibility(View.VISIBLE);
                    holder.item_label_seekBar.setProgress(IntValue);
                } catch (Exception ex) {
                    // missing or not an integer: keep the default views
                }

                break;
            case rate://rate
                try {
                    // "3.5" sets a rating of 3.5. The rating listener stores
                    // Float.toString(rating), which parses back the same way.
                    float rateValue = Float.parseFloat(dataSet.get(key).getValue());
                    holder.item_label_content.setVisibility(View.GONE);
                    holder.item_label_ratingBar.setVisibility(View.VISIBLE);
                    holder.item_label_ratingBar.setRating(rateValue);
                } catch (Exception ex) {
                    // invalid rate value: keep the default views
                }
                break;


            case phoneNumber:
                // A single fixed line with the phone keypad; the next bind sets the input type
                // back to multi-line text.
                holder.item_label_content.setLines(1);
                // TYPE_CLASS_PHONE brings up the phone keypad.
                holder.item_label_content.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.item_label_content.setText(dataSet.get(key).getValue());
                break;
            case phone:
                // Phone hides the image card, the text and the subtitle, leaving the card with
                // none of its own widgets visible.
                holder.item_label_img_parent.setVisibility(View.GONE);
                holder.item_label_content.setVisibility(View.GONE);
                holder.item_label_subtitle.setVisibility(View.GONE);
                break;
            case items:
                // Items, orientation and any type without its own case show only the subtitle.
                holder.item_label_content.setVisibility(View.GONE);
                break;
            case orientation:
                holder.item_label_content.setVisibility(View.GONE);
                break;
            default:
                holder.item_label_content.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Each listener captures key and type, so a recycled holder writes to the entry it now shows
     * only because every bind replaces them. The text watcher is kept in holder.textWatcher
     * because addTextChangedListener adds rather than replaces; the set…Listener calls below
     * replace the earlier ones themselves.
     */
    private void saveData(MyViewHolder holder, String key, DataBlockType dataBlockType) {

        holder.item_label_content.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // With a null type no typed text is stored.
                if (dataBlockType == null) return;
                // only the block types text, textarea and phoneNumber keep the typed text
                switch (dataBlockType) {
                    case phoneNumber:
                        dataSet.get(key).setValue(s.toString());
                        break;
                    default:
                        switch (dataBlockType) {
                            case text:
                            case textarea:
                                dataSet.get(key).setValue(s.toString());
                                break;
                        }
                        break;

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        holder.item_label_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes are stored; setRating during bind reports fromUser as false
                // and writes nothing.
                if (fromUser) {
                    dataSet.get(key).setValue(Float.toString(rating));
                }
            }
        });
        holder.item_label_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same rule as the rating bar: setProgress from bind writes nothing, and dragging
                // to 42 stores "42".
                if (fromUser) {
                    dataSet.get(key).setValue(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Image and logo taps pass the tapped view, the current model and its type to the bottom
        // picker; mContext must be an Activity here.
        holder.item_label_img.setOnClickListener((View view) -> {
            DialogUtils.createBottomShowImagePicker((Activity) mContext, holder.item_label_img, dataSet.get(key), dataBlockType);
        });
        holder.item_label_logo.setOnClickListener((View view) -> {
            DialogUtils.createBottomShowImagePicker((Activity) mContext, holder.item_label_logo, dataSet.get(key), dataBlockType);
        });

        holder.item_label_icon.setOnClickListener(view -> {
            // The editor learns which field the picked icon belongs to, then the icon grid opens.
            mCallback.onEditIcon(holder.item_label_icon, dataSet.get(key));
            ((Activity) mContext).startActivityForResult(new Intent(mContext, FontAwesomeActivity.class), PICK_FROM_ICON);
        });
        holder.item_label_Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holds the card's views plus the text watcher added by the last bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_label_subtitle, item_label_icon;
        EditText item_label_content;
        NestedScrollView item_nestedScrollView;
        ImageView item_label_img, item_label_logo;
        SeekBar item_label_seekBar;
        RatingBar item_label_ratingBar;
        Switch item_label_Switch;
        LinearLayout nestedLinear;
        CardView item_label_logo_parent, item_label_img_parent;
        /**
         * Set in saveData and removed at the start of the next bind, so only one watcher is ever
         * attached.
         */
        TextWatcher textWatcher;


        protected MyViewHolder(View view) {
            super(view);
            item_label_subtitle = view.findViewById(R.id.item_label_subtitle);
            item_label_content = view.findViewById(R.id.item_label_content);

            item_label_img = view.findViewById(R.id.item_label_img);
            item_label_logo = view.findViewById(R.id.item_label_logo);

            item_nestedScrollView = view.findViewById(R.id.item_nestedScrollView);
            nestedLinear = view.findViewById(R.id.nestedLinear);

            item_label_seekBar = view.findViewById(R.id.item_label_seekBar);
            item_label_ratingBar = view.findViewById(R.id.item_label_ratingBar);

            item_label_Switch = view.findViewById(R.id.item_label_Switch);
            item_label_logo_parent = view.findViewById(R.id.item_label_logo_parent);
            item_label_img_parent = view.findViewById(R.id.item_label_img_parent);
            item_label_icon = view.findViewById(R.id.item_label_icon);
        }
    }
}
