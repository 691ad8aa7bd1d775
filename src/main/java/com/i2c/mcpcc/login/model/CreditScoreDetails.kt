/*
 * Holds a credit score snapshot as strings: current score, its date, change from previous and next
 * update.
 */
package com.i2c.mcpcc.login.model

import com.i2c.mcpcc.base.BaseModel

class CreditScoreDetails(var currentScore: String, var currentScoreDate: String,
                         var diffFromPrevious: String,
                         var nextDueUpdate: String) : BaseModel() {
}
