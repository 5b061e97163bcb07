package com.obtalix.sonicapp.Website.DataBlockObjects;

/**
 * Type Textarea, shaped like a text value
 */


public class ValueTextareaObj extends ValueTextObj {
}
