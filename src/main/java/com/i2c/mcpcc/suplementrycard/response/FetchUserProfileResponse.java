package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * The primary card holder's profile, kept by the supplementary card order holder for the order
 * screens.
 */
public class FetchUserProfileResponse extends BaseModel {
}
