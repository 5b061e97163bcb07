package com.obtalix.sonicapp.Interfaces;

import java.util.Iterator;
import java.util.List;

public abstract class CallBack$$CC {
    /**
     * Calls onCallBack once per element, in list order; an empty list triggers no call, and a null
     * list throws.
     */
    public static <T> void forEach(CallBack<T> _this, List<T> result) {
        Iterator<T> it = result.iterator();
        while (it.hasNext()) {
            T t = it.next();
            _this.onCallBack(t);
        }
    }
}
