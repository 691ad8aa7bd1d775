package app.config;

/**
 * When data is loaded relative to showing the screen.
 */
public enum LoadMode {
    /**
     * Load before the screen is shown.
     */
    PRELOAD,
    /**
     * Load once the screen is shown.
     */
    LOAD_ON_SCREEN
}
