package org.velreren.android.corejar.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class LoadResTool {
    /**
     * Looks up a value in the app's generated R class by reflection: the first inner class
     * whose name contains {@code str}, then its first field whose name contains {@code str2}.
     */
    public static Object getR(Context context, String str, String str2) {
        try {
            Class[] declaredClasses =
                    Class.forName(String.valueOf(context.getPackageName()) + ".R")
                            .getDeclaredClasses();
            Class cls = null;
            for (Class cls2 : declaredClasses) {
                String name = cls2.getName().substring(cls2.getName().lastIndexOf('.') + 1);
                if (name.contains(str)) {
                    cls = cls2;
                    break;
                }
            }
            if (cls == null) {
                return null;
            }
            for (Field field : cls.getDeclaredFields()) {
                if (field.getName().contains(str2)) {
                    field.getType().isArray();
                    return field.get(null);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
