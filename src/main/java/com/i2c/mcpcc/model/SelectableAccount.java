/*
 * Methods an account exposes to a selector: balance, nickname label, symbol and icon.
 */
package com.i2c.mcpcc.model;

public interface SelectableAccount {
    String getAccountBalance();
    String getAccountNickNameSelector();
    String getCurrencySymbolSelector();
    int getLeftIconRes();
}
