/*
 * Shows every FontAwesomeIcons enum constant as a five-column grid of icons. onCreate inflates the
 * layout and finds the RecyclerView, then fetchFontAwesomeImages passes the constant list to a
 * callback. That callback stores the list and hands it to defRecyclerView, which attaches an
 * AdapterFontAwesome and a grid layout manager. onCancel gives the screen a back action.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtalix.sonicapp.Adapters.AdapterFontAwesome;
import com.obtalix.sonicapp.FontAwesome.FontAwesomeIcons;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.R;

import java.util.Arrays;
import java.util.List;

public class FontAwesomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only once the callback in onCreate receives the list; stays null until then.
     */
    List<FontAwesomeIcons> iconTxtList;
    RecyclerView recyclerViewIcons;
    AdapterFontAwesome adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_awesome);
        recyclerViewIcons = findViewById(R.id.recyclerViewIcons);

        // The callback runs synchronously inside fetchFontAwesomeImages, so the grid is filled
        // before onCreate returns. recyclerViewIcons must be found first, because defRecyclerView
        // uses it.
        fetchFontAwesomeImages(iconTxtList -> {
            if (iconTxtList != null) {
                this.iconTxtList = iconTxtList;
                defRecyclerView(this.iconTxtList);
            }
        });
    }

    private void fetchFontAwesomeImages(CallBack<List<FontAwesomeIcons>> iconTxtListCallback) {
        // get List Fonts
        // Arrays.asList returns a fixed-size list over the enum constants, in declaration order.
        // Adding or removing items from it throws.
        iconTxtListCallback.onCallBack(Arrays.asList(FontAwesomeIcons.values()));
    }

    private void defRecyclerView(List<FontAwesomeIcons> iconTxtListt) {

        adapter = new AdapterFontAwesome(this, iconTxtListt);
        // A span count of 5 puts five icons on each row, so 23 icons fill four full rows and leave
        // three in a fifth.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerViewIcons.setLayoutManager(layoutManager);
        recyclerViewIcons.setItemAnimator(new DefaultItemAnimator());
        recyclerViewIcons.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
    }

    //    Back_Clicked
    public void onCancel(View view) {
        // The View parameter matches a layout onClick handler signature; the method simply
        // performs the normal back navigation.
        onBackPressed();
    }


}
