/*
 * Two web actions that Gson serializes as create and preview; toString gives the same lower-case
 * text.
 */
package com.obtalix.sonicapp.Website;

import com.google.gson.annotations.SerializedName;

public enum WebAction {

    @SerializedName("create")
    create,
    @SerializedName("preview")
    preview;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
