/*
 * Holds one content block as Gson reads it: a type, a label, a ratio, a translatable flag and a
 * value whose Java type depends on the block type. Gson first fills the value with generic objects
 * such as maps, lists, doubles or strings. getValueParentObj then calls convertToObject, which
 * turns that value into the typed form for the block. The nested instance creators let Gson build
 * download and logo values with the block's own translatable flag.
 */
package com.obtalix.sonicapp.Website;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obtalix.sonicapp.Website.DataBlockObjects.DataBlockModel_TypeItems;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueDownloadObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueLogoObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValuePhoneObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueTextObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueTextareaObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class DataBlockModel {

    @SerializedName("type")
    private DataBlockType type;
    @SerializedName("label")
    private String label;
    @SerializedName("ratio")
    private String ratio;
    @SerializedName("translatable")
    private boolean translatable;
    /**
     * Declared as Object because its shape varies with type; read it through getValueParentObj so
     * that it is converted first.
     */
    @SerializedName("value")
    private Object valueParentObj;

    /**
     * Serializes the current value back to a tree and reparses it for the block type. Gson leaves
     * type null for an unknown type string, and such a value stays as Gson read it.
     */
    public void convertToObject() {
        if (type == null) {
            return;
        }
        Gson gson = new Gson();
        // Round-tripping through a JsonElement lets the same code convert both a freshly parsed
        // generic map and a value already in typed form.
        JsonElement jsonElement = gson.toJsonTree(valueParentObj);

        // The links type matches no case, so its value stays in the form Gson first read.
        switch (type) {
            case phoneNumber:
            case icon:
            case orientation:
                valueParentObj = jsonElement.getAsString();
                break;
            case text:
                valueParentObj = gson.fromJson(jsonElement, ValueTextObj.class);
                break;
            case textarea:
                valueParentObj = gson.fromJson(jsonElement, ValueTextareaObj.class);
                break;
            case image:
                // Translatable images parse to a map of string maps, and other images to a flat
                // string map. The flag must therefore be set before conversion, or the parsed
                // shape is wrong.
                if(translatable){
                    valueParentObj = gson.fromJson(jsonElement, new TypeToken<Map<String, Map<String, String>>>() {}.getType());
                }else{
                    valueParentObj = gson.fromJson(jsonElement, new TypeToken<Map<String, String>>() {}.getType());
                }
                break;
            case rate:
            case slider:
                // Gson reads a bare number into an untyped Object as a Double, so a JSON 3 arrives
                // as 3.0, and getAsInt turns it back into 3. A numeric string such as "3" also
                // yields 3.
                valueParentObj = jsonElement.getAsInt();
                break;
            case download:
                // ValueDownloadObj is built with the translatable flag, so a custom
                // InstanceCreator is needed. Gson calls it to create the instance and then fills
                // the fields from the JSON.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(ValueDownloadObj.class, new ValueDownloadObjInstanceCreator());
                valueParentObj = gsonBuilder.create().fromJson(jsonElement, ValueDownloadObj.class);
                break;
            case phone:
                valueParentObj = gson.fromJson(jsonElement, ValuePhoneObj.class);
                break;
            case items:
                valueParentObj = gson.fromJson(jsonElement, new TypeToken<ArrayList<Map<String, DataBlockModel_TypeItems>>>() {}.getType());
                break;
            case logo:
                GsonBuilder gsonBuilderLogo = new GsonBuilder();
                gsonBuilderLogo.registerTypeAdapter(ValueLogoObj.class, new ValueLogoObjInstanceCreator());
                valueParentObj = gsonBuilderLogo.create().fromJson(jsonElement, ValueLogoObj.class);
                break;
        }
    }

    /**
     * A non-static inner class, so it reads translatable from the enclosing block at the moment
     * Gson creates the instance.
     */
    private class ValueDownloadObjInstanceCreator implements InstanceCreator<ValueDownloadObj> {
        @Override
        public ValueDownloadObj createInstance(Type type) {
            return new ValueDownloadObj(translatable);
        }
    }

    private class ValueLogoObjInstanceCreator implements InstanceCreator<ValueLogoObj> {
        @Override
        public ValueLogoObj createInstance(Type type) {
            return new ValueLogoObj(translatable);
        }
    }

    public DataBlockType getType() {
        return type;
    }

    public void setType(DataBlockType type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    /**
     * Converts on every call, so each read reparses the value. Typed values survive the round
     * trip, and values built by fromJson come back as new objects on each call.
     */
    public Object getValueParentObj() {
        convertToObject();
        Log.v("getValueParentObj", "valueParentObj = " + valueParentObj);
        return valueParentObj;
    }

    public void setValueParentObj(Object valueParentObj) {
        this.valueParentObj = valueParentObj;
    }


    @Override
    public String toString() {
        return "DataBlockModel{" +
                "type='" + type + "'" +
                ", label='" + label + "'" +
                ", ratio='" + ratio + "'" +
                ", translatable=" + translatable +
                ", valueDataBlockModel=" + valueParentObj +
                '}';
    }
}
