/*
 * Defines an empty class with no fields or methods, so it holds no state or behavior.
 */
package io.devlight.xtreeivi.cornercutlinearlayout;

public final class CornerCutLinearLayoutSwitchMap {
}
