package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;

/**
 * The Image object has multi values each value has diff key
 */


public enum ImageStatus{
    @SerializedName("original")
    original ,
    @SerializedName("cropped")
    cropped ,
    @SerializedName("medium")
    medium ;

    @Override
    public String toString() {
        // Keeps the printed name lowercase, matching its serialized key, e.g. "cropped".
        return super.toString().toLowerCase();
    }
}
