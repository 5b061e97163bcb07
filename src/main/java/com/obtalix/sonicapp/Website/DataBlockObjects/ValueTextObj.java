package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Type text. No accessors; text is reachable only by reflection such as Gson.
 */
public class ValueTextObj {

    @SerializedName("text")
    private String text;
}
