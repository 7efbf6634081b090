/*
 * Reaches binder services and their interfaces by reflection: getService looks up a binder by
 * name, asInterface wraps it through a stub class, and invokeMethod or transactRemote call a
 * method on the result. findMethod matches public methods by name and by the runtime types of the
 * arguments. transactRemote builds the Parcel itself and uses the proxy only to confirm the method
 * exists and to read its interface descriptor and transaction code. Failures are logged and give
 * null or "".
 */
package com.g.bratanix.util;

import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {

    public static IBinder getService(String servicename) {
        AppMethodBeat.i(4113);
        try{
            // ServiceManager is not part of the public SDK, so it is loaded by name; a missing
            // class or service gives null.
            Class clazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = clazz.getDeclaredMethod("getService",
                    String.class);
            getServiceMethod.setAccessible(true);
            IBinder ks2 = (IBinder) getServiceMethod
                    .invoke(null, servicename);
            AppMethodBeat.o(4113);
            return ks2;
        }catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4113);
        return null;
    }

    public static Object asInterface(IBinder binder, String stubClass) {
        AppMethodBeat.i(4114);
        try {
            // Class.forName needs the binary name, so a nested stub must be given as Outer$Stub.
            Class clazz = Class.forName(stubClass);
            Method getServiceMethod = clazz.getDeclaredMethod("asInterface", IBinder.class);
            getServiceMethod.setAccessible(true);
            Object remote = getServiceMethod.invoke(null, binder);
            AppMethodBeat.o(4114);
            return remote;
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4114);
        return null;
    }
    /**
     * 通过反射机制 调用指定方法
     */
    public static Object invokeMethod(Object proxy, String method, Object... args) {
        AppMethodBeat.i(4115);
        if( proxy == null ) {
            AppMethodBeat.o(4115);
            return null;
        }
        try {
            if(TextUtils.isEmpty(method))
            {
                AppMethodBeat.o(4115);
                return null;
            }
           // Called with no varargs, args is an empty array, not null, so findMethod compares
           // against an empty type array and matches only zero-parameter methods.
           Method m = findMethod(proxy.getClass(), method, args);

            if (m == null) {
                Logger.logDebug(method+"  not exist");
                AppMethodBeat.o(4115);
                return null;
            }
            Object object = m.invoke(proxy, args);
            AppMethodBeat.o(4115);
            return object;

        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4115);
        return null;
    }

    public static String transactRemote(IBinder binder, Object proxy, String methodName, Object... args) {
        AppMethodBeat.i(4117);
        // Both parcels are recycled in the finally block on every path, including the early
        // returns.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = "";
        try {
            // A null proxy throws here and is caught, so the result is "".
            Method m = findMethod(proxy.getClass(), methodName, args);

            if (m == null) {
                Logger.logDebug(methodName+"  not exist");
                AppMethodBeat.o(4117);
                return "";
            }

            String interfaceDescriptor = ReflectUtil.getInterfaceDescriptor(proxy);
            if(interfaceDescriptor == null)
            {
                Logger.logDebug(proxy.getClass().getName()+" interfaceDescriptor not exist");
                AppMethodBeat.o(4117);
                return "";
            }
            // The interface token must be written first; the arguments then follow in call order,
            // so their order and types must match the remote method.
            data.writeInterfaceToken(interfaceDescriptor);
            if(args != null)
            {
                for (Object obj : args) {
                    writeParcelValue(data, obj);
                }
            }
            // The transaction code is looked up by the name TRANSACTION_ plus the method name,
            // e.g. TRANSACTION_getId for "getId".
            int method = ReflectUtil.getIntField(proxy, "TRANSACTION_"+methodName);
            binder.transact(method, data, reply, 0);
            // readException rethrows an exception reported by the remote side; after that the
            // reply is read as a single string.
            reply.readException();
            String result1 = reply.readString();
            AppMethodBeat.o(4117);
            return result1;
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        AppMethodBeat.o(4117);
        return result;
    }

    public static Method findMethod(Class cls, String methodName, Object... args) {
        AppMethodBeat.i(4119);
        try {
            Method[] methods = cls.getMethods();
            for (Method m : methods) {
                if (methodName.equals(m.getName())) {
                    // With args null only a zero-parameter overload matches; otherwise the types
                    // must be equal exactly, so a subclass argument does not match a wider
                    // parameter type.
                    if(args == null ) {
                        int paramSize = m.getParameterTypes().length;
                        if(paramSize == 0) {
                            AppMethodBeat.o(4119);
                            return m;
                        }
                    }
                    else if (Arrays.equals(toParamTypes(args), m.getParameterTypes())) {
                        AppMethodBeat.o(4119);
                        return m;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4119);
        return null;
    }

    private static void writeParcelValue(Parcel data, Object value) throws Exception {
        AppMethodBeat.i(4118);
        // Only Integer, String and Long are written; any other type, or a null value reaching
        // getClass, throws and aborts the transaction.
        if(value instanceof Integer) {
            data.writeInt((int)value);
        }
        else if(value instanceof String) {
            data.writeString((String)value);
        }
        else if(value instanceof Long) {
            data.writeLong((long)value);
        }
        else {
            Exception e = new Exception("unresolved data:" + value.getClass());
            AppMethodBeat.o(4118);
            throw e;
        }
        AppMethodBeat.o(4118);
    }

    public static Class<?>[] toParamTypes(Object[] args) {
        AppMethodBeat.i(4116);
        Class<?>[] paramTypes = new Class<?>[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                // Integer and Long map to int and long so they match primitive parameters; other
                // boxed types such as Boolean stay boxed and match only boxed parameters.
                if (args[i].getClass() == Integer.class) {
                    paramTypes[i] = int.class;
                } else if (args[i].getClass() == Long.class) {
                    paramTypes[i] = long.class;
                } else {
                    paramTypes[i] = args[i].getClass();
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4116);
        return paramTypes;
    }

}
