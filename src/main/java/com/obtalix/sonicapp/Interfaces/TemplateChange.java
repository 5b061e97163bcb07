/*
 * Single callback that passes a template URL string and an int position to the implementer.
 */
package com.obtalix.sonicapp.Interfaces;

public interface TemplateChange {
    public void onTemplateChange(String templateUrl ,int pos);
}
