/*
 * Keeps process-wide static state for a helper whose behavior lives wholly in native methods: one
 * instance, a service reference, three callbacks, a lock object, a worker thread with its handler,
 * and four cached identifier strings. The only Java body is the empty constructor, so every read
 * or write of these fields happens in native code.
 */
package com.bun.miitmdid.supplier.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class MiitHelper2 {
    private static Context appContext;
    private static boolean initialized = false;
    private static MiitHelper2 instance = null;
    private static IService service = null;
    private static IdCallback pendingCallback = null;
    private static IdCallback requestCallback = null;
    private static IdCallback resultCallback = null;
    private static Object lock = new Object();

    /**
     * Both start null, and no Java code here assigns them.
     */
    private static HandlerThread workerThread = null;
    private static Handler workerHandler = null;

    private static String deviceId = null;
    private static String oaid = null;
    private static String vaid = null;
    private static String aaid = null;

    /**
     * Being private, the constructor lets only code inside this class create instances; callers
     * get one through the static a(Context), which returns this type.
     */
    private MiitHelper2() {
    }

    public static native MiitHelper2 a(Context context);

    public static native String a(String key, String def);

    private static native void a(Context context, int idType, String target);

    private native void b(int idType, String target);

    static native String access$10500(String value);

    public static native void c();

    static native IService access$10600();

    static native Object access$10700();

    private static native void f();

    public native String a(String identifier);

    public native void a(int idType, String target);

    public native boolean a();

    public native String b();

    public native String b(String identifier);
}
