/*
 * Shows Pixabay photo search results in a three-column grid and pages in more as the adapter asks
 * for them. onCreate loads a first page with an empty query. The search button and the keyboard
 * search action each clear the grid with a fresh empty list, then refill it through
 * fetchPixaPayImages, which calls the API asynchronously with Retrofit and passes the hit list, or
 * null, to a callback. loadMore is called by the adapter through EndlessListener and appends later
 * pages to the shared hitModelList. It therefore needs defRecyclerView to have run first, so that
 * adapter and hitModelList are set.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtalix.sonicapp.Adapters.AdapterPixaPay;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.PixaBay.HitModel;
import com.obtalix.sonicapp.Models.PixaBay.PixaBayModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PixaPayActivity extends AppCompatActivity implements View.OnClickListener, AdapterPixaPay.EndlessListener {

    EditText editText;
    ImageButton searchPixaBtn;


    //paging of request
    private static int pageIndex = 1;

    List<HitModel> hitModelList;
    RecyclerView recyclerViewPixa;

    AdapterPixaPay adapter;


    public ProgressBar item_progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixa_pay);

        editText = findViewById(R.id.search_pixaTxt);
        searchPixaBtn = findViewById(R.id.search_pixaBtn);
        item_progress_bar = findViewById(R.id.item_progress_bar);

        searchPixaBtn.setOnClickListener(this);


        recyclerViewPixa = findViewById(R.id.recyclerViewPixa);

        item_progress_bar.setVisibility(View.GONE);

        // If this first request fails or finds nothing, no adapter is set until a search succeeds.
        fetchPixaPayImages(pageIndex, "", hitModels -> {
            if (hitModels != null) {
                hitModelList = hitModels;
                defRecyclerView(hitModelList);
            }
        });

        // Does the same as the button handler, but for the keyboard's search key. It returns false
        // in both branches, so the editor's default action handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Log.v("setOnEditorListener", "IME_ACTION_SEARCH ==>  ");
                searchPixaBtn.setEnabled(false);
                item_progress_bar.setVisibility(View.GONE);
                hitModelList = new ArrayList<>();
                defRecyclerView(hitModelList);
                fetchPixaPayImages(pageIndex, editText.getText().toString(), hitModels -> {
                    if (hitModels != null) {
                        hitModelList = hitModels;
                        defRecyclerView(hitModelList);
                    }
                    searchPixaBtn.setEnabled(true);
                });
                return false;
            }

            return false;
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_pixaBtn) {
            // The button stays disabled until the search answers or fails.
            v.setEnabled(false);
            item_progress_bar.setVisibility(View.GONE);
            hitModelList = new ArrayList<>();
            defRecyclerView(hitModelList);
            fetchPixaPayImages(pageIndex, editText.getText().toString(), hitModels -> {
                if (hitModels != null) {
                    hitModelList = hitModels;
                    defRecyclerView(hitModelList);
                }
                v.setEnabled(true);
            });

        }
    }

    /**
     * Builds a new Retrofit service on each call. The callback runs in onResponse or onFailure,
     * and the progress bar is hidden after either one.
     */
    private void fetchPixaPayImages(int pageIndex, String query, CallBack<List<HitModel>> cb) {
        ApiInterfaceRetrofit apiInterface = ApiClientRetrofit.getClientRetrofitPixaPay().create(ApiInterfaceRetrofit.class);
        Log.v("fetchPixaPayImages", " id ==> " + MyUser.getInstance().getUserID());
        // Asks for images of type photo, 50 per page, with spaces in the query turned into '+'.
        // For example, "red car" becomes "red+car".
        apiInterface.getPixaPayQuery("YOUR_PIXABAY_API_KEY", "photo", query.replace(' ', '+'), pageIndex, 50).enqueue(new Callback<PixaBayModel>() {
            @Override
            public void onResponse(Call<PixaBayModel> call, Response<PixaBayModel> response) {
                Log.v("fetchPixaPayImages", "onResponse==> " + response.body());

                // The callback gets a non-empty hit list; a missing body or empty list shows a
                // toast and reaches it as null, as a failure does.
                if (response.body() != null && response.body().getHits() != null) {
                    if (response.body().getHits() != null && response.body().getHits().size() != 0) {
                        cb.onCallBack(response.body().getHits());

                    } else {
                        cb.onCallBack(null);
                        Toast.makeText(PixaPayActivity.this.getApplicationContext(), "No Photo to this search1", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    cb.onCallBack(null);
                    Toast.makeText(PixaPayActivity.this.getApplicationContext(), "No Photo to this search2", Toast.LENGTH_SHORT).show();
                }
                item_progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PixaBayModel> call, Throwable t) {
                Log.v("fetchPixaPayImages", "onFailure ==>  " + t.toString());
                // Failure reaches callers as null; every caller here skips its update on null, and
                // the searches enable their button again.
                cb.onCallBack(null);
                Toast.makeText(PixaPayActivity.this.getApplicationContext(), "No Photo to this search3", Toast.LENGTH_SHORT).show();
                item_progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every call makes a new adapter over the given list and a new three-column GridLayoutManager,
     * so whatever the grid showed before is replaced.
     */
    private void defRecyclerView(final List<HitModel> list){
        adapter = new AdapterPixaPay(this,list);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerViewPixa.setLayoutManager(layoutManager);
        recyclerViewPixa.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPixa.setAdapter(adapter);
    }

    @Override
    public void loadMore(int pageIndex) {
        item_progress_bar.setVisibility(View.VISIBLE);
        fetchPixaPayImages(pageIndex, editText.getText().toString(), new CallBack<List<HitModel>>() {
            @Override
            public void onCallBack(List<HitModel> obj) {
                if (obj != null) {
                    // Later pages are appended to hitModelList, the list handed to the adapter,
                    // which is told of the new items; a failed page (null) adds nothing.
                    hitModelList.addAll(obj);
                    // The insert position is the old size. For example, 50 items plus a page of 50
                    // gives 100, so 50 items are inserted starting at index 100 - 50 = 50.
                    adapter.notifyItemRangeInserted(hitModelList.size() - obj.size(), obj.size());
                }
            }
        });
    }

    /**
     * Takes a View so that it fits the click-handler signature. It acts exactly like the back key.
     */
    public void onCancel(View view) {
        onBackPressed();
    }
}
