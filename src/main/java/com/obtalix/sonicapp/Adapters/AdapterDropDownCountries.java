/*
 * Spinner adapter on the platform's one-line spinner layouts that writes each CountryModel's name
 * into both the closed view and the drop-down rows.
 */
package com.obtalix.sonicapp.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtalix.sonicapp.Models.CountryModel;

import java.util.List;

/**
 * Spinner adapter that shows each country by its name.
 */
public class AdapterDropDownCountries extends ArrayAdapter<CountryModel> {

    public AdapterDropDownCountries(Context context, List<CountryModel> countryList) {
        super(context, android.R.layout.simple_spinner_item, countryList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is a TextView, so the cast holds; the text is replaced
        // because ArrayAdapter would otherwise write the model's toString().
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
