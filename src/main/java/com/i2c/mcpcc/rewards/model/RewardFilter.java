/*
 * Lists the reward filters in declaration order, exposes them as key-value pairs, and names All as
 * the default key.
 */
package com.i2c.mcpcc.rewards.model;

import com.i2c.mobile.base.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public enum RewardFilter {
    All,
    Available,
    Redeemed;

    /**
     * A new list is built on each call. Each pair uses the constant's name as both key and value,
     * for example key Redeemed and value Redeemed.
     */
    public static List<KeyValuePair> toKeyValuePairs() {
        List<KeyValuePair> pairs = new ArrayList<>();
        for (RewardFilter rewardFilter : RewardFilter.values()) {
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.setKey(rewardFilter.name());
            keyValuePair.setValue(rewardFilter.name());
            pairs.add(keyValuePair);
        }
        return pairs;
    }

    public static String getDefaultKey() {
        return All.name();
    }
}
