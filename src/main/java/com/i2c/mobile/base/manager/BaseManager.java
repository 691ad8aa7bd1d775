/*
 * Base for managers whose constructor runs the subclass's init hook.
 */
package com.i2c.mobile.base.manager;

public abstract class BaseManager {

    protected BaseManager() {
        // Runs before subclass field initializers and constructor bodies, so an override must not
        // rely on subclass fields.
        init();
    }

    public abstract void init();
}
