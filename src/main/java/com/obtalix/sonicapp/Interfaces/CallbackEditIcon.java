/*
 * Callback that gives the implementer an icon's TextView together with the DataBlockModel item it
 * belongs to.
 */
package com.obtalix.sonicapp.Interfaces;

import android.widget.TextView;

import com.obtalix.sonicapp.Website.DataBlockModel;

public interface CallbackEditIcon {
    void onEditIcon(TextView textViewIcon , DataBlockModel item);
}
