/*
 * Holds FAQ and terms content as raw byte arrays on a base model.
 */
package com.i2c.mcpcc.creditscore.model

import com.i2c.mcpcc.base.BaseModel

class CreditScoreHtml(var faqs: ByteArray, var terms: ByteArray) : BaseModel() {}
