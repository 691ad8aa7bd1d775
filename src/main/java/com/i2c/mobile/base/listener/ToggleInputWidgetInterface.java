/*
 * Four toggle callbacks: onState and offState take no arguments, while pressed and released each
 * take a String.
 */
package com.i2c.mobile.base.listener;

public interface ToggleInputWidgetInterface {

    void onState();

    void pressed(String s);

    void released(String s);

    void offState();
}
