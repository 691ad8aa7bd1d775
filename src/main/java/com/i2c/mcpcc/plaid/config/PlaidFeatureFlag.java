/*
 * Reports whether the Plaid flow is switched on by reading a cached flag from AppManager's cache
 * manager.
 */
package com.i2c.mcpcc.plaid.config;

import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.util.BaseMethods;

import kotlin.text.StringsKt;

public final class PlaidFeatureFlag {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {

            super();
        }

        /**
         * Plaid feature is enabled or not
         *
         * @return a boolean value
         */
        public final boolean isPlaidEnabled() {
            // True only when the cached value passes the BaseMethods.isNullOrEmptyString check and
            // equals Y ignoring case, so y also counts; the value is fetched from the cache twice
            // rather than kept.
            return (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().isCallAchPlaidApi())
                    && StringsKt.equals(
                    "Y",
                    AppManager.getCacheManager().isCallAchPlaidApi(),
                    true));
        }
    }
}
