/*
 * Holds one speciality and its template id as Gson reads them, plus two UI flags that stay out of
 * the JSON.
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

public class SpecialityModel {

    @SerializedName("speciality")
    private String speciality;
    @SerializedName("templateId")
    private String templateId;

    /**
     * transient keeps these UI flags out of Gson, as in ProfileLayoutDetails.
     */
    private transient boolean checked = false;
    /**
     * Gson can use the implicit no-arg constructor, so both flags start false for every parsed
     * item.
     */
    private transient boolean animated = false;

    public String getSpeciality() {
        return speciality;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public String toString() {
        // Prints checked but not animated.
        return "SpecialityModel{" +
                "speciality='" + speciality + '\'' +
                ", templateId='" + templateId + '\'' +
                ", checked=" + checked +
                '}';
    }
}
