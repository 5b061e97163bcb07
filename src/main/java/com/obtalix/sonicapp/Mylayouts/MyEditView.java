/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.obtalix.sonicapp.Mylayouts;

public class MyEditView {
}
