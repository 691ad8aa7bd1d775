package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * The supplementary card order being put together across the order screens; the order holder
 * keeps one and replaces it with a fresh one when the order is reset.
 */
public class OrderSupplementaryCardRequest extends BaseModel {
}
