package com.obtalix.sonicapp.Website;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a url with the WebsiteModel it belongs to, as MModelYsn does for WebSiteYmodel. No
 * accessors; reachable only by reflection such as Gson.
 */
public class MModel {

    @SerializedName("url")
    private String url;
    @SerializedName("website")
    private WebsiteModel website;
}
