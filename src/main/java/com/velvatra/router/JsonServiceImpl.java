/*
 * Implements ARouter's SerializationService by passing each conversion straight to fastjson:
 * json2Object and parseObject turn JSON text into an instance of a Class or a reflected Type, and
 * object2Json renders any object as a JSON string. It keeps no state, so init has nothing to set
 * up.
 */
package com.velvatra.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        AppMethodBeat.i(12044);
        T t = JSON.parseObject(text, clazz);
        AppMethodBeat.o(12044);
        return t;
    }

    @Override
    public String object2Json(Object instance) {
        AppMethodBeat.i(12046);
        String obj = JSON.toJSONString(instance);
        AppMethodBeat.o(12046);
        return obj;
    }

    /**
     * Takes a reflect Type rather than a Class so that generic targets, such as a parameterized
     * collection type, can be parsed.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        AppMethodBeat.i(12048);
        T t = JSON.parseObject(input, clazz);
        AppMethodBeat.o(12048);
        return t;
    }

    @Override
    public void init(Context context) {

    }
}
