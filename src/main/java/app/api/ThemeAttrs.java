/*
 * Re-exports two colour ids of the app's generated R class under this package; the private
 * constructor prevents instances.
 */
package app.api;

import com.i2c.mcpcc.lascoV32.R;

/**
 * Colour resource ids of the SDK screens' theme; callers resolve them with getColor.
 */
public final class ThemeAttrs {
    public static final int actionBarTextColor = R.color.actionBarTextColor;
    public static final int colorPrimary = R.color.colorPrimary;

    private ThemeAttrs() {
    }
}
