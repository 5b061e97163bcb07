/*
 * Package-private pair of link and label strings with no accessors.
 */
package com.obtalix.sonicapp.Website;

class ValueItemStoreModel {
    private String link;
    private String label;
}
