/*
 * Holds the user's account and device data as one Gson-bound object. Each field has a getter and
 * setter, except deviceType, which has only a getter. Each field maps to the JSON key in its
 * @SerializedName, so userID is read from and written as "userId".
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own data, held by MyUser as userData; getPackage answers packageName, vip and
 * productId in this shape.
 */
public class User {

    @SerializedName("userId")
    private String userID;
    /**
     * An int, so a missing productId key leaves 0.
     */
    @SerializedName("productId")
    private int productId;
    /**
     * Gson uses the no-arg constructor, so "android" stays when the key is missing.
     */
    @SerializedName("deviceType")
    private String deviceType = "android";
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("email")
    private String email;
    /**
     * Serialized with the other fields whenever this object goes through Gson.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("vip")
    private String vip;
    /**
     * A missing key leaves false.
     */
    @SerializedName("confirmed")
    private boolean confirmed;
    @SerializedName("country")
    private String country;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * With no setter, deviceType changes only through Gson or keeps its default.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Named getConfirmed rather than isConfirmed. Gson reads the field itself, so the getter's
     * name does not affect the JSON key.
     */
    public boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // Lists every field except password.
        return "User{" +
                "userID='" + userID + '\'' +
                ", productId=" + productId +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", email='" + email + '\'' +
                ", vip='" + vip + '\'' +
                ", confirmed=" + confirmed +
                ", country='" + country + '\'' +
                '}';
    }
}
