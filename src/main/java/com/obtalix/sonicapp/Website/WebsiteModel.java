package com.obtalix.sonicapp.Website;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A website in the Website package's shape: settings, datastore and blocks by name. No
 * accessors; reachable only by reflection such as Gson.
 */
public class WebsiteModel {

    @SerializedName("settings")
    private SettingsWebModel settings;
    @SerializedName("datastore")
    private DataStoreModel datastore;
    @SerializedName("blocks")
    private Map<String, DataBlockModel> blocks;
}
