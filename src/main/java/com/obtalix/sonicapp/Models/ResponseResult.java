package com.obtalix.sonicapp.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Common reply of the backend's actions: a status such as "success" or "failed", the messages
 * to show, and the extra question ids the user still has to answer.
 */
public class ResponseResult {

    @SerializedName("status")
    private String status;
    @SerializedName("messages")
    private List<String> messages;
    @SerializedName("extra_questions")
    private List<Integer> extra_questions;

    public String getStatus() {
        return status;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Integer> getExtra_questions() {
        return extra_questions;
    }

    @Override
    public String toString() {
        return "ResponseResult{" +
                "status='" + status + '\'' +
                ", messages=" + messages +
                ", extra_questions=" + extra_questions +
                '}';
    }
}
