/*
 * Replaces FirebaseMessaging with one lazily created local instance. Its token request is always
 * already failed, so the app's failure path for a missing token runs at once, without waiting.
 */
package com.i2c.mcpcc.start;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test shadow: under Robolectric there is no FirebaseApp and no messaging service to reach, so
 * FirebaseMessaging.getInstance() gets a local instance whose token request fails as it does on a
 * device without the service.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /**
     * Shared by every getInstance call in the test JVM.
     */
    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        }
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        // Tasks.forException returns a task that is already complete, so listeners added to it see
        // the failure straight away.
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
