package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A template shown by its image; url is the template's site.
 */
public class TemplateModel {

    @SerializedName("imgPath")
    private String imgPath;
    @SerializedName("url")
    private String url;

    public String getImgPath() {
        return imgPath;
    }

    public String getUrl() {
        return url;
    }
}
