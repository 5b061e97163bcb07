package com.obtalix.sonicapp.WebSite_Y;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obtalix.sonicapp.Website.DataBlockModel;

/**
 * One editable field of a block. label, type and value are the DataBlockModel's own, so an
 * icon set through setValueParentObj and a text set through setValue land in the same "value"
 * that updateWebsite sends.
 */
public class ValueBlockYmodel extends DataBlockModel {

    /**
     * Every field of this shape holds plain text, whatever its type, so the value is made a
     * string (a number 4 read by Gson as 4.0 gives "4.0"). The value is read through this
     * block's own tree, as getValueParentObj would convert again.
     */
    @Override
    public void convertToObject() {
        JsonElement value = new Gson().toJsonTree(this).getAsJsonObject().get("value");
        setValueParentObj(value == null ? null : value.getAsString());
    }

    public String getValue() {
        return (String) getValueParentObj();
    }

    public void setValue(String value) {
        setValueParentObj(value);
    }
}
