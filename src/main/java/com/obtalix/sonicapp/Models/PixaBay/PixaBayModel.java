/*
 * Gson maps a Pixabay search response into this class. total and totalHits are kept as strings
 * rather than numbers, and hits holds the result list. Gson fills the fields by reflection, and
 * the getters return the stored references, so getHits gives null when the response has no hits
 * key.
 */
package com.obtalix.sonicapp.Models.PixaBay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PixaBayModel {

    @SerializedName("total")
    private String total;
    @SerializedName("totalHits")
    private String totalHits;
    @SerializedName("hits")
    private List<HitModel> hits;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(String totalHits) {
        this.totalHits = totalHits;
    }


    public List<HitModel> getHits() {
        return hits;
    }

    public void setHits(List<HitModel> hits) {
        this.hits = hits;
    }

    @Override
    public String toString() {
        return "PixaBayModel{" +
                "total='" + total + '\'' +
                ", totalHits='" + totalHits + '\'' +
                ", hits=" + hits +
                '}';
    }
}
