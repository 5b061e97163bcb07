/*
 * Package-private holder of one ItemDataStoreModel, with no accessors.
 */
package com.obtalix.sonicapp.Website;

class DataStoreModel {
    private ItemDataStoreModel items;
}
