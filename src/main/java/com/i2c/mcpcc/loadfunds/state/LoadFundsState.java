/*
 * Mutable holder of a load-funds enabled flag and a load amount string; the amount can be set only
 * through the two-argument constructor, because it has no setter.
 */
package com.i2c.mcpcc.loadfunds.state;

public final class LoadFundsState {
    private boolean enabled;
    private String loadAmount;

    public LoadFundsState() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getLoadAmount() {
        return this.loadAmount;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LoadFundsState(boolean enabled, String loadAmount) {
        this.enabled = enabled;
        this.loadAmount = loadAmount;
    }
}
