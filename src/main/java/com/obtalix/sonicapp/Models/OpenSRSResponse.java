/*
 * Plain Gson target for a JSON command reply, with every value kept as a String, including
 * numeric-looking codes such as "200" and flags such as "1". The getters and setters only read and
 * write the fields.
 */
package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

//{"protocol":"XCP","object":"DOMAIN","response_code":"200","is_success":"1","response_text":"Command successful","transaction_id":"...","action":"SW_REGISTER"}

public class OpenSRSResponse {


    @SerializedName("protocol")
    private String protocol;

    @SerializedName("object")
    private String object;

    /**
     * Compare this as text, e.g. "200".equals(getResponse_code()), because no numeric conversion
     * takes place.
     */
    @SerializedName("response_code")
    private String response_code;


    /**
     * Holds text such as "1", so callers compare strings, not booleans.
     */
    @SerializedName("is_success")
    private String is_success;

    @SerializedName("response_text")
    private String response_text;

    @SerializedName("transaction_id")
    private String transaction_id;

    @SerializedName("action")
    private String action;

    /**
     * This key does not appear in the sample reply above; when a key is missing, Gson leaves the
     * field null.
     */
    @SerializedName("error")
    private String error;



    /**
     * Likewise null unless the JSON carries forced_pending.
     */
    @SerializedName("forced_pending")
    private String forced_pending;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }


    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getResponse_text() {
        return response_text;
    }

    public void setResponse_text(String response_text) {
        this.response_text = response_text;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getForced_pending() {
        return forced_pending;
    }

    public void setForced_pending(String forced_pending) {
        this.forced_pending = forced_pending;
    }

    /**
     * Wraps each value in single quotes, so a field left unset prints as 'null'.
     */
    @Override
    public String toString() {
        return "OpenSRSResponse{" +
                "protocol='" + protocol + '\'' +
                ", object='" + object + '\'' +
                ", response_code='" + response_code + '\'' +
                ", is_success='" + is_success + '\'' +
                ", response_text='" + response_text + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", action='" + action + '\'' +
                ", error='" + error + '\'' +
                ", forced_pending='" + forced_pending + '\'' +
                '}';
    }
}
