package com.i2c.mobile.base.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Encapsulates reflection calls used to create objects by class name.
 */
public final class ObjectFectory {

    /**
     * Private so the class is only used through its static method.
     */
    private ObjectFectory() {

    }

    /**
     * Prepare instance of a class given by its name
     *
     * @param fullyQualifiedClassName class name with full package structure
     * @return instance of the class, or null if it could not be created
     */
    public static Object createClassInstanceByName(final String fullyQualifiedClassName) {
        // Needs a public no-argument constructor; a class with only other constructors ends in
        // NoSuchMethodException and a null result.
        try {
            Class clazz = (Class.forName(fullyQualifiedClassName));
            Constructor<?> constructor = clazz.getConstructor();
            return constructor.newInstance();
        } catch (ClassNotFoundException |
                NoSuchMethodException |
                IllegalAccessException |
                InstantiationException |
                InvocationTargetException exp) {
            // instance could not be created; fall through to null
        }
        // Callers must handle null for a missing class, a missing public constructor, an abstract
        // class or a constructor that throws.
        return null;
    }

}
