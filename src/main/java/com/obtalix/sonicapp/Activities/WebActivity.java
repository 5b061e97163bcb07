/*
 * Previews the website being built by loading the URL of the edited model kept by AppManager into
 * an MWebView with JavaScript on. Edit opens EditActivity on top, the show button hands the view
 * parts to DialogUtils for the mobile/desktop sheet, and next asks the app config which page
 * follows WebActivity. A rating dialog may be scheduled from onCreate.
 */
package com.obtalix.sonicapp.Activities;

import android.content.Intent;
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
 * Preview of the website just made, with edit, mobile/desktop and next.
 */
public class WebActivity extends BaseActivity {

    private MWebView webView;
    private ImageView webHolderImg;
    private CardView CardViewWebContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.webView);
        webHolderImg = findViewById(R.id.webHolderImg);
        CardViewWebContainer = findViewById(R.id.CardViewWebContainer);

        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Log.v("WebActivity", "url ==> " + AppManager.getInstance().getmModelYsnEdited().getUrl());
        // The URL comes from shared AppManager state, so that model must be set before this
        // activity starts.
        webView.loadUrl(AppManager.getInstance().getmModelYsnEdited().getUrl());

        showRatingDialog(ActivityPages.getActivityByIndex(AppManager.getInstance().getAppConfig().getRatingPage()));
    }

    public void onEditClk(View view) {
        // This screen is not finished, so Back from EditActivity returns here.
        startActivity(new Intent(this, EditActivity.class));
    }

    /**
     * The holder image is visible only in mobile mode, so it tells which choice is active.
     */
    public void onShowWebClk(View view) {
        DialogUtils.createBottomShowWebDialog(this, webView, webHolderImg.getVisibility() == View.VISIBLE, webHolderImg, CardViewWebContainer);
    }

    public void onNextClk(View view) {
        // The config maps a page name to the class that follows it, so the order of the flow is
        // set by the config, not by this code.
        Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.WebActivity.toString());
        Intent intent = new Intent(WebActivity.this, nextActivityClass);

        // When the flow ends at MainActivity the task is cleared, so Back cannot return into the
        // finished steps.
        if (nextActivityClass == MainActivity.class)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    @Override
    protected void showRatingDialog(ActivityPages page) {
        if (page == ActivityPages.WebActivity &&
                Math.random() < AppManager.getInstance().getAppConfig().getRatingShowPercent()) {
            new Handler().postDelayed(() -> {
                if (!isFinishing())
                    dialogRating.show();
            }, AppManager.getInstance().getAppConfig().getRatingShowDelay() * 1000);
        }
    }
}
