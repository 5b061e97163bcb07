/*
 * Groups two nested classes, DialogAlertWarning and DialogAlertDone, that declare no members.
 */
package com.obtalix.sonicapp.utils;

public class DialogAlertUtils {

    public static class  DialogAlertWarning{

    }

    public static class DialogAlertDone{

    }
}
