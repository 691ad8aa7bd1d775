/*
 * Gives purse accounts their own selector text: the balance prefixed by a currency symbol when one
 * exists, and a label built from the nickname.
 */
package com.i2c.mcpcc.model;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * This Purse Account is a CardDAO extended POJO that overrides available
 * balance and NickName selector methods
 */
public class PurseAccount extends CardDao {

    @Override
    public String getAccountBalance() {
        // An empty symbol counts as none, so a balance of " 5.00" is returned as is, while symbol
        // "$" gives "$5.00" after trimming.
        String currencySymbol = BaseMethods.isNullOrEmptyString(getCurrencySymbol()) ? null : getCurrencySymbol();

        if (currencySymbol != null) {
            return currencySymbol + getAvailableBalance().trim();
        }

        return getAvailableBalance();
    }

    @Override
    public String getAccountNickNameSelector() {
        // Nickname "Savings" yields "Savings's Piggy Bank"; a null or empty nickname falls back to
        // the fixed label.
        if (!BaseMethods.isNullOrEmptyString(getNickName())) {
            return getNickName() + "'s Piggy Bank";
        } else {
            return "My piggy bank";
        }
    }

    @Override
    public int getLeftIconRes() {
        return 1;
    }
}
