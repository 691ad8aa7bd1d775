/*
 * Looks up the message id shown in the permission dialog for a short permission name. The enum
 * name and key match for each constant, and the lookup goes by key, ignoring case.
 */
package com.i2c.mobile.base.enums;

/**
 * Message ids of the text that names each Android permission in the permission dialog. The key is
 * the permission name after its last dot, e.g. "CAMERA" for android.permission.CAMERA.
 */
public enum Permissions {
    /**
     * The second value is a message id that is looked up elsewhere; it is kept as given.
     */
    CAMERA("CAMERA", "13901"),
    ACCESS_FINE_LOCATION("ACCESS_FINE_LOCATION", "13902"),
    READ_CONTACTS("READ_CONTACTS", "13903"),
    READ_EXTERNAL_STORAGE("READ_EXTERNAL_STORAGE", "13904"),
    WRITE_EXTERNAL_STORAGE("WRITE_EXTERNAL_STORAGE", "13905"),
    READ_MEDIA_IMAGES("READ_MEDIA_IMAGES", "13906"),
    RECORD_AUDIO("RECORD_AUDIO", "13907"),
    MANAGE_DOCUMENTS("MANAGE_DOCUMENTS", "13908");

    private final String permission;
    private final String msgId;

    Permissions(String permission, String msgId) {
        this.permission = permission;
        this.msgId = msgId;
    }

    /**
     * Returns the message id for the permission name, or the name itself when it is not listed,
     * so the dialog still shows something readable.
     */
    public static String getPermissionMsgIdEnum(String permission) {
        for (Permissions p : values()) {
            // The match ignores case, so "camera" finds CAMERA; a null name matches nothing and is
            // returned as null.
            if (p.permission.equalsIgnoreCase(permission)) {
                return p.msgId;
            }
        }
        return permission;
    }
}
