/*
 * Reports the position of the category the user picked.
 */
package com.i2c.mcpcc.expenseanalyzer.splitcallback;

public interface CategorySelectionCallback {
    void onCategorySelected(int categoryPosition);
}
