/*
 * A contract for an icon: a string key paired with one glyph character.
 */
package com.obtalix.sonicapp.FontAwesome;

public interface Icon {

    String key();
    char character();

}
