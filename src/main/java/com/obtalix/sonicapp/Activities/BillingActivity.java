/*
 * Paywall screen: onCreate shows the buy button and price text, then asks MBillingHandler for the
 * price of the package named in MyUser and labels the button Next when that package equals the VIP
 * value, otherwise Buy Now. Tapping the button calls updateSubscription for that package, or, when
 * there is nothing to buy, opens the page the app config lists after BillingActivity. A purchase
 * reported by the billing base class has its token checked through getAndroid_check_rec. On
 * success an AppsFlyer purchase event is sent, the user step becomes purchase and the next page
 * opens; on failure the package is consumed. A WebView over the layout shows the legal pages, and
 * back hides it first.
 */
package com.obtalix.sonicapp.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.AppsFlyerLib;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.obtalix.sonicapp.Application.MyApplication;
import com.obtalix.sonicapp.BASE.BaseBillingActivity;
import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Mylayouts.MyWebViewClient;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.BackToStepEnum;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.MBillingHandler;

import java.util.HashMap;
import java.util.Map;

public class BillingActivity extends BaseBillingActivity
{
    private Button billingBtn ;
    private TextView billingPriceTxt ;
    public static final int BillingActivityID = 7 ;
    /**
     * Holds the last price text from getPrice, so onStart can show it again and the purchase event
     * can carry it; it stays empty until that callback runs.
     */
    private String pricePk="";
    private WebView mWebViewBilling ;
    private View rootLayout ;
    private ImageView billinCircleAnim ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        rootLayout = findViewById(R.id.root_layout);
        billingBtn = (Button) findViewById(R.id.billingBtn);
        billingPriceTxt =(TextView) findViewById(R.id.billingPriceTxt);
        mWebViewBilling=(WebView)findViewById(R.id.mWebViewBilling);
        billinCircleAnim =(ImageView) findViewById(R.id.billinCircleAnim);
        mWebViewBilling.setWebViewClient(new MyWebViewClient());

