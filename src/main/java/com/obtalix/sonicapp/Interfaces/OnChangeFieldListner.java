/*
 * Single callback with no arguments, so the implementer learns nothing about what triggered it.
 */
package com.obtalix.sonicapp.Interfaces;

public interface OnChangeFieldListner {
    public void onChangeField();
}
