package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Type phone. No accessors; number is reachable only by reflection such as Gson.
 */
public class ValuePhoneObj {

    @SerializedName("number")
    private String number;
}
