package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The website's blocks by name. Gson keeps the JSON order, so the cards follow the page.
 */
public class ContentYmodel {

    @SerializedName("blocks")
    private Map<String, BlockYmodel> blocks;

    public Map<String, BlockYmodel> getBlocks() {
        return blocks;
    }

    @Override
    public String toString() {
        return "ContentYmodel{" +
                "blocks=" + blocks +
                '}';
    }
}
