/*
 * Holds one image's variants as a map from ImageStatus (original, cropped, medium) to one string
 * each; the getter and setter read or replace that whole map, and toString prints it.
 */
package com.obtalix.sonicapp.Website.DataBlockObjects;

import java.util.Map;

/**
 * The Image object has multi values each value has diff key
 */


public class ImageStatusValues {


    private Map<ImageStatus, String> value;

    public Map<ImageStatus, String> getImageStatusMap() {
        return value;
    }

    public void setImageStatusMap(Map<ImageStatus, String> translatedImageStatusMap) {
        this.value = translatedImageStatusMap;
    }

    @Override
    public String toString() {
        return "ImageStatusValues{" +
                "imageStatusMap=" + value +
                '}';
    }
}
