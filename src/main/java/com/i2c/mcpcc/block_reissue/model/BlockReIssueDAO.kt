/*
 * Carries the title, description, fee and vcid of one block or reissue entry, plus whether its row
 * is expanded.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel

class BlockReIssueDAO : BaseModel {
    var title: String = ""
    var description: String = ""
    var fee: String = ""
    var vcid: String = ""
    var isExpanded: Boolean = false

    /**
     * Repeats the property defaults: empty strings and collapsed.
     */
    constructor() {
        title = ""
        description = ""
        fee = ""
        vcid = ""
        this.isExpanded = false
    }

    /**
     * Maps desc to description and vc to vcid; the entry always starts collapsed.
     */
    constructor(title: String, desc: String, fee: String, vc: String) {
        this.title = title
        this.description = desc
        this.fee = fee
        this.vcid = vc
        this.isExpanded = false
    }
}
