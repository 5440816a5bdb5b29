/*
 * Reflection helpers that read a declared field, write one, or call a declared method, with access
 * checks switched off. Each of the three catches every exception and logs it as a warning, so
 * callers never see a failure.
 */
package com.velvinia.news.mobile.view;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    private static final String TAG = ReflectionUtils.class.getName();

    public static Object getField(Class<?> p_class,
                                  final String p_fieldName, Object p_objInstance) {
        Object wantedField = null;

        try {

            // getDeclaredField finds only fields declared on p_class itself, not inherited ones,
            // so the caller has to pass the class that declares the field.
            Field field = p_class.getDeclaredField(p_fieldName);
            // Access checks are turned off, so private fields can be read.
            field.setAccessible(true);
            wantedField = field.get(p_objInstance);
        } catch (Exception e) {
            // On any failure null is returned, so a result of null cannot tell a missing field
            // from a field whose value is null.
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return wantedField;
    }

    public static Object invokeMethod(Class<?> p_class,
                                      final String p_methodName, final Class<?>[] p_parameters, Object p_objInstance,
                                      Object... p_params) {
        Object obj = null;
        try {
            // getDeclaredMethod needs the parameter types to match the declaration exactly, and it
            // does not look in superclasses.
            Method method = p_class.getDeclaredMethod(p_methodName, p_parameters);

            method.setAccessible(true);
            // For a static method, p_objInstance is ignored by Method.invoke, and a void method
            // returns null. An exception thrown by the target arrives wrapped and is caught below.
            obj = method.invoke(p_objInstance, p_params);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return obj;
    }

    public static void setField(Class<?> p_class, final String p_objName,
                                Object p_objInstance, Object p_object) {
        try {
            Field field = p_class.getDeclaredField(p_objName);
            field.setAccessible(true);
            field.set(p_objInstance, p_object);
        } catch (Exception e) {
            // The failure is only logged, so the field may be left unset without the caller
            // knowing.
            Log.w(TAG, Log.getStackTraceString(e));

        }
    }
}
