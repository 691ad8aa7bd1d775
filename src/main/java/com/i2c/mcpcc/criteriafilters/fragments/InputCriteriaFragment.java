/*
 * Empty base type over MCPBaseFragment that the payee and zip code filter fragments extend; it
 * adds no members.
 */
package com.i2c.mcpcc.criteriafilters.fragments;

import com.i2c.mcpcc.fragment.MCPBaseFragment;

public class InputCriteriaFragment extends MCPBaseFragment {

}
