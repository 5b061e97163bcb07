package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the countries JSON asset; code is the value stored for the user.
 */
public class CountryModel {

    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    @SerializedName("dial_code")
    private String dial_code;

    public CountryModel(String name, String code, String dial_code) {
        this.name = name;
        this.code = code;
        this.dial_code = dial_code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
