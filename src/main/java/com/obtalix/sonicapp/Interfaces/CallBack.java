package com.obtalix.sonicapp.Interfaces;

import java.util.List;

/**
 * Receives results one at a time, or as a list that is expected to be fed through onCallBack.
 */
public interface CallBack<T> {
    void onCallBack(T result);
    default void forEach(List<T> result) {
        CallBack$$CC.forEach(this, result);
    }
}
