/*
 * Reports the position of the chosen merchandise; the parameter keeps the name categoryPosition.
 */
package com.i2c.mcpcc.expenseanalyzer.splitcallback;

public interface MerchandiseSelectionCallback {
    void onMerchandiseSelected(int categoryPosition);
}
