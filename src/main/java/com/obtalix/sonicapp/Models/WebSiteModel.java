package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's websites in the userProducts list: its name, its url (path) and its
 * template.
 */
public class WebSiteModel {

    @SerializedName("productName")
    private String productName;
    @SerializedName("path")
    private String path;
    @SerializedName("templateId")
    private String templateId;

    public String getProductName() {
        return productName;
    }

    public String getPath() {
        return path;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public String toString() {
        return "WebSiteModel{" +
                "productName='" + productName + '\'' +
                ", path='" + path + '\'' +
                ", templateId='" + templateId + '\'' +
                '}';
    }
}
