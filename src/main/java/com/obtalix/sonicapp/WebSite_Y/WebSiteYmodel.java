package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.annotations.SerializedName;

/**
 * A website as getWeb and updateWeb carry it; the editable part is its content.
 */
public class WebSiteYmodel {

    @SerializedName("content")
    private ContentYmodel content;

    public ContentYmodel getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "WebSiteYmodel{" +
                "content=" + content +
                '}';
    }
}
