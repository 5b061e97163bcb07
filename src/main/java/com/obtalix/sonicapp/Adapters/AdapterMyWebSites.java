/*
 * Lists the user's websites, with a card for creating a new site in the first slot, and opens the
 * edit dialog or the creation steps on tap. getItemViewType marks position 0 as the create card
 * and every other position as a site. onCreateViewHolder inflates a different layout for each
 * type, and onBindViewHolder fills them. The count equals the list size, so the list element at
 * index 0 is never shown as a site.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.Models.WebSiteModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.DialogUtils;

import java.util.List;

public class AdapterMyWebSites extends RecyclerView.Adapter<AdapterMyWebSites.MyViewHolder> {
    private Activity mActivity;
    private List<WebSiteModel> webSiteModelList;
    AnimationDrawable rocketAnimation;
    private final int delay = 120;

    public AdapterMyWebSites(Activity activity, List<WebSiteModel> webSiteModelList) {
        this.mActivity = activity;
        this.webSiteModelList = webSiteModelList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView webViewImg, edit_item_my_web, plusImg;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.webSiteName);
            webViewImg = view.findViewById(R.id.webView_item);
            edit_item_my_web = view.findViewById(R.id.edit_item_my_web);
            plusImg = view.findViewById(R.id.plusImg);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// The first item is the "create new website" card
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_create_new_web, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_web_main, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        if (holder.getItemViewType() == 1) {// This method is to set data to the imageView and TextView

            // The holder's current adapter position is read instead of the bind argument. Title
            // and image are cleared first, so a recycled card never shows the previous site while
            // the new image loads.
            int position = holder.getAdapterPosition();
            holder.title.setText(null);
            holder.webViewImg.setImageBitmap(null);

            final WebSiteModel oneWebsite = webSiteModelList.get(position);
            holder.title.setText(oneWebsite.getProductName());

            // A null or empty path is passed as null, because Picasso rejects an empty path
            // string; a failed load shows the loading background drawable.
            Picasso.with(mActivity).load(oneWebsite.getPath() != null && !oneWebsite.getPath().equals("") ? oneWebsite.getPath() : null).error(R.drawable.loading_background).into(holder.webViewImg);
            holder.itemView.setOnClickListener((View view) -> {
                // Each tap opens the edit sheet for the site captured at bind time.
                DialogUtils.createBottomEditDialog(mActivity, holder.itemView, oneWebsite);
            });
        } else {

            holder.plusImg.setBackgroundResource(R.drawable.android_add);
            holder.itemView.setOnClickListener(view -> {
                // Creation is refused with a toast when the configured maximum is below MyUser's
                // getProductId() value: a maximum of 3 blocks 4 but lets 3 through.
                if (AppManager.getInstance().getAppConfig().getMax_websites() < MyUser.getInstance().getProductId()) {//Get max free website from app config
                    Toast.makeText(mActivity, "you get max number on websites", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mActivity, StepsActivity.class);
                View sharedView = holder.itemView;
                String transitionName = mActivity.getString(R.string.transitionAddWebMainActivity);
                // Scene transitions need API 21, so older versions start StepsActivity without the
                // shared card animation. The transition name must match the one set on the target
                // view in StepsActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(mActivity, sharedView, transitionName);
                    mActivity.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mActivity.startActivity(intent);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return webSiteModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

}
