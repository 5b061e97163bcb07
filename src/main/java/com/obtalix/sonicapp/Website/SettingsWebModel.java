/*
 * Plain holder of two website settings, home_page and default_skin. With no SerializedName
 * annotations, these field names serve directly as the JSON keys when Gson maps the class.
 */
package com.obtalix.sonicapp.Website;

public class SettingsWebModel {
    private String home_page;

    public String getHome_page() {
        return home_page;
    }

    public void setHome_page(String home_page) {
        this.home_page = home_page;
    }

    private String default_skin;

    public String getDefault_skin() {
        return default_skin;
    }

    public void setDefault_skin(String default_skin) {
        this.default_skin = default_skin;
    }

    @Override
    public String toString() {
        return "SettingsWebModel{" +
                "home_page='" + home_page + '\'' +
                ", default_skin='" + default_skin + '\'' +
                '}';
    }
}
