/*
 * Wraps the per-card results of a block or unblock request in one nullable list.
 */
package com.i2c.mcpcc.block_reissue.model

import com.i2c.mcpcc.base.BaseModel

class BlockUnblockCardResp : BaseModel() {
    var blockUnblockCardResponseList: List<BlockUnblockDAO>? = null
}
