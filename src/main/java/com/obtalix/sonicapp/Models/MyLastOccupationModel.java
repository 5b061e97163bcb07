package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The occupation a returning user chose last: main occupation, speciality (sub), the extra
 * question ids still to answer and the e-mail the user gave.
 */
public class MyLastOccupationModel {

    @SerializedName("main")
    private String main;
    @SerializedName("sub")
    private String sub;
    @SerializedName("extra_questions")
    private List<Integer> extra_questions;
    @SerializedName("email")
    private String email;

    public String getMain() {
        return main;
    }

    public String getSub() {
        return sub;
    }

    public List<Integer> getExtra_questions() {
        return extra_questions;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "MyLastOccupationModel{" +
                "main='" + main + '\'' +
                ", sub='" + sub + '\'' +
                ", extra_questions=" + extra_questions +
                ", email='" + email + '\'' +
                '}';
    }
}
