package com.g.bratanix.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    // the field is looked up on the class that encloses obj's class
    public static int getIntField(Object obj, String fieldName) {
        AppMethodBeat.i(4510);
        int fieldValue = 0;

        try {
            Field field = obj.getClass().getEnclosingClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            fieldValue = (Integer) field.get(obj);
        } catch (Throwable e) {
            Logger.log((Object) e);
        }

        AppMethodBeat.o(4510);
        return fieldValue;
    }

    public static String getInterfaceDescriptor(Object obj) {
        AppMethodBeat.i(4512);
        String result = "";

        try {
            Method method = obj.getClass().getDeclaredMethod("getInterfaceDescriptor");
            result = (String) method.invoke(obj);
        } catch (Throwable e) {
            Logger.log((Object) e);
        }

        AppMethodBeat.o(4512);
        return result;
    }
}
