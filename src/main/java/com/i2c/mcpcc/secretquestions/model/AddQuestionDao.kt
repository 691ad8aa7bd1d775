/*
 * Holds a chosen question id and its answer, both nullable.
 */
package com.i2c.mcpcc.secretquestions.model

import com.i2c.mcpcc.base.BaseModel

data class AddQuestionDao(
        var questionId: String? = null,
        var answer: String? = null

) : BaseModel()
