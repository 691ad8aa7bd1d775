/*
 * Holds one question's id and description text, both optional.
 */
package com.i2c.mcpcc.secretquestions.model

import com.i2c.mcpcc.base.BaseModel

class QuestionDao
(
        var questionDesc: String? = null,
        var questionId: String? = null

) : BaseModel()
