/*
 * Holds the current user as one instance shared across the app. Identity and account fields live
 * in a nested User object that the getters and setters here forward to, while step and occupation
 * are kept directly. The SerializedName keys let the same class map a server reply, which
 * AppManager's fetchUserInstr parses before copying fields into this instance.
 */
package com.obtalix.sonicapp.utils.AppManagerUtils;

import com.google.gson.annotations.SerializedName;
import com.obtalix.sonicapp.Models.MyLastOccupationModel;
import com.obtalix.sonicapp.Models.User;

public class MyUser {

    /**
     * Static and transient, so Gson never writes it out or fills it when parsing a reply into a
     * new MyUser.
     */
    private static final transient MyUser ourInstance = new MyUser();

    @SerializedName("userData")
    private User userData;

    @SerializedName("step")
    private BackToStepEnum step;

    @SerializedName("occupation")
    private MyLastOccupationModel occupation;

    public static MyUser getInstance() {
        return ourInstance;
    }

    /**
     * userData is created up front so the forwarding getters and setters work on a fresh instance
     * before any server reply arrives.
     */
    private MyUser() {
        userData  = new User();
    }

    public BackToStepEnum getStep() {
        return step;
    }

    public void setStep(BackToStepEnum step) {
        this.step = step;
    }

    public User getUserData() {
        return userData;
    }

    public String getUserID() {
        return userData.getUserID();
    }

    public void setUserID(String userID) {
        this.userData.setUserID(userID);
    }

    public int getProductId() {
        return userData.getProductId();
    }

    public void setProductId(int productId) {
        this.userData.setProductId(productId);
    }

    /**
     * There is no matching setter here, so the device type is whatever the User object supplies.
     */
    public String getDeviceType() {
        return userData.getDeviceType();
    }

    public String getDeviceId() {
        return userData.getDeviceId();
    }

    public void setDeviceId(String deviceId) {
        this.userData.setDeviceId(deviceId);
    }

    public String getPackageName() {
        return userData.getPackageName();
    }

    public void setPackageName(String packageName) {
        this.userData.setPackageName(packageName);
    }

    public String getEmail() {
        return userData.getEmail();
    }

    public void setEmail(String email) {
        this.userData.setEmail(email);
    }

    public String getPassword() {
        return userData.getPassword();
    }

    public void setPassword(String password) {
        this.userData.setPassword(password);
    }

    public String getVip() {
        return userData.getVip();
    }

    public void setVip(String vip) {
        this.userData.setVip(vip);
    }

    public boolean getConfirmed() {
        return userData.getConfirmed();
    }

    public void setConfirmed(boolean confirmed) {
        this.userData.setConfirmed(confirmed);
    }

    public String getCountry() {
        return userData.getCountry();
    }

    public void setCountry(String country) {
        this.userData.setCountry(country);
    }

    public MyLastOccupationModel getOccupation() {
        return occupation;
    }

    public void setOccupation(MyLastOccupationModel occupation) {
        this.occupation = occupation;
    }

    @Override
    public String toString() {
        return userData.toString()+"  ,  step:"+step+"  ,  occupation:"+occupation;
    }

    /**
     * Only userData is replaced; step and occupation keep their values until they are set again.
     */
    public void clear() {
        this.userData = new User();
    }

}
