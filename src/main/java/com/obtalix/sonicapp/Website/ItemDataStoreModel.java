package com.obtalix.sonicapp.Website;

import java.util.Map;

/**
 * The datastore's items by name, each a link with its label. No accessors; reachable only by
 * reflection such as Gson.
 */
class ItemDataStoreModel {
    private Map<String, ValueItemStoreModel> item;
}
