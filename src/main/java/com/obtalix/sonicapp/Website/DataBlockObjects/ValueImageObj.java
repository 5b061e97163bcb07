/*
 * Wraps a map from string keys to ImageStatusValues, so each key leads to a set of per-variant
 * image strings; the getter and setter expose the same map, and toString prints it.
 */
package com.obtalix.sonicapp.Website.DataBlockObjects;

import java.util.Map;

/**
 * Type inImage has many attributes
 */


public class ValueImageObj {

    private Map<String, ImageStatusValues> image;
    public Map<String, ImageStatusValues> getTranslatedImageStatusMap() {
        return image;
    }

    public void setImageStatusMap(Map<String, ImageStatusValues> translatedimageStatusMap) {
        this.image = translatedimageStatusMap;
    }

    @Override
    public String toString() {
        return "ValueImageObj{" +
                "imageStatusMap=" + image +
                '}';
    }
}
