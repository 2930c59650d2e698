/*
 * Creates objects reflectively from a class name, using either a constructor that takes a Context
 * or a no-argument constructor. Both methods return null instead of throwing when the class or
 * constructor cannot be found or invoked.
 */
package com.yk.gamesdk.base.tools;

import android.content.Context;

import java.lang.reflect.Constructor;

public class IPluginFactory {

    public static Object newPluginContext(String className, Context context) {
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                return constructor.newInstance(context);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Object newPluginNoParam(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                return constructor.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
