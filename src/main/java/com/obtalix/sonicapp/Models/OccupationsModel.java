/*
 * Holds one occupation as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName. The four-argument constructor fills every field but templateId, which stays
 * null until setTemplateId is called or Gson fills it. The lists are stored as the references
 * passed in.
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One occupation: its name (main), its specialities, the profile question ids it asks, its
 * image path and the template used when no speciality gives one.
 */
public class OccupationsModel {

    @SerializedName("main")
    private String main;
    @SerializedName("specialities")
    private List<SpecialityModel> specialityModelModels;
    @SerializedName("questions")
    private List<Integer> questions;
    @SerializedName("path")
    private String path;
    @SerializedName("templateId")
    private String templateId;

    /**
     * Leaves templateId null, so a caller building an occupation by hand must call setTemplateId
     * if it needs one.
     */
    public OccupationsModel(String main, List<SpecialityModel> specialityModelModels, List<Integer> questions, String path) {
        this.main = main;
        this.specialityModelModels = specialityModelModels;
        this.questions = questions;
        this.path = path;
    }

    public String getMain() {
        return main;
    }

    public List<SpecialityModel> getSpecialityModelModels() {
        return specialityModelModels;
    }

    public List<Integer> getQuestions() {
        return questions;
    }

    public String getPath() {
        return path;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        // templateId is printed as well, so an unset one shows as 'null'.
        return "OccupationsModel{" +
                "main='" + main + '\'' +
                ", specialities=" + specialityModelModels +
                ", questions=" + questions +
                ", path='" + path + '\'' +
                ", templateId='" + templateId + '\'' +
                '}';
    }
}
