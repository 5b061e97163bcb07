/*
 * Lets the user search domain names and shows the results in a list, with a shimmer placeholder
 * while the request runs. A search starts from the keyboard's search action or from the button;
 * both lowercase the text and call performSearch, which hands the query to AppManager.fetchDomain.
 * The callback routes to onDomainsFetched, which may flag an exact .com or .net name as taken,
 * stops the shimmer and fills domainList. domainRecDef then puts that list in a fresh adapter.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obtalix.sonicapp.Adapters.AdapterDomains;
import com.obtalix.sonicapp.Application.MyApplication;
import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.DomainModel;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class DomainsActivity extends BaseActivity {


    public static final int DomainsActivityID=8;
    private RecyclerView RecyclerViewDomains;

    /**
     * Left empty so this screen never shows the rating dialog.
     */
    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }

    private List<DomainModel> domainList;
    private AdapterDomains adapterDomains;

    private ImageButton searchViewBtn;
    private TextView searchViewTxt;
    private TextView domain_status;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domains);



        domainList=new ArrayList<>();

        RecyclerViewDomains = findViewById(R.id.RecyclerViewDomains);
        searchViewBtn= findViewById(R.id.search_DoimainsBtn);
        searchViewTxt= findViewById(R.id.search_DoimainsTxt);
        domain_status= findViewById(R.id.domain_status);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);


        domain_status.setVisibility(View.GONE);


        searchViewTxt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; returning false for other actions leaves them to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String query = searchViewTxt.getText().toString().toLowerCase();

                performSearch(query);

                return true;
            }
            return false;
        });
        searchViewBtn.setOnClickListener((v)-> {
            String query =searchViewTxt.getText().toString().toLowerCase();
            performSearch(query);
        });






    }
    private void performSearch(String query) {

        // The status text is cleared and the search is tracked even for an empty query, which then
        // stops before any request is made.
        domain_status.setText("");

        MyApplication.getInstance().trackEvent("Domains",
                "click", "search for "
                + query);


        if(query.equals("")) return;

        domain_status.setVisibility(View.GONE);

        mShimmerViewContainer.setVisibility(View.VISIBLE);
        RecyclerViewDomains.setVisibility(View.GONE);

        mShimmerViewContainer.startShimmerAnimation();

        // A new list is made for each search, so results from an earlier search are not kept in
        // the list.
        domainList=new ArrayList<>();

        AppManager.getInstance().fetchDomain(query, new CallBack() {
            @Override public void onCallBack(Object obj) {

                onDomainsFetched(query,(ArrayList<DomainModel>)obj);

            }
        });
    }




    final void onDomainsFetched(String query,ArrayList<DomainModel> list)
    {
        // A failed request delivers null: the search ends with no results.
        if (list == null) list = new ArrayList<>();

        // A query counts as an exact name only if it is longer than four characters and ends in
        // .com or .net. For example, shop.com has length 8 and substring(4, 8) is .com; if the
        // first result is shop.net, the status says shop.com is taken. An empty result list shows
        // no status.
        if(query.length()>4 &&(query.toLowerCase().substring (query.length()-4, query.length()).toLowerCase().equals(".com") ||
                query.toLowerCase().substring (query.length()-4, query.length()).toLowerCase().equals(".net"))){
            if(!list.isEmpty() && !list.get(0).getDomain().toLowerCase().equals(query)){
                domain_status.setVisibility(View.VISIBLE);

                domain_status.setText(Html.fromHtml("Unfortunately "+"<font color=\"red\"><b>"
                        +query+"</b></font>"+" is taken"));
            }
        }


        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        domainList.addAll(list);

        domainRecDef();
    }


    /**
     * Each call builds a new adapter and layout manager over domainList rather than updating the
     * existing adapter.
     */
    public void domainRecDef() {
        RecyclerViewDomains.setVisibility(View.VISIBLE);
        adapterDomains=new AdapterDomains(this, domainList);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        if (RecyclerViewDomains !=null){
            RecyclerViewDomains.setLayoutManager(layoutManager);
            RecyclerViewDomains.setAdapter(adapterDomains);
        }
    }

    @Override
    protected void onPause() {
        // Stops the placeholder animation while the screen is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
