/*
 * Describes one form field parsed from JSON: its name, input type text, a float ratio, the current
 * value and an optional validation pattern. isCorrectFilled checks the value against the pattern,
 * and getRowType turns the type text into a RowType. Two transient flags hold per-field state that
 * Gson neither reads nor writes.
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

public class ProfileLayoutDetails {

    @SerializedName("Field Name")
    private String Field_Name;

    @SerializedName("Field type")
    private  String Field_type;

    @SerializedName("Ratio")
    private  float ratio;

    @SerializedName("value")
    private String value;

    @SerializedName("questionId")
    private  int questionId;

    /**
     * Read from the key regx; a null or empty pattern means any non-empty value passes.
     */
    @SerializedName("regx")
    private String regex;

    @SerializedName("regex_error")
    private String regexError;

    /**
     * These are transient, so Gson skips them, and both start out false.
     */
    private transient boolean hasError =false;
    private transient boolean isAnimated =false;

    /**
     * Leaves regex and regexError null, so fields built here are checked only for being non-empty.
     */
    public ProfileLayoutDetails(String field_Name, String field_type, float ratio, String value, int questionId) {
        Field_Name = field_Name;
        Field_type = field_type;
        this.ratio = ratio;
        this.value = value;
        this.questionId = questionId;
    }

    public boolean hasError() {
        return this.hasError;
    }

    public boolean isAnimated() {
        return this.isAnimated;

    }

    public void setAnimated(boolean animated) {
        this.isAnimated = animated;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    /**
     * String.matches needs the whole value to match. With the pattern [0-9]+, "123" passes and
     * "12a" fails, and null or "" always fails. A malformed pattern throws PatternSyntaxException.
     */
    public boolean isCorrectFilled() {
        if (value != null && !value.equals("")) {
            if (regex == null || regex.equals(""))
                return true;
            else
                return ( value.matches(regex));
        } else
            return false;
    }


    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getField_Name() {
        return Field_Name;
    }

    public void setField_Name(String field_Name) {
        Field_Name = field_Name;
    }

    public String getField_type() {
        return Field_type;
    }

    public void setField_type(String field_type) {
        Field_type = field_type;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getRegexError() {
        return regexError;
    }

    public void setRegexError(String regexError) {
        this.regexError = regexError;
    }


    /**
     * Switching on a null Field_type throws NullPointerException. Unrecognised text such as "date"
     * falls to TEXT, and IMAGE is never returned.
     */
    public RowType getRowType() {
        switch (Field_type) {

            case "password":
                return RowType.PASSWORD;
            case "number":
                return RowType.NUMBERS;
            case "mail":
                return RowType.EMAIL;
            case "country":
                return RowType.Country;
            case "text":
            default:
                return RowType.TEXT;
        }
    }

    @Override
    public String toString() {
        return "ProfileLayoutDetails{" +
                "Field_Name='" + Field_Name + '\'' +
                ", Field_type='" + Field_type + '\'' +
                ", Ratio=" + ratio +
                ", Value='" + value + '\'' +
                ", questionId=" + questionId +
                ", regex='" + regex + '\'' +
                ", regexError='" + regexError + '\'' +
                '}';
    }

    public enum RowType {
        @SerializedName("IMAGE")
        IMAGE,

        @SerializedName("PASSWORD")
        PASSWORD,

        @SerializedName("NUMBERS")
        NUMBERS,

        @SerializedName("TEXT")
        TEXT,

        @SerializedName("EMAIL")
        EMAIL,

        @SerializedName("Country")
        Country ,








    }
}
