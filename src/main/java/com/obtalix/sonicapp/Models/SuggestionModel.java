/*
 * Gson target for a JSON suggestion or lookup reply, holding flat String status fields plus a
 * nested LookupModel; it has only getters, setters and toString.
 */
package com.obtalix.sonicapp.Models;

//"protocol":"XCP",
// "response_code":"211",
// "is_success":"1",
// "request_response_time":"4.13",
// "response_text":"Metadata returned",
// "is_search_completed":"0",
// "action":"SUGGESTION"

//"action":"LOOKUP",
// "lookup":{"0":{"label":"Sample-Apparel","categories":"apparel","price":330,"domain":"sample-apparel.example","category_groups":"domains"},
//           "1":{"label":"Sample-Apartments","categories":"apartments","price":100,"domain":"sample-apartments.example","category_groups":"domains"},
//           "2":{"label":"Sample-Escort","categories":"escort","price":330,"domain":"sample-escort.example","category_groups":"domains"},
//           "3":{"label":"Sample-Funeral","categories":"funeral","price":330,"domain":"sample-funeral.example","category_groups":"domains"},
//           "4":{"label":"Sample-Hip-Hop","categories":"hip-hop","price":435,"domain":"sample-hip-hop.example","category_groups":"domains"},
//           "total":5,"match_count":0,"tag":""},
//"is_success":1

public class SuggestionModel {

    private String protocol;
    private String response_code;
    /**
     * Gson reads a bare number such as 1 into this String as "1", so quoted and unquoted replies
     * compare the same way.
     */
    private String is_success;
    /**
     * Kept as text, e.g. "4.13"; parse it before doing any arithmetic.
     */
    private String request_response_time;
    private String response_text;
    /**
     * Holds text such as "0", not a boolean.
     */
    private String is_search_completed;
    /**
     * Tells reply kinds apart, e.g. SUGGESTION or LOOKUP as in the samples above.
     */
    private String action;

    /**
     * Stays null when the reply has no lookup key, as in the first sample above, so callers of
     * getLookup check for null.
     */
    private  LookupModel lookup;


    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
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

    public String getRequest_response_time() {
        return request_response_time;
    }

    public void setRequest_response_time(String request_response_time) {
        this.request_response_time = request_response_time;
    }

    public String getResponse_text() {
        return response_text;
    }

    public void setResponse_text(String response_text) {
        this.response_text = response_text;
    }

    public String getIs_search_completed() {
        return is_search_completed;
    }

    public void setIs_search_completed(String is_search_completed) {
        this.is_search_completed = is_search_completed;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the held object itself, not a copy.
     */
    public LookupModel getLookup() {
        return lookup;
    }

    public void setLookup(LookupModel lookup) {
        this.lookup = lookup;
    }

    /**
     * Embeds lookup through its own toString and prints null when it is absent.
     */
    @Override
    public String toString() {
        return "SuggestionModel{" +
                "protocol='" + protocol + '\'' +
                ", response_code='" + response_code + '\'' +
                ", is_success='" + is_success + '\'' +
                ", request_response_time='" + request_response_time + '\'' +
                ", response_text='" + response_text + '\'' +
                ", is_search_completed='" + is_search_completed + '\'' +
                ", action='" + action + '\'' +
                ", lookup=" + lookup +
                '}';
    }
}
