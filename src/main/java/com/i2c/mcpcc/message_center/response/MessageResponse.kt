/*
 * Holds one message-center message: eight required fields with no defaults, then optional sender,
 * attachment, type and selection fields.
 */
package com.i2c.mcpcc.message_center.response

import com.i2c.mcpcc.base.BaseModel

data class MessageResponse(
    var attachmentExist: Boolean,
    var body: String,
    var date: String,
    var fromCategory: String,
    var isNew: String,
    var msgId: String,
    var subject: String,
    var time: String,
    var attachedFileId: Any? = null,
    var attachedFileName: Any? = null,
    var attachedFileSize: Any? = null,
    var from: String? = null,
    var fromName: Any? = null,
    var msgType: String? = null,
    var isSelect: Boolean? = null,
    var isDisableSwipe: Boolean = false
) : BaseModel()
