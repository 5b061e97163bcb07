/*
 * Activity base that connects screens to the shared MBillingHandler. onCreate creates the handler
 * with the license key and registers this activity as a listener, onStart makes this activity the
 * handler's current one, and onDestroy unregisters it. Activity results go to the handler first
 * and reach super only when the handler does not take them. Among the billing callbacks, only
 * onProductPurchased does anything: it logs the product id and, when details are present, the
 * purchased product id from them.
 */
package com.obtalix.sonicapp.BASE;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.utils.MBillingHandler;

/**
 * Base Billing Activity
 */

public class BaseBillingActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    @Override
    protected void showRatingDialog(ActivityPages activityPages) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBillingHandler.newInstance(this, LICENSE_KEY);
        MBillingHandler.getInstance().addBillingListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so the handler holds whichever activity was started most recently.
        MBillingHandler.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MBillingHandler.getInstance().removeBillingListener(this);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.v("BillingProcessor", "onProductPurchased  productId  " + productId);
        if (details != null) {
            Log.v("BillingProcessor", "onProductPurchased  details  " + details.purchaseInfo.purchaseData.productId);
        }


    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When handleActivityResult returns true, the result belonged to billing, so BaseActivity
        // never receives it.
        if (!MBillingHandler.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
