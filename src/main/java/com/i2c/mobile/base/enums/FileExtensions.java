/*
 * Lists file types, each constant holding its lowercase extension string without a dot, returned
 * by getFileExtensionType.
 */
package com.i2c.mobile.base.enums;

public enum FileExtensions {

    JPG("jpg"),
    JPEG("jpeg"),
    PDF("pdf"),
    DOC("doc"),
    PNG("png"),
    CSV("csv");

    String fileExtensionType;

    FileExtensions(String fileExtensionType) {
        this.fileExtensionType = fileExtensionType;
    }

    public String getFileExtensionType() {
        return this.fileExtensionType;
    }

}
