/*
 * Two display modes, DEFAULT and DIALOG; ViewSettings starts with DEFAULT.
 */
package app.config;

public enum DisplayMode {
    DEFAULT,
    DIALOG
}
