/*
 * Saves a profile image response body through a single shared instance to the fixed file
 * Profile.jpg in the app-level files directory, returning the saved path.
 */
package com.i2c.mcpcc.profile;

import com.i2c.mobile.base.cache.DataCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class ProfileImageSaver {

    public static final ProfileImageSaver instance = new ProfileImageSaver();

    private ProfileImageSaver() {
    }

    // Copies the response body into Profile.jpg in the app files dir; returns its path, or null on I/O failure
    public String saveProfileImage(ResponseBody response) {
        String path = null;
        // A null response yields a null stream, which try-with-resources accepts, so the file is
        // still created or truncated, left empty, and its path returned.
        try (InputStream inputStream = response != null ? response.byteStream() : null) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(DataCacheManager.INSTANCE.getAppLevelCache().getFilesDirPath() + File.separator + "Profile.jpg")) {
                if (inputStream != null) {
                    int read;
                    while ((read = inputStream.read()) != -1) {
                        fileOutputStream.write(read);
                    }
                }
            }
            // Reached only after both streams have closed without an IOException.
            path = DataCacheManager.INSTANCE.getAppLevelCache().getFilesDirPath() + File.separator + "Profile.jpg";
            return path;
        } catch (IOException ignored) {
        }

        return path;
    }
}
