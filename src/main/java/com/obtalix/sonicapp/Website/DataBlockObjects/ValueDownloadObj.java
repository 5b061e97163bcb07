package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Type download: a file and the label of its link. Built with the block's translatable flag
 * before Gson fills the fields; transient keeps the flag out of JSON.
 */
public class ValueDownloadObj {

    private transient boolean translatable;
    @SerializedName("file")
    private String file;
    @SerializedName("label")
    private String label;

    public ValueDownloadObj(boolean translatable) {
        this.translatable = translatable;
    }
}
