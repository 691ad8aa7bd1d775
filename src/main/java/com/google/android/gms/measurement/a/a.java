/*
 * Thin wrapper that forwards event logging, listener registration, property setting and an enabled
 * flag to a u2 delegate supplied at construction. Each method passes its arguments straight
 * through, and c always adds true as the fourth argument to f.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.u2;
import com.google.android.gms.measurement.internal.z5;

public class a {

    private final u2 a;

    /**
     * Listener type accepted by b; it declares nothing beyond z5.
     */
    public interface a_2 extends z5 {
    }

    public a(u2 delegate) {
        this.a = delegate;
    }

    public void a(
            @NonNull String eventName, @NonNull String string, @NonNull Bundle bundle) {
        this.a.H(eventName, string, bundle);
    }

    public void b(@NonNull a_2 eventListener) {
        this.a.b(eventListener);
    }

    public void c(
            @NonNull String eventName, @NonNull String propertyName, @NonNull Object property) {
        this.a.f(eventName, propertyName, property, true);
    }

    public final void d(boolean enabled) {
        this.a.e(enabled);
    }
}
