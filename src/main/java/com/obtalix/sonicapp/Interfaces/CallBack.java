/*
 * Delivers results of type T one at a time; forEach calls onCallBack once per list element, in
 * list order, and makes no call for an empty list.
 */
package com.obtalix.sonicapp.Interfaces;

import java.util.Iterator;
import java.util.List;

public interface CallBack<T> {
    void onCallBack(T result);
    default void forEach(List<T> result) {
        Iterator<T> it = result.iterator();
        while (it.hasNext()) {
            T t = it.next();
            onCallBack(t);
        }
    }
}
