/*
 * Captures a type argument through an anonymous subclass: new
 * TypeReference2<List<String>>(){}.getType() gives List<String>, while a direct instance fails the
 * ParameterizedType cast.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference2<T> {
    public TypeReference2() {
    }

    public Type getType() {
        AppMethodBeat.i(24163);
        Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        AppMethodBeat.o(24163);
        return type;
    }
}
