/*
 * Shows the signed-in user's websites in a two-column grid. onCreate puts a placeholder at index 0
 * of the list for the create card and hands the list to AdapterMyWebSites. It then queues a
 * request for the user's products by user id; when the reply comes, the products are appended
 * after the placeholder and the adapter is told to redraw. Last, the configured rating page
 * decides whether this screen may show the rating dialog.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.obtalix.sonicapp.Adapters.AdapterMyWebSites;
import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.WebSiteModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's websites, after the "create new website" card.
 */
public class MainActivity extends BaseActivity {

    private RecyclerView RecyclerViewMyWebs;
    private AdapterMyWebSites adapterMyWebSites;
    private List<WebSiteModel> webSiteModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter shows the create card at position 0, so a placeholder takes index 0.
        webSiteModelList = new ArrayList<>();
        webSiteModelList.add(new WebSiteModel());

        RecyclerViewMyWebs = findViewById(R.id.RecyclerViewMyWebs);
        adapterMyWebSites = new AdapterMyWebSites(this, webSiteModelList);
        RecyclerViewMyWebs.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerViewMyWebs.setAdapter(adapterMyWebSites);

        // The request is only queued here, so the grid first shows the create card alone until the
        // reply arrives.
        fetchUserProducts();

        // The config stores the rating page as an index; showRatingDialog below acts only when
        // that index maps to MainActivity.
        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));
    }

    private void fetchUserProducts() {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("getUserProducts", " id ==> " + MyUser.getInstance().getUserID());
        apiService.getUserProducts(MyUser.getInstance().getUserID()).enqueue(new Callback<List<WebSiteModel>>() {
            @Override
            public void onResponse(Call<List<WebSiteModel>> call, Response<List<WebSiteModel>> response) {
                Log.v("getUserProducts", "==> " + response.body());
                // A null body, as for an error status, leaves the list as it is, with only the
                // create card.
                if (response.body() != null) {
                    webSiteModelList.addAll(response.body());
                    adapterMyWebSites.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<WebSiteModel>> call, Throwable t) {
                Log.v("getUserProducts", "==> onFailure " + t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void showRatingDialog(ActivityPages page) {
        // Math.random() is in [0, 1), so a percent of 0.25 shows the dialog on about one visit in
        // four, 0 never shows it and 1 or more always does.
        if (page == ActivityPages.MainActivity &&
                Math.random() < AppManager.getInstance().getAppConfig().getRatingShowPercent()) {
            new Handler().postDelayed(() -> {
                // The delay is given in seconds, so 3 becomes 3000 ms; by then the user may have
                // left, which is why a finishing activity gets no dialog.
                if (!isFinishing())
                    dialogRating.show();
            }, AppManager.getInstance().getAppConfig().getRatingShowDelay() * 1000);
        }
    }
}
