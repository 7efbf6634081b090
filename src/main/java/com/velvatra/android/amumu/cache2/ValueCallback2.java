/*
 * Callback for CacheStore values; getValueType reads T from the generic superclass, so it only
 * works for subclasses that declare a concrete T, such as anonymous ones.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ValueCallback2<T> {

    public void onResult(T value) {
    }


    public Type getValueType() {
        AppMethodBeat.i(24016);
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        AppMethodBeat.o(24016);
        return type;
    }

}
