/*
 * A Gson model that pairs a url string with a nested WebSiteYmodel read from the website key.
 * toString prints both, using WebSiteYmodel's own toString for the nested part.
 */
package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.annotations.SerializedName;

public class MModelYsn {

    @SerializedName("url")
    private String url;
    @SerializedName("website")
    private WebSiteYmodel website;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebSiteYmodel getWebsite() {
        return website;
    }

    public void setWebsite(WebSiteYmodel website) {
        this.website = website;
    }

    @Override
    public String toString() {
        return "MModelYsn{" +
                "url='" + url + '\'' +
                ", website=" + website +
                '}';
    }
}
