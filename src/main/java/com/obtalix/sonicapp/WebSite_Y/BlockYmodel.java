package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One block of the page: its title and its fields by name, each an editable ValueBlockYmodel.
 */
public class BlockYmodel {

    @SerializedName("label")
    private String label;
    @SerializedName("data")
    private Map<String, ValueBlockYmodel> data;

    public String getLabel() {
        return label;
    }

    public Map<String, ValueBlockYmodel> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BlockYmodel{" +
                "label='" + label + '\'' +
                ", data=" + data +
                '}';
    }
}
