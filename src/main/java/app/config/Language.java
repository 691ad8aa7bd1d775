package app.config;

/**
 * Lowercase constant names; the names are used as they stand.
 */
public enum Language {
    /**
     * English
     */
    en,
    /**
     * Portuguese
     */
    pt,
    /**
     * Spanish
     */
    es
}
