/*
 * Replaces Retrofit's callback executor. Each Retrofit callback is posted to the main looper, so
 * it runs only when a test idles that looper, just as StartApp.idle and waitUntil do.
 */
package com.i2c.mcpcc.start;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: Retrofit picks its Android platform from the VM name, which is not Dalvik under
 * Robolectric, so its callbacks would run on OkHttp's threads. As on a device, they are posted to
 * the main looper.
 */
@Implements(className = "retrofit2.Platform")
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The method reference turns Handler.post into Executor.execute; post's boolean result is
        // dropped.
        return handler::post;
    }
}
