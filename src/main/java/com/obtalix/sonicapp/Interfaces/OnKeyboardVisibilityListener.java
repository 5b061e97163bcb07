/*
 * Single callback that hands the implementer one boolean, visible, each time it is invoked.
 */
package com.obtalix.sonicapp.Interfaces;

public interface OnKeyboardVisibilityListener {

    void onVisibilityChanged(boolean visible);
}
