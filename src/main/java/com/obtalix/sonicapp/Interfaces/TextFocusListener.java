/*
 * Single callback that passes one String to the implementer through onfocus.
 */
package com.obtalix.sonicapp.Interfaces;

public interface TextFocusListener {
    void onfocus(String text);
}
