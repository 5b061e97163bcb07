/*
 * Holds app settings that Gson parses from JSON, chiefly a page-order list of ActivityPages index
 * numbers used to pick the screen after the current one. getNextActivity finds the current page's
 * index in that list and takes the entry after it, and getActivityClass turns that entry into an
 * Activity class. When MyUser reports the user as confirmed, a following confirmation screen is
 * skipped. The rating fields and language keep their defaults when the JSON omits them, because
 * Gson builds the object through the no-arg constructor.
 */
package com.obtalix.sonicapp.Models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.obtalix.sonicapp.Activities.BillingActivity;
import com.obtalix.sonicapp.Activities.ConformationActivity;
import com.obtalix.sonicapp.Activities.DomainsActivity;
import com.obtalix.sonicapp.Activities.MainActivity;
import com.obtalix.sonicapp.Activities.ValidationActivity;
import com.obtalix.sonicapp.Activities.WebActivity;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.List;

/**
 * The type App config model.
 */
public class AppConfigModel {

    /**
     * The Img upload url.
     */
    @SerializedName("img_upload_url")
    private String img_upload_url;

    /**
     * The integers are ActivityPages index values, read from the key pages_order_android. For
     * example, [10, 5, 13, 8] means Main, Web, Confirmation, Domains.
     */
    @SerializedName("pages_order_android")
    private List<Integer> pages_order;

    @SerializedName("tutorial_time")
    private int tutorial_time;

    @SerializedName("max_websites")
    private int max_websites;

    @SerializedName("web_desktop")
    private int web_desktop;

    @SerializedName("details_image")
    private int details_image;

    @SerializedName("language")
    private String language;


    /**
     * These three initial values, 5, 1.0 and 5, stay in effect for any of their keys missing from
     * the JSON.
     */
    @SerializedName("ratingPage")
    private int ratingPage = 5;


    @SerializedName("ratingShowPercent")
    private double ratingShowPercent = 1.0;

    @SerializedName("ratingShowDelay")
    private int ratingShowDelay = 5;

    /**
     * Gson uses this constructor, so language is "en" unless the JSON supplies a value.
     */
    public AppConfigModel() {
        this.language = "en";
    }

    /**
     * Get Next activity based on separated page in  app config
     *
     * @param page - Current pages
     * @return - Class
     */
    public Class getNextActivity(String  page) {
        // Stays null when the page is absent from the order, is its last entry, or is followed by
        // an index that getActivityClass does not map.
        Class nextActivity = null;
        // Throws IllegalArgumentException if page is not exactly the name of an ActivityPages
        // constant.
        int indexPage =ActivityPages.valueOf(page).indexPage();
        Log.v("getNextActivity" ,"pages_order "+pages_order);
        Log.v("getNextActivity" ,"name "+page);
        Log.v("getNextActivity" ,"indexPage "+indexPage);

        // Needs pages_order to be set; a null list throws NullPointerException here.
        for (int i = 0; i < pages_order.size(); i++) {
                Log.v("getNextActivity" ,"pages_order.get(page) "+pages_order.get(i));

                // Unboxes the Integer before comparing; only the first occurrence of indexPage is
                // used, because of the break below.
                if (pages_order.get(i) == indexPage) {
                Log.v("getNextActivity" ,"page "+i);

                if (i+1 < pages_order.size()) {
                    int indexNextPage = pages_order.get(i + 1);
                    nextActivity = getActivityClass(indexNextPage);

                    // Example with [10, 5, 13, 8] and page WebActivity: i is 1 and the next entry
                    // is 13 (ConformationActivity). For a confirmed user, i becomes 3 and entry 8
                    // gives DomainsActivity. If i+2 runs past the end of the list, the
                    // confirmation class is returned.
                    if(MyUser.getInstance().getConfirmed() )
                        if( nextActivity== ConformationActivity.class){
                            i+=2;
                            if(i < pages_order.size()) {
                                indexNextPage = pages_order.get(i);
                                nextActivity = getActivityClass(indexNextPage);
                            }

                       }


                    // Leaves the loop once the entry after the match is resolved; a match in the
                    // last position ends only because the loop runs out.
                    break;
                }
            }
        }

        return nextActivity;
    }

    /**
     * Maps only 10, 5, 8, 7, 14 and 13; any other index, such as 0, 2 or 6, returns null.
     */
    private Class getActivityClass(int indexNextPage) {
        Class nextActivity = null;
        Log.v("getNextActivity" ,"indexNextPage "+indexNextPage);
        switch (indexNextPage){

            case 10:
                nextActivity= MainActivity.class;
                break;
            case 5:
                nextActivity= WebActivity.class;
                break;

            case 8:
                nextActivity= DomainsActivity.class;
                break;

            case 7:
                nextActivity= BillingActivity.class;
                break;
            case 14:
                nextActivity= ValidationActivity.class;
                break;

            case 13:
                nextActivity= ConformationActivity.class;
                break;
            default:
                nextActivity=null;
                break;
        }
        return nextActivity;
    }




    public int getRatingPage() {
        return ratingPage;
    }

    public void setRatingPage(int ratingPage) {
        this.ratingPage = ratingPage;
    }

    public int getMax_websites() {
        return max_websites;
    }

    public void setMax_websites(int max_websites) {
        this.max_websites = max_websites;
    }

    public String getImg_upload_url() {
        return img_upload_url;
    }

    public void setImg_upload_url(String img_url) {
        this.img_upload_url = img_url;
    }

    /**
     * Returns the stored list itself, so changes a caller makes alter the order that
     * getNextActivity uses.
     */
    public List<Integer> getPages_order() {
        return pages_order;
    }

    public void setPages_order(List<Integer> pages_order) {
        this.pages_order = pages_order;
    }

    public int getTutorial_time() {
        return tutorial_time;
    }

    public void setTutorial_time(int tutorial_time) {
        this.tutorial_time = tutorial_time;
    }

    public int getWeb_desktop() {
        return web_desktop;
    }

    public void setWeb_desktop(int web_desktop) {
        this.web_desktop = web_desktop;
    }

    public int getDetails_image() {
        return details_image;
    }

    public void setDetails_image(int details_image) {
        this.details_image = details_image;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public double getRatingShowPercent() {
        return ratingShowPercent;
    }

    public void setRatingShowPercent(double ratingShowPercent) {
        this.ratingShowPercent = ratingShowPercent;
    }

    public int getRatingShowDelay() {
        return ratingShowDelay;
    }

    public void setRatingShowDelay(int ratingShowDelay) {
        this.ratingShowDelay = ratingShowDelay;
    }

    /**
     * Prints every field, with the two string fields wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "AppConfigModel{" +
                "img_upload_url='" + img_upload_url + '\'' +
                ", pages_order=" + pages_order +
                ", tutorial_time=" + tutorial_time +
                ", max_websites=" + max_websites +
                ", web_desktop=" + web_desktop +
                ", details_image=" + details_image +
                ", language='" + language + '\'' +
                ", ratingPage=" + ratingPage +
                ", ratingShowPercent=" + ratingShowPercent +
                ", ratingShowDelay=" + ratingShowDelay +
                '}';
    }
}
