package com.i2c.mcpcc.utils;

/**
 * This enum contains the versions of this app project.
 */
public enum AppVersion {
    // Add the version here to create its instance.
    FACE_LIFT("4.0");

    /**
     * Version string of this instance, for example "4.0" for FACE_LIFT.
     */
    final String version;

    AppVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

}
