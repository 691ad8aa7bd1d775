/*
 * Replaces FirebaseCrashlytics so that every getInstance call returns one local instance. That
 * instance records the last user id it is given. Tests can read the id back through getUserId on
 * the extracted shadow.
 */
package com.i2c.mcpcc.start;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test shadow: under Robolectric there is no FirebaseApp with its registered components, so
 * FirebaseCrashlytics.getInstance() (App.onCreate's first line) gets a local instance that keeps
 * the user id it is given instead of sending reports.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    /**
     * Static and created lazily, so every getInstance call in the JVM returns the same object and
     * the same recorded id.
     */
    private static FirebaseCrashlytics instance;
    private String userId;

    @Implementation
    protected static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseCrashlytics.class);
        }
        return instance;
    }

    @Implementation
    protected void setUserId(String identifier) {
        // Each call overwrites the id; null is stored as given.
        userId = identifier;
    }

    public String getUserId() {
        return userId;
    }
}
