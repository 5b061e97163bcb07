package com.obtalix.sonicapp.Website.DataBlockObjects;

import com.google.gson.annotations.SerializedName;
import com.obtalix.sonicapp.Website.DataBlockModel;

import java.util.Map;

/**
 * Each type has a data object which can be different from one to another
 * so we created an object for each type
 */


public class DataBlockModel_TypeItems extends DataBlockModel{



    /**
     * The "data" JSON object is read as a map from key to nested DataBlockModel, so one block can
     * hold further blocks.
     */
    @SerializedName("data")
    Map<String, DataBlockModel> DataBlockModelItems;

    /**
     * Null when the JSON has no "data" key, since Gson leaves absent fields unset.
     */
    public Map<String, DataBlockModel> getDataBlockModelItems() {
        return DataBlockModelItems;
    }

    public void setDataBlockModelItems(Map<String, DataBlockModel> dataBlockModelItems) {
        DataBlockModelItems = dataBlockModelItems;
    }

    @Override
    public String toString() {
        return "DataBlockModel_TypeItems{" +
                "DataBlockModelItems=" + DataBlockModelItems +
                '}';
    }
}
