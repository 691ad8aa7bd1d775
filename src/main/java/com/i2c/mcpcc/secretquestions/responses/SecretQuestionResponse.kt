/*
 * Groups a list of answers, a list of questions and a limit kept as a string; each field is null
 * when no value is set.
 */
package com.i2c.mcpcc.secretquestions.responses

import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.secretquestions.model.AnswersListItem
import com.i2c.mcpcc.secretquestions.model.QuestionDao

data class SecretQuestionResponse
(
        var answersList: List<AnswersListItem>? = null,
        var questionsList: List<QuestionDao>? = null,
        var defLimit: String? = null

) : BaseModel()
