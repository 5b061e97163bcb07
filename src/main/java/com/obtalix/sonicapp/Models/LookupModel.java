package com.obtalix.sonicapp.Models;

/**
 * The "lookup" part of a SUGGESTION reply (see SuggestionModel): its counts and tag. The
 * numbered entries beside them have no field here. No accessors; reachable only by reflection
 * such as Gson.
 */
public class LookupModel {

    private int total;
    private int match_count;
    private String tag;
}
