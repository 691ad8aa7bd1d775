/*
 * Callback that receives the PersonalInfoCellDetails passed when customClick is called.
 */
package com.i2c.mcpcc.allcashout.fragments;

import com.i2c.mcpcc.model.PersonalInfoCellDetails;

public interface CustomClickListener {
    void customClick(PersonalInfoCellDetails personalInfoCellDetails);
}
