/*
 * Opens one of the user's websites in an MWebView with JavaScript on, from the "url" extra given
 * by the caller. The button handler passes the web view, its container and the holder image to
 * DialogUtils for the mobile/desktop choice, and the holder image's visibility tells which mode is
 * current. A rating dialog may follow after a delay.
 */
package com.obtalix.sonicapp.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obtalix.sonicapp.BASE.BaseActivity;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Mylayouts.MWebView;
import com.obtalix.sonicapp.Mylayouts.MyWebViewClient;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.DialogUtils;

/**
 * Preview of one of the user's websites, given by the "url" extra, with the mobile/desktop sheet.
 */
public class MyWebsPreviewActivity extends BaseActivity {

    private MWebView webView;
    private ImageView webHolderImg;
    private CardView CardViewWebContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webs_preview);

        webView = findViewById(R.id.webView);
        webHolderImg = findViewById(R.id.webHolderImg);
        CardViewWebContainer = findViewById(R.id.CardViewWebContainer);

        // The client is set before loadUrl so that the first page load already goes through it.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The caller must pass the "url" extra; it is read twice, once for the log and once to
        // load.
        Log.v("MyWebsPreviewActivity", "url ==> " + getIntent().getExtras().getString("url"));
        webView.loadUrl(getIntent().getExtras().getString("url"));

        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));
    }

    /**
     * The holder image is visible only in mobile mode, so it tells which choice is active.
     */
    public void onShowWebClk(View view) {
        DialogUtils.createBottomShowWebDialog(this, webView, webHolderImg.getVisibility() == View.VISIBLE, webHolderImg, CardViewWebContainer);
    }

    @Override
    protected void showRatingDialog(ActivityPages page) {
        // Shows only when the configured page is this one, with the same chance and the same
        // seconds-to-milliseconds delay as the other screens.
        if (page == ActivityPages.MyWebsPreviewActivity &&
                Math.random() < AppManager.getInstance().getAppConfig().getRatingShowPercent()) {
            new Handler().postDelayed(() -> {
                if (!isFinishing())
                    dialogRating.show();
            }, AppManager.getInstance().getAppConfig().getRatingShowDelay() * 1000);
        }
    }
}
