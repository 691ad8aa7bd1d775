/*
 * Callback through which the dialog hands back the address the user submitted.
 */
package com.i2c.mcpcc.addressvalidation.dialog;

import com.i2c.mcpcc.upgradecard.dao.Address;

public interface AddressSelectionCallback {
    void onAddressSubmitted(Address address);
}
