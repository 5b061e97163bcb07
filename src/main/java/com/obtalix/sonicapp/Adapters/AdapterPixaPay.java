/*
 * Shows a paged set of remote images and lets the user pick one. A tap returns that image's URL to
 * the calling activity and closes it. Each bind loads a square thumbnail a third of the screen
 * wide. Binding the last item asks the activity, which must implement EndlessListener, for the
 * next page. New items reach the adapter only through the list passed in, since it keeps that
 * reference.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obtalix.sonicapp.Activities.EditActivity;
import com.obtalix.sonicapp.Models.PixaBay.HitModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.List;

public class AdapterPixaPay extends RecyclerView.Adapter<AdapterPixaPay.MyViewHolder> {


    /**
     * Replaced by the screen width in the constructor; thumbnails are width / 3 pixels square, so
     * a 1080 px wide screen gives 360 px.
     */
    private int width = 100;
    private Activity mActivity;
    private List<HitModel> hitModellList;
    private EndlessListener endlessListener;
    /**
     * Last page asked for; it starts at 1, so the first loadMore call asks for page 2.
     */
    private int indexPage = 1;
    /**
     * The list size when the last page was asked for, so a page is asked for once per size.
     */
    private int sizeAtLoad = 0;

    public AdapterPixaPay(Activity mActivity, List<HitModel> hitModellList) {
        this.mActivity = mActivity;
        this.hitModellList = hitModellList;
        this.endlessListener = (EndlessListener) mActivity;
        width = UtilsFuncions.getScreenWidth(mActivity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pixa_pay_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        Picasso.with(mActivity).load(hitModellList.get(i).getWebformatURL()).resize(width / 3, width / 3).into(holder.item_pixaPay_img);
        holder.item_pixaPay_img.setOnClickListener(view -> {

            Intent intent = new Intent(mActivity, EditActivity.class);
            Bundle b = new Bundle();
            intent.putExtras(b);
            intent.putExtra("url", hitModellList.get(i).getWebformatURL());
            b.putString("url", hitModellList.get(i).getWebformatURL());
            // The URL goes back under the key "url" with RESULT_OK; the lambda uses the position i
            // from bind time.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        });
        // The first bind of the last position at each list size increments indexPage before
        // calling loadMore; binding it again before the page is appended asks for nothing.
        if (i == hitModellList.size() - 1 && hitModellList.size() != sizeAtLoad) {//Last item bound, load the next page
            // With 20 items, binding position 19 records 20 and asks for page 2, and once the list
            // reaches 40, binding position 39 asks for page 3. A page that adds nothing leaves the
            // size unchanged, so no further page is requested.
            sizeAtLoad = hitModellList.size();
            endlessListener.loadMore(++indexPage);
            Log.v("fetchPixaPayImages", "loadMore page index " + indexPage);
        }
    }

    public interface EndlessListener {
        void loadMore(int page);
    }

    @Override
    public int getItemCount() {
        return hitModellList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout, since onCreateViewHolder ignores viewType.
        return position == 0 ? 0 : 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_pixaPay_img;


        public MyViewHolder(View itemView) {
            super(itemView);
            item_pixaPay_img = itemView.findViewById(R.id.item_pixaPay_img);

        }
    }
}
