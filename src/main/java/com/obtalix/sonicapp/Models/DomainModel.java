/*
 * Gson fills the domain from the "domain" key; AdapterDomains shows it on a row and sends it when
 * the row is tapped.
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One free domain name suggested for a search.
 */
public class DomainModel {

    @SerializedName("domain")
    private String domain;

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "DomainModel{" +
                "domain='" + domain + '\'' +
                '}';
    }
}
