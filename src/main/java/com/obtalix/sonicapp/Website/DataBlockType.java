/*
 * Lists the block types Gson accepts in the type field, each matched by its serialized name; a
 * string that matches none leaves the field null. The constant links is read from the JSON value
 * link.
 */
package com.obtalix.sonicapp.Website;

import com.google.gson.annotations.SerializedName;

public enum DataBlockType {

    @SerializedName("text")
    text,
    @SerializedName("textarea")
    textarea,
    @SerializedName("phoneNumber")
    phoneNumber,
    @SerializedName("image")
    image,
    @SerializedName("download")
    download,
    @SerializedName("logo")
    logo,
    @SerializedName("phone")
    phone,
    @SerializedName("slider")
    slider,
    @SerializedName("orientation")
    orientation,
    @SerializedName("rate")
    rate,
    @SerializedName("items")
    items,
    @SerializedName("icon")
    icon,
    @SerializedName("link")
    links;

    /**
     * Lower-cases the constant name, so phoneNumber prints as phonenumber and links prints as
     * links.
     */
    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
