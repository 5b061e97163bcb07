package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Type logo: the logo image and whether it is shown. Built with the block's translatable flag
 * before Gson fills the fields; transient keeps the flag out of JSON.
 */
public class ValueLogoObj {

    private transient boolean translatable;
    @SerializedName("image")
    private String image;
    @SerializedName("show")
    private boolean show;

    public ValueLogoObj(boolean translatable) {
        this.translatable = translatable;
    }
}
