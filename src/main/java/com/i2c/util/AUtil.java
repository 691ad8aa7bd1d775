/*
 * Declares static native methods implemented in the JNIEncrypt library. The static block loads
 * that library when the class initializes, and a failed load makes the class unusable.
 */
package com.i2c.util;

public class AUtil {
    public static native int checkSignature(Object context);

    public static native String[] getServerCertificates(Object context);

    public static native String encode(Object text, String key);

    public static native String decode(Object text, String key);

    public static native String cc(Object obj);

    public static native String ch(Object obj);

    public static native String cp(Object obj);

    public static native String su(Object obj);

    static {
        System.loadLibrary("JNIEncrypt");
    }
}
