/*
 * Gson maps the upload reply into a status string and a map from ImageStatus to text. Gson reads
 * the JSON object's keys as ImageStatus values, so those keys must match that type's serialized
 * names.
 */
package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.annotations.SerializedName;
import com.obtalix.sonicapp.Website.DataBlockObjects.ImageStatus;

import java.util.Map;

public class ImageUploadResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("file")
    private Map<ImageStatus, String> file;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<ImageStatus, String> getFile() {
        return file;
    }

    public void setFile(Map<ImageStatus, String> file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "ImageUploadResponse{" +
                "status='" + status + '\'' +
                ", file=" + file +
                '}';
    }
}