        // The WebView starts hidden; onBackPressed reads its visibility to decide whether back
        // closes it or leaves the screen.
        billingBtn.setVisibility(View.VISIBLE);
        mWebViewBilling.setVisibility(View.GONE);
        billingPriceTxt.setVisibility(View.VISIBLE);
        MBillingHandler.getInstance().loadOwnedPurchasesFromGoogle();
            billingBtn.setVisibility(View.VISIBLE) ;
            billingPriceTxt.setVisibility(View.VISIBLE);
            Log.d("fetchPackage","billingPriceTxt ->"+ MyUser.getInstance().getPackageName());
            // The result is cast to String, so any other type throws ClassCastException; the text
            // is both shown and saved in pricePk.
            MBillingHandler.getInstance().getPrice(MyUser.getInstance().getPackageName(), new CallBack()
            {
                @Override
                public void onCallBack(Object object) {
                    String price = (String) object ;
                    pricePk = ""+price.toString();
                    billingPriceTxt.setText(price);
                    // The null check runs first so equals is never called on null. A null or empty
                    // package gets Buy Now; for example package "gold" with VIP value "gold" gets
                    // Next.
                    if(!(MyUser.getInstance().getPackageName()==null)&&!(MyUser.getInstance().getPackageName().equals("")))
                    {
                        if((MyUser.getInstance().getPackageName().equals(MyUser.getInstance().getVip())))
                        {
                            billingBtn.setText("Next");
                        }
                        else
                            billingBtn.setText(R.string.buy_now);
                    }
                    else
                        billingBtn.setText(R.string.buy_now);
                }
            });}


    @Override
    protected void onStart()
    {
        super.onStart();


        // Shows whatever price text was last received, or clears the label if the getPrice
        // callback has not run yet.
        billingPriceTxt.setText(pricePk);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed()
    {
        // While a legal page is open, back only hides the WebView; a second back leaves the
        // screen.
        if(mWebViewBilling.getVisibility()==View.VISIBLE)
        {
            mWebViewBilling.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable final TransactionDetails details)
    {
        // The base class handles the purchase first; this class adds analytics, the token check
        // and navigation.
        super.onProductPurchased(productId, details);
        MyApplication.getInstance().trackEvent("Billing","response","billing success");
        // The purchase token goes to getAndroid_check_rec with an empty second argument. The
        // Boolean result chooses between unlocking the next step and consuming the purchase.
        MBillingHandler.getInstance().getAndroid_check_rec(details.purchaseInfo.purchaseData.purchaseToken, "", new CallBack() {
            @Override
            public void onCallBack(Object object) {
                Boolean vc = (Boolean) object ;

                // vc is unboxed here, so the callback must pass a non-null Boolean.
                if(vc){

                    // The af_purchase event carries fixed revenue, content type and id values
                    // together with the price text saved in pricePk.
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("af_revenue", 200);
                    eventValue.put("af_content_type", "category_a");
                    eventValue.put("af_content_id", "2");
                    eventValue.put("af_currency", pricePk);

                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                            "af_purchase", eventValue);


                    // The next page opens only after the user's step is recorded as purchase. A
                    // false result leaves the user on this screen with a Failure toast.
                    AppManager.getInstance().updateUserStep(BackToStepEnum.purchase, new CallBack() {
                        @Override
                        public void onCallBack(Object object) {

                            Boolean result = (Boolean)object;

                            if (result)
                            {
                                // The next screen is looked up by this page's name in the app
                                // config, the same lookup onBuyNowClicked and onTest use.
                                Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.BillingActivity.toString());
                                Intent intent = new Intent(BillingActivity.this, nextActivityClass);

                                // When the next page is MainActivity the whole task is cleared, so
                                // back cannot return here; any other page is simply pushed on top.
                                if (nextActivityClass == MainActivity.class)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });



                }
                else{
                    // A failed check passes the current package to consumePurchase and shows a
                    // toast; no user step is updated.
                    MBillingHandler.getInstance().consumePurchase(MyUser.getInstance().getPackageName());
                    Toast.makeText(BillingActivity.this, "connection error", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public void onPurchaseHistoryRestored() {
        super.onPurchaseHistoryRestored();
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        super.onBillingError(errorCode, error);
        // Errors are only tracked as an analytics event; this class shows no message for them.
        MyApplication.getInstance().trackEvent("Billing","response","billing error");
    }

    @Override
    public void onBillingInitialized() {
        super.onBillingInitialized();
    }


    /*
            INTERFACE BUTTONS
     */
    public void onBuyNowClicked(final View view)
    {

        Log.v("BillingProcessor", "onBuyNowClicked  productId ====>0  "+MyUser.getInstance().getPackageName());

        // Taps that arrive while the guard below has the button disabled are ignored.
        if (!view.isEnabled())
            return;

        // A purchase starts only for a non-empty package that differs from the VIP value.
        // Otherwise the user goes straight to the next page, which matches the Next label chosen
        // in onCreate.
        if (MyUser.getInstance().getPackageName() != null && !MyUser.getInstance().getPackageName().equals("") && !MyUser.getInstance().getPackageName().equals(MyUser.getInstance().getVip()))
        {
            MyApplication.getInstance().trackEvent("Billing","click","click to buy");
            // The button is disabled, then re-enabled 500 ms later by a Handler on the current
            // thread's Looper, which absorbs double taps.
            view.setEnabled(false);

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    view.setEnabled(true);
                }
            }, 500);
            // The package name is used as the product id, and this activity is passed along with
            // it.
            MBillingHandler.getInstance().updateSubscription(MyUser.getInstance().getPackageName(), this);
        }
        else
        {
            /*
                  nothing to buy: go on to the next page
             */
            Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.BillingActivity.toString());
            Intent intent = new Intent(BillingActivity.this, nextActivityClass);

            if (nextActivityClass == MainActivity.class)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

        }
    }

    public void onTermsOfServiceBtnClicked(View view)
    {
        // Showing the WebView before loading means the next back press closes the page instead of
        // leaving the screen.
        mWebViewBilling.setVisibility(View.VISIBLE);
        String url = "https://legal-pages.example/sitesonicapp/terms.html" ;
        mWebViewBilling.loadUrl(url);
        mWebViewBilling.getSettings().setJavaScriptEnabled(true);
        mWebViewBilling.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void onPrivacyPolicyBtnClicked(View view)
    {
        // Uses the same pattern as the terms page, with a privacy page loaded into the shared
        // WebView.
        mWebViewBilling.setVisibility(View.VISIBLE);
        String url = "https://legal-pages.example/sitesonicapp/privacy_policy.php?appName=SiteShift&company=ExampleCompany&status=commercial&email=contact@mail.example" ;
        mWebViewBilling.loadUrl(url);
        mWebViewBilling.getSettings().setJavaScriptEnabled(true);
        mWebViewBilling.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Over 1.5 s, grows v to 100 times its size on both axes while fading it out, and hides the
     * root layout until a shorter fade-in brings it back.
     */
    public void scaleView(View v)
    {
        // The root layout stays invisible until the 500 ms fade-in callback below sets its alpha
        // back to 1.
        rootLayout.setAlpha(0);
        v.setAlpha(0.1f);

        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(v, "scaleX", 100);
        scaleXAnimation.setDuration(1500);
        scaleXAnimation.start();

        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(v, "scaleY", 100);
        scaleYAnimation.setDuration(1500);
        scaleYAnimation.start();


        // FadeOut YoYo object
        YoYo.with(Techniques.FadeOut).duration(1500)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // After the 1500 ms fade-out, v is removed from the layout and
                        // billinCircleAnim is reset to full alpha and scale 1.
                        v.setVisibility(View.GONE);
                        billinCircleAnim.setAlpha(1);
                        billinCircleAnim.setScaleX(1);
                        billinCircleAnim.setScaleY(1);
                    }
                })
                .playOn(v);




        // Fade In YoYo object
        YoYo.with(Techniques.FadeIn).duration(500)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // The 500 ms fade-in ends first, so the rest of the screen reappears while
                        // the circle is still growing.
                        rootLayout.setAlpha(1);

                    }
                })
                .playOn(v);
    }


    /**
     * Opens the next configured page directly without billing, using the same task-clearing rule
     * as after a purchase.
     */
    public void onTest(View view)
    {

        Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.BillingActivity.toString());
        Intent intent = new Intent(BillingActivity.this, nextActivityClass);

        if (nextActivityClass == MainActivity.class)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }
}
