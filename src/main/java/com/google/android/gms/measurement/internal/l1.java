/*
 * Singleton v2 whose zza returns od.c() boxed as a Long. The private constructor makes the field a
 * the only instance.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.od;

public final class l1 implements v2 {
    public static final l1 a = new l1();

    @Override
    public final Object zza() {
        y2<Long> flag = z2.b;
        return Long.valueOf(od.c());
    }

    private l1() {}
}
