/*
 * Empty fragment subclass of MCPBaseFragment with no members of its own.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import com.i2c.mcpcc.fragment.MCPBaseFragment;

public class InstallmentCategoryAvailablePromotion extends MCPBaseFragment {

}
