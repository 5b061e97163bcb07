package com.obtalix.sonicapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide owner of the one BillingProcessor. Its callbacks go to every registered listener;
 * purchases start from the activity given to setActivity.
 */
public class MBillingHandler implements BillingProcessor.IBillingHandler {

    private static MBillingHandler instance;

    private final BillingProcessor bp;
    private final List<BillingProcessor.IBillingHandler> listeners = new ArrayList<>();
    private Activity activity;

    private MBillingHandler(Context context, String licenseKey) {
        bp = new BillingProcessor(context, licenseKey, this);
    }

    /**
     * Creates the handler on the first call only, bound to the application context so that it
     * outlives the activity that created it.
     */
    public static void newInstance(Context context, String licenseKey) {
        if (instance == null)
            instance = new MBillingHandler(context.getApplicationContext(), licenseKey);
    }

    public static MBillingHandler getInstance() {
        return instance;
    }

    public void addBillingListener(BillingProcessor.IBillingHandler listener) {
        listeners.add(listener);
    }

    public void removeBillingListener(BillingProcessor.IBillingHandler listener) {
        listeners.remove(listener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return bp.handleActivityResult(requestCode, resultCode, data);
    }

    public void loadOwnedPurchasesFromGoogle() {
        bp.loadOwnedPurchasesFromGoogle();
    }

    /**
     * Calls back with the subscription's price text, or "" when Google Play gives no details.
     */
    public void getPrice(String productId, CallBack<String> callBack) {
        SkuDetails details = bp.getSubscriptionListingDetails(productId);
        Log.v("getPrice", productId + " ==> " + details);
        callBack.onCallBack(details != null ? details.priceText : "");
    }

    /**
     * Asks the backend to verify the purchase token of the user's package. Only an answer of
     * "true" counts as accepted; any other answer or a failed call gives false.
     */
    public void getAndroid_check_rec(String token, String type, CallBack<Boolean> callBack) {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Call<String> call = apiService.getAndroid_check_rec(MyUser.getInstance().getUserID(), MyUser.getInstance().getPackageName(), token, type);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.v("getAndroid_check_rec", "==> " + response.body());
                callBack.onCallBack("true".equals(response.body()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v("getAndroid_check_rec", "==> onFailure " + t.toString());
                callBack.onCallBack(false);
            }
        });
    }

    public void consumePurchase(String productId) {
        bp.consumePurchase(productId);
    }

    /**
     * Starts the subscription flow from the current activity, replacing the subscriptions already
     * owned. When the flow cannot start (no Google Play) the handler gets onBillingError.
     */
    public void updateSubscription(String productId, BillingProcessor.IBillingHandler handler) {
        List<String> owned = bp.listOwnedSubscriptions();
        if (!bp.updateSubscription(activity, owned.isEmpty() ? null : owned, productId))
            handler.onBillingError(Constants.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        for (BillingProcessor.IBillingHandler listener : listeners)
            listener.onProductPurchased(productId, details);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        for (BillingProcessor.IBillingHandler listener : listeners)
            listener.onPurchaseHistoryRestored();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        for (BillingProcessor.IBillingHandler listener : listeners)
            listener.onBillingError(errorCode, error);
    }

    @Override
    public void onBillingInitialized() {
        for (BillingProcessor.IBillingHandler listener : listeners)
            listener.onBillingInitialized();
    }
}
