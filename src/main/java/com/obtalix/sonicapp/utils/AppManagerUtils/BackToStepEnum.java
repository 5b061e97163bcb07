/*
 * Holds the two step values a user record can carry, each serialized and printed under its
 * lowercase name.
 */
package com.obtalix.sonicapp.utils.AppManagerUtils;

import com.google.gson.annotations.SerializedName;

public enum BackToStepEnum {

    @SerializedName("email")
    email,

    @SerializedName("purchase")
    purchase;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }

}
