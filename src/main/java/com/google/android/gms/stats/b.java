/*
 * Runnable that keeps an a instance and, when run, calls a.access$48100 with that instance and 0.
 */
package com.google.android.gms.stats;

final class b implements Runnable {
    private final a a_4;

    b( a owner) {
        this.a_4 = owner;
    }

    @Override
    public final void run() {
        a.access$48100(this.a_4, 0);
    }
}
