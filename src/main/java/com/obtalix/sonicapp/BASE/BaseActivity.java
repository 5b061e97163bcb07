/*
 * Abstract base for the app's screens that applies the configured language and layout direction,
 * watches connectivity, wires up a rating dialog and counts started activities in static state.
 * Each instance registers its own connectivity receiver in onCreate and removes it in onDestroy.
 * Losing the network shows a fullscreen transparent dialog and blurs the content; regaining it
 * reverses both. The static sessionDepth, raised in onStart and lowered in onStop, is shared by
 * every subclass, and isInBackground reports whether it is zero.
 */
package com.obtalix.sonicapp.BASE;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Networking.NetworkStateReceiver;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.StringsUtils;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.Locale;

import jp.wasabeef.blurry.Blurry;

import pl.tajchert.nammu.Nammu;

public abstract class BaseActivity extends AppCompatActivity
        implements NetworkStateReceiver.NetworkStateReceiverListener {

    private Dialog dialog;
    private static boolean isUpdated;
    private static boolean first = true;

    protected Dialog dialogRating;

    private static int sessionDepth = 0;

    private NetworkStateReceiver networkStateReceiver;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the app config's language when a config exists, else the device default locale, and
        // passes the base context wrapped with that locale to super.
        Locale locale = null;
        if (AppManager.getInstance().getAppConfig() != null) {

            locale = new Locale(AppManager.getInstance().getAppConfig().getLanguage());
            Log.i("attachBaseContext", "attachBaseContext: " + AppManager.getInstance().getAppConfig().getLanguage());
        } else {
            locale = Locale.getDefault();
            Log.i("attachBaseContext", "attachBaseContext: default");

        }

        super.attachBaseContext(ContextWrapper.wrap(newBase, locale));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppManager.getInstance().getAppConfig() != null)
            UtilsFuncions.setDirection(this, AppManager.getInstance().getAppConfig().getLanguage());
        else
            UtilsFuncions.setDirection(this, Locale.getDefault().getDisplayLanguage());


        Log.i("attachBaseContext", "attachBaseContext: sessionDepth  " + sessionDepth);
        // onCreate runs before this activity's onStart raises sessionDepth, so a depth of 1 here
        // means exactly one other activity is started. When the first screen launches it sees 0
        // and skips this step. When that screen opens a second one, the second sees 1 and
        // refreshes the strings. The static isUpdated then keeps this from happening again in the
        // process.
        if (!isUpdated && sessionDepth == 1) {
            StringsUtils.initStrings(getBaseContext());
            StringsUtils.updateStrings(getBaseContext());
            isUpdated = true;
        }


        // Each activity has its own connectivity receiver, which reports back through
        // networkAvailable and networkUnavailable.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The offline dialog is built here so that networkUnavailable only has to show it.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.connection_error_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialogRating = new Dialog(this, android.R.style.Theme_Material_Dialog);
        dialogRating.setContentView(R.layout.layout_rating_box);
        dialogRating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Yes calls launchMarket and leaves the dialog open; No only dismisses it. Subclasses can
        // override either handler.
        Button yesdButton = dialogRating.findViewById(R.id.rating_yes);
        yesdButton.setOnClickListener(this::yesClicked);

        Button noButton = dialogRating.findViewById(R.id.rating_no);
        noButton.setOnClickListener(this::noClicked);

    }

    protected void yesClicked(View view) {
        UtilsFuncions.launchMarket(this);
    }

    protected void noClicked(View view) {
        dialogRating.dismiss();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // The text of every view under the content root is set again on each start, before
        // sessionDepth is raised.
        StringsUtils.setStringsForAllChildren(findViewById(android.R.id.content));

        sessionDepth++;


        Log.i("SessionDepth", "" + sessionDepth);

        if (sessionDepth == 1 && first) {

        }

        // first becomes false after the first onStart of any activity in the process, because the
        // flag is static.
        first = false;

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The guard keeps sessionDepth from going below zero if stops outnumber starts.
        if (sessionDepth > 0)
            sessionDepth--;

        Log.i("SessionDepth", "" + sessionDepth);

        if (sessionDepth == 0) {

        }
    }

    /**
     * Refer to this method whenever you need to get an indication regarding
     * whether *any* activity of the app is in the background or not.
     */
    public static boolean isInBackground() {
        /**
         * Note, that this relies on our ability to track (and be notified about) all app's activities lifecycle properly.
         */
        return (sessionDepth == 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Every permission result is forwarded to Nammu, and super is not called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void networkAvailable() {
        Log.d("networkAvailable", "I'm in, baby!");
        dialog.dismiss();

        // Any exception from finding the content view or removing the blur is ignored, so it
        // cannot escape this callback; the dialog has already been dismissed by then.
        try {
            ViewGroup contentViewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
            Blurry.delete(contentViewGroup);
        } catch (Exception e) {
        }
    }

    @Override
    public void networkUnavailable() {
        Log.d("networkAvailable", "I'm dancing with myself");
        dialog.show();

        try {
            // Blur is applied only when the window, the decor view and the content root all exist:
            // radius 3 on a sample taken at factor 2, animated over 1500 ms.
            if(getWindow() != null && getWindow().getDecorView() != null) {
                ViewGroup contentViewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
                if(contentViewGroup != null) {
                    Blurry.with(BaseActivity.this)
                            .radius(3)
                            .sampling(2)
                            .animate(1500)
                            .onto(contentViewGroup);
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Each subclass implements how the rating prompt appears for a page; BaseBillingActivity
     * leaves it empty.
     */
    protected abstract void showRatingDialog(ActivityPages activityPages);

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases what onCreate registered, and closes the offline dialog so its window does
        // not leak. Unregistering a receiver that is not registered throws.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        dialog.dismiss();
    }
}
