package com.obtalix.sonicapp.Models.PixaBay;

import com.google.gson.annotations.SerializedName;

/**
 * One Pixabay search hit; webformatURL is the image shown in the grid and picked.
 */
public class HitModel {

    @SerializedName("webformatURL")
    private String webformatURL;

    public String getWebformatURL() {
        return webformatURL;
    }

    @Override
    public String toString() {
        return "HitModel{" +
                "webformatURL='" + webformatURL + '\'' +
                '}';
    }
}
