/*
 * Carries one message attachment's file details and optional raw file and image bytes.
 */
package com.i2c.mcpcc.message_center.response

import com.i2c.mcpcc.base.BaseModel

/**
 * Every field is nullable with a null default, so any subset may be filled.
 */
data class MessageAttachment(
    var attachedFileId: String? = null,
    var attachedFileName: String? = null,
    var attachedFileSize: String? = null,
    var fileName: String? = null,
    var fileData: ByteArray? = null,
    var imageType: String? = null,
    var imageData: ByteArray? = null
) : BaseModel()
